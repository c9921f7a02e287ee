/*
 * Shows the sub-categories of one CategoryItem as a three-column grid and reports the one the user
 * picks through OnSelectListener, with an optional entry for proposing a new category by name. The
 * layout variant comes from the "type" argument read in onCreate. updateCategory rebuilds the
 * shared items list and refreshes the adapter if it exists, and onCreateView reapplies the stored
 * category so that one set before the views existed is shown. A typed name goes through
 * CategoryCache.searchCategory, and the outcome either closes the input dialog, selects an
 * existing category, or asks whether a similar one was meant.
 */
package com.velsarix.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.ToastFragment;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.uiview.CTEditText;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.keyboard.KeyboardUtils;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.uiview.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  分类选择页，可按需显示自定义分类入口
 */
public class CategoryFragment extends ToastFragment implements OnItemClickListener {

    private RecyclerView categoryList;
    private RecyclerViewAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list reference.
     */
    private List<CategoryItem2> items = new ArrayList<>();
    private TextView createButton;// 自定义分类入口
    private boolean showCreate;
    private CategoryItem selectedCategory;
    private OnSelectListener selectListener;
    /**
     * Stays -1 until onCreate reads the arguments. While it is -1, updateCategory empties the
     * items without refilling them.
     */
    private int type = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing "type" entry gives 0, the variant with extra
        // side padding in which every item is selectable.
        type = getArguments().getInt("type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        setupViews(view);
        // Rebuilds items from a category stored before the view existed. setCategory passes false
        // for showCreate.
        setCategory(selectedCategory);
        return view;
    }

    private void setupViews(View rootView) {
        categoryList = (RecyclerView) rootView.findViewById(R.id.category_list);
        // Type 0 replaces the grid's left and right padding and keeps its top and bottom padding.
        if (type == 0) {
            categoryList.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_750_40),
                    categoryList.getPaddingTop(),
                    getResources().getDimensionPixelOffset(R.dimen.dp_750_50),
                    categoryList.getPaddingBottom());
        }
        RecyclerItemDecoration decoration = new RecyclerItemDecoration.Builder()
                .setHorizontalSpacing(R.dimen.dp_750_20)
                .setVerticalSpacing(R.dimen.dp_750_30)
                .build();
        categoryList.addItemDecoration(decoration);

        // Three columns, so 7 sub-categories lay out as rows of 3, 3 and 1.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        lm.setSmoothScrollbarEnabled(true);
        lm.setAutoMeasureEnabled(true);
        categoryList.setLayoutManager(lm);

        // Every view type gets a CategoryViewHolder. The adapter reads the same items list that
        // this fragment refills.
        adapter = new RecyclerViewAdapter<CategoryItem2>(getContext(), items, categoryList) {
            @Override
            public RecyclerViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
                return new CategoryViewHolder(parent);
            }
        };
        categoryList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        createButton = (TextView) rootView.findViewById(R.id.text_create_category);
        // createButton is only looked up here, so updateCategory calls made earlier could not show
        // it. This call applies the stored showCreate.
        updateCreateButton();   // 初始化是否显示 自定义分类 入口
    }

    public void setCategory(CategoryItem item) {
        updateCategory(item, false);
    }

    /**
     * Each sub-item becomes one CategoryItem2 carrying the parent's getNameColor() and
     * getNameBgColor() values. The grid is redrawn only once the adapter exists, since this may
     * run before onCreateView.
     */
    public void updateCategory(CategoryItem item, boolean showCreate) {
        this.selectedCategory = item;
        this.items.clear();
        if (type != -1) {
            // A null category, or one with no sub-categories, leaves the grid empty.
            if (item != null && !CollectionUtils.isEmpty(item.getCategories())) {
                for (CategorySubItem subItem : item.getCategories()) {
                    CategoryItem2 option = new CategoryItem2();
                    option.setName(subItem.getName());
                    option.setCode(item.getNameColor());
                    option.setDescription(item.getNameBgColor());

                    option.setSubItem(subItem);
                    // type 为 0 时总是可选，否则由 isLiked 决定
                    option.setVisible(type == 0 || isLiked(subItem));
                    items.add(option);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        this.showCreate = showCreate;
        updateCreateButton();
    }

    private void updateCreateButton() {
        // Only ever makes the entry visible and sets its click handler. With showCreate false the
        // current visibility is left as it is, and with no view yet nothing happens.
        if (showCreate && createButton != null) {
            createButton.setVisibility(View.VISIBLE);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCreateDialog();     // 弹出自定义分类输入框的Dialog
                }
            });
        }
    }

    /**
     * 当前用户的 like 列表为空，或其中没有相同 id 的分类时返回 true
     * @param categorySubItem 要检查的分类
     * @return 是否可选
     */
    private boolean isLiked(CategorySubItem categorySubItem) {
        // getUser() must return a user, and each liked item and the checked item need a non-null
        // id for the equals call.
        List<CategorySubItem> categories = UserSession.getInstance().getUser().getLike();
        if (CollectionUtils.isEmpty(categories)) {
            return true;
        } else {
            for (CategorySubItem item : categories) {
                // A matching id means the category is already in the user's like list, so it is
                // reported as not selectable.
                if (item.getId().equals(categorySubItem.getId())) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setOnSelectListener(OnSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes items directly. Items whose visible flag is false are ignored, as are
        // all clicks when no listener is set.
        CategoryItem2 option = items.get(position);
        if (option.isVisible() && selectListener != null) {
            selectListener.onClickItem(option.getSubItem());
        }
    }

    private void showCreateDialog() {
        final EditText input = new CTEditText(getContext());
        input.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        input.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_72));
        input.setHint(R.string.input_category_name); // 输入自定义类型名称
        input.setHintTextColor(getResources().getColor(R.color.text_light_gray));
        input.setTextColor(getResources().getColor(R.color.text_black));
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_normal));
        input.setBackgroundResource(R.drawable.shape_input_normal);       // 输入框的边框
        // Caps the name at 15 characters, whether typed or pasted.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        input.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_750_28), 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_750_28), 0);

        input.setGravity(Gravity.CENTER_VERTICAL);
        Dialog dialog = new CTDialogFactory.DialogBuilder(getContext())
                .setTitle(getString(R.string.customize_category))
                .setRightText(getString(R.string.ok))      // 确认
                .setCustomView(input)
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog closeDialog, int which) {
                        // The input dialog is not dismissed here. createCategory closes it only on
                        // its success paths, so after a failure toast it stays open with the text
                        // kept.
                        createCategory(input.getText().toString().trim(), closeDialog);
                        KeyboardUtils.hideSoftInput(closeDialog);
                    }
                })
                .create();
        dialog.show();

        // 输入少于 2 个字符时禁用确认按钮
        final Button button = (Button) dialog.findViewById(R.id.btnRight);
        // RxBinding's textChanges emits the current text on subscription, so the button starts
        // disabled for an empty field. Each later edit re-checks the trimmed length: " a " trims
        // to one character and stays disabled, while "ab" enables it.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(input).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                button.setEnabled(charSequence.toString().trim().length() >= 2);
            }
        });
    }

    private void createCategory(final String name, final Dialog dialog) {
        // The lookup runs on the io scheduler, and the result is handled on the main thread, where
        // dialogs and toasts may be touched.
        CategoryCache.getInstance().searchCategory(name)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CategorySubItem>() {
                    @Override
                    protected void onSuccess(final CategorySubItem categorySubItem) {
                        // A null result is treated as a new proposal. The user is thanked and told
                        // the name becomes a formal type if it passes review, and the dialog
                        // closes without selecting anything.
                        if (categorySubItem == null) {
                            showToast("感谢你的补充，如果通过审核，你的自定义类型将成为正式类型");
                            dialog.dismiss();
                        } else if (name.equals(categorySubItem.getName())) {
                            dialog.dismiss();
                            if (selectListener != null) {
                                selectListener.onClickItem(categorySubItem);
                            }
                        } else {
                            // 已有名称相近的分类，询问是否选择它
                            new CTDialogFactory.DialogBuilder(getContext())
                                    .setMessage("已经有类似主题，你要找的是不是 " + categorySubItem.getName())
                                    .setLeftText("否")
                                    .setRightText("是")
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog closeDialog, int which) {
                                            closeDialog.dismiss();
                                            // Only which == 1 also closes the input dialog and
                                            // reports the suggested category. Any other button
                                            // closes just this question, so the user can edit the
                                            // name and try again.
                                            if (which == 1) {
                                                dialog.dismiss();
                                                if (selectListener != null) {
                                                    selectListener.onClickItem(categorySubItem);
                                                }
                                            }
                                        }
                                    }).create().show();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure only the message is shown, and the input dialog stays open.
                        showToast(msg);
                    }
                });
    }

    /**
     * Receives the chosen sub-category, whether it was picked from the grid or found through
     * searchCategory.
     */
    public interface OnSelectListener {
        void onClickItem(CategorySubItem subItem);
    }

    public interface Type {
    }

}
