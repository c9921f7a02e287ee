package com.velsarix.calltogether.common_library.uiview.rv;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around every row: a margin on each side, plus half the horizontal spacing left and right
 * and half the vertical spacing above and below, so neighbours end up one spacing apart. Sizes are
 * dimen resources, except setHorizontalSpace/setVerticalSpace which take pixels.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final Builder builder;

    private RecyclerItemDecoration(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Resources resources = parent.getResources();
        int horizontal = builder.horizontalRes != 0 ? resources.getDimensionPixelOffset(builder.horizontalRes) : builder.horizontalPx;
        int vertical = builder.verticalRes != 0 ? resources.getDimensionPixelOffset(builder.verticalRes) : builder.verticalPx;
        outRect.set(size(resources, builder.left) + horizontal / 2,
                size(resources, builder.top) + vertical / 2,
                size(resources, builder.right) + horizontal - horizontal / 2,
                size(resources, builder.bottom) + vertical - vertical / 2);
    }

    private static int size(Resources resources, int dimenRes) {
        return dimenRes == 0 ? 0 : resources.getDimensionPixelOffset(dimenRes);
    }

    public static class Builder {
        private int top;
        private int bottom;
        private int left;
        private int right;
        private int horizontalRes;
        private int verticalRes;
        private int horizontalPx;
        private int verticalPx;

        public Builder setTop(int dimenRes) {
            top = dimenRes;
            return this;
        }

        public Builder setBottom(int dimenRes) {
            bottom = dimenRes;
            return this;
        }

        public Builder setLeft(int dimenRes) {
            left = dimenRes;
            return this;
        }

        public Builder setRight(int dimenRes) {
            right = dimenRes;
            return this;
        }

        public Builder setHorizontalSpacing(int dimenRes) {
            horizontalRes = dimenRes;
            return this;
        }

        public Builder setVerticalSpacing(int dimenRes) {
            verticalRes = dimenRes;
            return this;
        }

        public Builder horizontalSpacing(int dimenRes) {
            return setHorizontalSpacing(dimenRes);
        }

        public Builder verticalSpacing(int dimenRes) {
            return setVerticalSpacing(dimenRes);
        }

        public Builder setHorizontalSpaceRes(int dimenRes) {
            return setHorizontalSpacing(dimenRes);
        }

        public Builder setVerticalSpaceRes(int dimenRes) {
            return setVerticalSpacing(dimenRes);
        }

        /**
         * The same spacing across and down.
         */
        public Builder setSpace(int dimenRes) {
            return setHorizontalSpacing(dimenRes).setVerticalSpacing(dimenRes);
        }

        public Builder setSpaceRes(int dimenRes) {
            return setSpace(dimenRes);
        }

        public Builder setHorizontalSpace(int px) {
            horizontalRes = 0;
            horizontalPx = px;
            return this;
        }

        public Builder setVerticalSpace(int px) {
            verticalRes = 0;
            verticalPx = px;
            return this;
        }

        public RecyclerItemDecoration build() {
            return new RecyclerItemDecoration(this);
        }
    }
}
