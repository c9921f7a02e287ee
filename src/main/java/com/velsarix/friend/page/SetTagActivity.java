/*
 * Lets the user edit the tags of one cached friend and save them to the server. Tags in use are
 * held in the tags list and shown as chips in selectedTagLayout. Every known tag from TagCache is
 * shown in allTagLayout, with the chosen ones checked. A tag is added by typing a name and
 * pressing done, by tapping the selected area, or by tapping a known tag. A tag is removed by
 * tapping its chip twice or by unchecking the known tag. Tags are matched by name throughout, and
 * friendInfo only receives the edited list after submitTags succeeds.
 */
package com.velsarix.friend.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chenenyu.router.annotation.Route;
import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.Tag;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.uiview.FriendTagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route("SetTagActivity")
public class SetTagActivity extends BaseActivity {

    private EditText tagEditText;
    private FlexboxLayout selectedTagLayout;
    private FlexboxLayout allTagLayout;
    private View allTagTitle;

    private FriendInfo friendInfo;
    /**
     * Working copy of the friend's tags; the chips in selectedTagLayout are built from it in the
     * same order.
     */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Set when the tag load succeeds; child i of allTagLayout is the view for element i, which is
     * how the check for a tag is found by index.
     */
    private List<TagInfo> allTagInfos;

    private View.OnClickListener selectedTagClickListener;
    private View.OnClickListener allTagClickListener;

    /**
     * Set by any edit and never cleared; it decides whether leaving the page first asks to save.
     */
    private boolean modified;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_tag);
        setTitleRes(R.string.set_tag);
        selectedTagLayout = (FlexboxLayout) findViewById(R.id.set_tag_layout);
        allTagLayout = (FlexboxLayout) findViewById(R.id.all_tag_layout);
        allTagTitle = findViewById(R.id.all_tag_title);
        // The friend must already be in FriendInfoCache under the "friendId" extra, because
        // friendInfo is used without a null check.
        String friendId = getIntent().getStringExtra("friendId");
        friendInfo = FriendInfoCache.getInstance().getFriendInfo(friendId);

        // Copies the friend's tags into a separate list so that edits leave friendInfo untouched
        // until submission succeeds.
        if (friendInfo.getTags() != null) {
            tags.addAll(friendInfo.getTags());
        }
        setRightTextRes(R.string.complete);
        // The right title button stays hidden until the first edit or until the input holds text.
        setRightVisible(false);
        setRightTextClickListener(this);

        tagEditText = (EditText) findViewById(R.id.et_tag);

        initClickListeners();
        loadAllTags();

        // Any change that leaves non-empty trimmed text marks the page modified; clearing the
        // field afterwards does not undo that.
        RxTextView.textChanges(tagEditText)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> onTagTextChanged(text.toString().trim()));
        // The keyboard's done action turns the typed text into a tag and consumes the event; other
        // actions fall through.
        tagEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addTagFromInput();
                return true;
            }
            return false;
        });
        selectedTagLayout.setOnClickListener(this);
        tagEditText.requestFocus();
    }

    /**
     * Reads, clears and refocuses the input, then adds the trimmed name as a new chip unless it is
     * empty or already in tags (exact, case-sensitive match). If a known tag has the same name,
     * its id is copied onto the new Tag and its view in allTagLayout is checked. So typing "work"
     * when a "work" tag exists behaves like tapping that tag.
     */
    private void addTagFromInput() {
        String tagName = tagEditText.getText().toString().trim();
        // The field is cleared before the checks run, so empty or duplicate input is simply
        // discarded.
        tagEditText.setText("");
        tagEditText.requestFocus();
        if (TextUtils.isEmpty(tagName)) {
            return;
        }

        for (Tag tag : tags) {
            if (tag.getTagName().equals(tagName)) {
                return;
            }
        }
        Tag tag = new Tag();
        tag.setTagName(tagName);
        if (allTagInfos != null) {
            for (TagInfo tagInfo : allTagInfos) {
                if (tagName.equals(tagInfo.getName())) {
                    tag.setTagId(tagInfo.getId());
                    ((FriendTagView) allTagLayout.getChildAt(allTagInfos.indexOf(tagInfo))).setChecked(true);
                    break;
                }
            }
        }
        FriendTagView view = createTagView(tag);
        view.setOnClickListener(selectedTagClickListener);
        tags.add(tag);
        // Inserting at childCount - 1 keeps the layout's last child, which is not a tag chip, at
        // the end; e.g. with two chips plus that child, the new chip goes in at index 2.
        selectedTagLayout.addView(view, selectedTagLayout.getChildCount() - 1, new FlexboxLayout.LayoutParams(-2, -2));
    }

    /**
     * Rebuilds the chips from tags: it removes every child except the last, then inserts one chip
     * per tag before that last child. When only the last child is present, nothing is removed.
     */
    private void refreshSelectedTags() {
        if (selectedTagLayout.getChildCount() > 1) {
            selectedTagLayout.removeViews(0, selectedTagLayout.getChildCount() - 1);
        }
        for (Tag tag : tags) {
            FriendTagView view = createTagView(tag);
            view.setOnClickListener(selectedTagClickListener);
            selectedTagLayout.addView(view, selectedTagLayout.getChildCount() - 1, new FlexboxLayout.LayoutParams(-2, -2));
        }
    }

    private void loadAllTags() {
        showLoading();
        // Tags are read on the io scheduler and handled on the main thread, so views can be built
        // inside onSuccess.
        TagCache.getInstance().getTags().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<TagInfo>>() {
                    @Override
                    protected void onSuccess(List<TagInfo> data) {
                        allTagInfos = data;
                        if (!CollectionUtils.isEmpty(allTagInfos)) {
                            for (TagInfo tagInfo : allTagInfos) {
                                // Views built this way carry a Tag with both id and name, so tags
                                // added by tapping them are submitted with their ids.
                                FriendTagView view = createTagView(tagInfo.getId(), tagInfo.getName());
                                for (Tag tag : tags) {
                                    if (tag.getTagName().equals(tagInfo.getName())) {
                                        view.setChecked(true);
                                        break;
                                    }
                                }
                                view.setOnClickListener(allTagClickListener);
                                allTagLayout.addView(view, new FlexboxLayout.LayoutParams(-2, -2));
                            }

                        } else {
                            // When there are no known tags, both the list and its title are
                            // hidden.
                            allTagLayout.setVisibility(View.GONE);
                            allTagTitle.setVisibility(View.GONE);
                        }
                        // The chips are redrawn from tags only after the load succeeds.
                        refreshSelectedTags();
                        setLoadingState(true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                        setLoadingState(false);
                    }

                });
    }

    /**
     * Retries the tag load.
     */
    @Override
    protected void onReload2() {
        loadAllTags();
    }

    /**
     * New chips start outside delete mode; the Tag is stored as the view's tag so the click
     * handlers can read it back.
     */
    private FriendTagView createTagView(Tag tag) {
        FriendTagView view = new FriendTagView(this);
        view.setTag(tag);
        view.setName(tag.getTagName());
        view.setDelete(false);
        return view;
    }

    private FriendTagView createTagView(String tagId, String tagName) {
        Tag tag = new Tag();
        tag.setTagId(tagId);
        tag.setTagName(tagName);
        return createTagView(tag);
    }

    private void onTagTextChanged(String text) {
        int length = text.length();
        if (length > 0) {
            setRightVisible(true);
            modified = true;
        }
    }

    /**
     * Both handlers mark the page modified and reveal the right title button, even when a tap only
     * arms deletion.
     */
    private void initClickListeners() {
        selectedTagClickListener = v -> {
            setRightVisible(true);
            modified = true;
            FriendTagView tagView = (FriendTagView) v;
            Tag tag = (Tag) tagView.getTag();
            // Deletion takes two taps. The first only switches the chip to delete mode. The second
            // removes the chip, the first tags entry with the same name, and the check on the
            // matching known tag.
            if (tagView.isDeletable()) {
                selectedTagLayout.removeView(tagView);
                for (Tag t : tags) {
                    if (t.getTagName().equals(tag.getTagName())) {
                        tags.remove(t);
                        break;
                    }
                }
                // The known-tag view is found by the tag's position in allTagInfos, which relies
                // on the views having been added in that order.
                for (TagInfo tagInfo : allTagInfos) {
                    if (tagInfo.getName().equals(tag.getTagName())) {
                        int index = allTagInfos.indexOf(tagInfo);
                        ((FriendTagView) allTagLayout.getChildAt(index)).setChecked(false);
                        break;
                    }
                }
            } else {
                tagView.setDelete(true);
            }
        };
        allTagClickListener = (View v) -> {
            setRightVisible(true);
            modified = true;
            FriendTagView tagView = (FriendTagView) v;
            // The check is toggled first; the rest of the handler keeps the selected row in step
            // with it.
            tagView.setChecked(!tagView.isChecked());
            Tag tag = (Tag) tagView.getTag();
            // Scans the chips up to, but not including, the last child. A chip with the same name
            // means this tap deselects, so that chip and the first matching tags entry are removed
            // and the handler returns.
            for (int i = 0; i < selectedTagLayout.getChildCount() - 1; i++) {
                FriendTagView childAt = (FriendTagView) selectedTagLayout.getChildAt(i);
                Tag t = (Tag) childAt.getTag();
                if (tag.getTagName().equals(t.getTagName())) {
                    selectedTagLayout.removeView(childAt);
                    for (Tag t1 : tags) {
                        if (t1.getTagName().equals(tag.getTagName())) {
                            tags.remove(t1);
                            return;
                        }
                    }
                    return;
                }
            }
            // When no chip matches, this tap selects, so a new chip using the known tag's own Tag
            // object is inserted before the last child.
            FriendTagView view = createTagView(tag);
            view.setOnClickListener(selectedTagClickListener);
            tags.add(tag);
            selectedTagLayout.addView(view, selectedTagLayout.getChildCount() - 1, new FlexboxLayout.LayoutParams(-2, -2));
        };
    }

    /**
     * The right title button first turns any pending input into a tag so that it is included in
     * the submission. Tapping the selected-tag area also adds pending input.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == TitleBar.rightTitleTextBtnId) {
            addTagFromInput();
            submitTags();
        } else if (v.getId() == selectedTagLayout.getId()) {
            addTagFromInput();
        }
    }

    /**
     * Sends the friend id and the whole tags list in one update. After the result transformer
     * passes, TagCache reloads with true; only then is the friend's cached record updated and the
     * page closed with RESULT_OK. On failure the message is shown as a toast and the page stays
     * open.
     */
    private void submitTags() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", friendInfo.getId());
        params.put("tags", tags);
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(FriendService.class)
                .update(params)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .flatMap(result -> TagCache.getInstance().loadTags(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<TagInfo>>(this, true) {
                    @Override
                    protected void onSuccess(List<TagInfo> data) {
                        friendInfo.setTags(tags);
                        FriendInfoCache.getInstance().saveFriend(friendInfo);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * When there are unsaved edits, a dialog asks whether to save. Choice 1 adds pending input and
     * submits, choice 0 leaves without saving, and any other value only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (modified) {
            new CTDialogFactory.DialogBuilder(this)
                    .setMessage("是否保存本次修改？")
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.ok))
                    .setListener((dialog, which) -> {
                        dialog.dismiss();
                        if (which == 1) {
                            addTagFromInput();
                            submitTags();
                        } else if (which == 0) {
                            SetTagActivity.super.onBackPressed();
                        }
                    })
                    .create()
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
