/*
 * Lets the user choose whether a new group (局) is public, friends-only or private, then opens the
 * next publishing step with request code 101. It passes one shared PublishGroup along with the
 * title, introduction, images, tags and address. The PublishGroup is created once with open
 * invites on and no application required. Each tap sets its type, and a result from the next step
 * replaces it and every other field. Choosing again therefore carries the user's earlier edits
 * forward.
 */
package com.velsarix.publish.page;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.viewModle.PublishAnimationViewModel;
import com.velsarix.publish.R;
import com.velsarix.publish.viewGroup.PublishStepCircle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * - 选择局的类型的界面.
 */
@Route("ChooseJuTypeActivity")
public class ChooseJuTypeActivity extends BaseActivity {
    // 局的详细设置
    private PublishGroup publishGroup;

    /**
     * Source retention means only lint checks that values used as JuType are these constants; at
     * runtime the type is a plain int. The numbers do not follow declaration order: PUBLIC is 1,
     * FRIEND is 2, PRIVATE is 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JuType.PUBLIC, JuType.PRIVATE, JuType.FRIEND})
    public @interface JuType {
        int PUBLIC = 1;
        int PRIVATE = 3;
        int FRIEND = 2;
    }

    private View closeView;
    private View publicLayout;
    private View friendLayout;
    private View privateLayout;
    private PublishStepCircle stepCircle;

    /**
     * These fields are only assigned in onActivityResult, so the first launch of the next step
     * passes them all as null.
     */
    private String juTitle;
    private String juIntroduce;
    private ArrayList<String> juImageList;
    private ArrayList<TagInfo> tagList;
    private ArrayList<TagInfo> tagListOther;
    private CTAddress address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_choose_ju_type);
        setTitleBarVisible(false);
        setSwipeBackEnable(false);
        initViews();
        // The group is created after initViews. Its defaults reach the next step only on the first
        // launch; later launches send the copy returned from that step instead.
        publishGroup = new PublishGroup();
        publishGroup.setOpenInvite(true);
        publishGroup.setNeedApply(false);
        observeFinishEvent();
    }


    /**
     * 监听发布事件，finish当前界面.
     */
    private void observeFinishEvent() {
        PublishAnimationViewModel.getInstance().publishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // Any value posted to publishEvent closes this screen, even null, since the
                // payload is Void. CompleteGroupInfoActivity registers the same observer, so both
                // steps close together.
                finish();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(this);

        friendLayout = findViewById(R.id.layout_friend);
        friendLayout.setOnClickListener(this);

        publicLayout = findViewById(R.id.layout_public);
        publicLayout.setOnClickListener(this);

        privateLayout = findViewById(R.id.layout_private);
        privateLayout.setOnClickListener(this);

        // 负的topMargin使各项向上叠放
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) publicLayout.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_24) * -1;
        publicLayout.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) privateLayout.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_24) * -1;
        privateLayout.setLayoutParams(lp);

        stepCircle = (PublishStepCircle) findViewById(R.id.psc_choose_type);
        // Position 1 on the step indicator; CompleteGroupInfoActivity sets 2 for the following
        // step.
        stepCircle.setPosition(1);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each card branch sets only the type, then launches with request code 101, which
        // onActivityResult requires before it accepts a result.
        if (v.getId() == closeView.getId()) {
            finishWithSlideAnim();
            MtaAnalytics.getInstance().trackEvent("Sponsor_CloseBtn");
        } else if (v.getId() == friendLayout.getId()) {
            publishGroup.setType(JuType.FRIEND);
            RouteProxy.openCompleteGroupInfo(this, 101, juTitle, juIntroduce, juImageList,
                    publishGroup, tagList, tagListOther, address);
        } else if (v.getId() == publicLayout.getId()) {
            publishGroup.setType(JuType.PUBLIC);
            RouteProxy.openCompleteGroupInfo(this, 101, juTitle, juIntroduce, juImageList,
                    publishGroup, tagList, tagListOther, address);
        } else if (v.getId() == privateLayout.getId()) {
            publishGroup.setType(JuType.PRIVATE);
            RouteProxy.openCompleteGroupInfo(this, 101, juTitle, juIntroduce, juImageList,
                    publishGroup, tagList, tagListOther, address);
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips super and behaves exactly like the close icon, including the same analytics
        // event.
        finishWithSlideAnim();
        MtaAnalytics.getInstance().trackEvent("Sponsor_CloseBtn");
    }

    /**
     * 接受来自CompleteGroupInfoActivity的返回数据.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less return keeps the current values. An accepted one overwrites
        // every field, and a missing extra sets its field to null.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            publishGroup = (PublishGroup) data.getSerializableExtra("ju_content");
            address = (CTAddress) data.getSerializableExtra("address");
            tagList = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
            tagListOther = (ArrayList<TagInfo>) data.getSerializableExtra("tagList_other");
            juTitle = (String) data.getSerializableExtra("ju_title");
            juIntroduce = (String) data.getSerializableExtra("ju_introduce");
            juImageList = (ArrayList<String>) data.getSerializableExtra("ju_imagelist");
        }
    }
}
