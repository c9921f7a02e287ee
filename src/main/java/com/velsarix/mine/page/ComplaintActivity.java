/*
 * Collects a complaint in a ReqComplaint and submits it through UserService. Type, target and
 * cause are chosen in other screens that onClick opens with request codes 101 to 104, and
 * onActivityResult writes their results into complaint. The description is stored on every text
 * change, and one optional picture arrives through onPermissionsRequested. Each change calls
 * refreshViews, which shows submit only when all required fields are set. Submitting uploads the
 * picture first if there is one, then sends the request and closes the page on success.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.req.ReqComplaint;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@Route("ComplaintActivityParams")
public class ComplaintActivity extends BaseActivity {
	private ItemArrowRightView typeItem;
	private ItemArrowRightView objectItem;
	private ItemArrowRightView reasonItem;
	private EditText descInput;
	private TextView lengthHint;
	private CTNetworkImageView picView;
	private ImageView deleteView;
	/**
	 * Holds exactly what gets submitted; typeLabel and objectLabel only hold the display text for
	 * the chosen type and target.
	 */
	private ReqComplaint complaint;
	private String typeLabel, objectLabel;
	/**
	 * Local paths of the chosen picture, null when none is chosen; the picker allows one, so only
	 * the first entry matters.
	 */
	private List<String> picPaths;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_complaint);
		setTitleRes(R.string.suggestions);
		setRightTextRes(R.string.submit);
		setRightTextClickListener(this);
		setRightVisible(false);
		// Created before bindViews, because the text subscription and refreshViews read it
		// immediately.
		complaint = new ReqComplaint();
		bindViews();
	}

	private void bindViews() {
		typeItem = (ItemArrowRightView) findViewById(R.id.item_complaint_type);
		objectItem = (ItemArrowRightView) findViewById(R.id.item_object);
		reasonItem = (ItemArrowRightView) findViewById(R.id.item_reason);
		descInput = (EditText) findViewById(R.id.et_complaint);
		lengthHint = (TextView) findViewById(R.id.text_length);
		picView = (CTNetworkImageView) findViewById(R.id.img_pic_complaint);
		deleteView = (ImageView) findViewById(R.id.img_delete);

		picView.setOnClickListener(this);
		typeItem.setOnClickListener(this);
		objectItem.setOnClickListener(this);
		reasonItem.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		// Subscribes to descInput's text changes. Below 10 trimmed characters, the hint shows how
		// many are missing; for example, 4 characters give 6. From 10 on, it shows how many remain
		// of 400; for example, 25 give 375.
		com.jakewharton.rxbinding.widget.RxTextView.textChanges(descInput)
				.subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Action1<CharSequence>() {
					@Override
					public void call(CharSequence charSequence) {
						String content = charSequence.toString().trim();
						if (content.length() < 10) {
							lengthHint.setText(getString(R.string.lack_text, 10 - content.length()));
						} else {
							lengthHint.setText(getString(R.string.left_text, 400 - content.length()));
						}
						// The trimmed text is stored, so whitespace-only input never counts toward
						// the 10-character minimum.
						complaint.setDesc(charSequence.toString().trim());
						refreshViews();
					}
				});

		// Initial state: all three items show please_choose and submit stays hidden, since type is
		// still 0.
		refreshViews();
	}

	private void refreshViews() {
		// The target item is enabled only after a type is chosen, because the screen it opens
		// depends on the type.
		objectItem.setItemEnable(complaint.getType() != 0);
		// Submit requires a trimmed description of at least 10 characters, a non-zero type, a
		// cause and a target id; the picture is optional.
		setRightVisible(complaint.getDesc() != null && complaint.getDesc().length() >= 10
				&& complaint.getType() != 0
				&& !TextUtils.isEmpty(complaint.getCause())
				&& !TextUtils.isEmpty(complaint.getTargetId()));
		typeItem.setContent(!TextUtils.isEmpty(typeLabel) ? typeLabel : getString(R.string.please_choose));
		objectItem.setContent(!TextUtils.isEmpty(objectLabel) ? objectLabel : getString(R.string.please_choose));
		reasonItem.setContent(!TextUtils.isEmpty(complaint.getCause()) ? complaint.getCause() : getString(R.string.please_choose));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.item_complaint_type) {
			// Passes the current type to the type screen, whose result returns as request 101.
			RouteProxy.openSelectComplaintType(this, 101, complaint.getType());
		} else if (id == R.id.item_object) {
			// Type 1 opens the friend picker (result 103) with the current target disabled; types
			// 2 and 3 open the ju list with the current target (result 102). Any other type opens
			// nothing.
			switch (complaint.getType()) {
				case 1:
					ArrayList<String> disableArr = new ArrayList<>();
					if (!TextUtils.isEmpty(complaint.getTargetId())) {
						disableArr.add(complaint.getTargetId());
					}
					RouteProxy.openChooseFriendWithDisable(this, 103, disableArr, true, 1);
					break;
				case 2:
					RouteProxy.openJuListWithId(this, 102, 0, complaint.getTargetId());
					break;
				case 3:
					RouteProxy.openJuListWithId(this, 102, 0, complaint.getTargetId());
					break;
			}
		} else if (id == R.id.item_reason) {
			RouteProxy.openSelectComplaintCause(this, 104);
		} else if (id == R.id.img_pic_complaint) {
			ImagePicker picker = new ImagePicker(this);
			// Limits the picker to one picture with width capped at 1920; the chosen paths come
			// back through onPermissionsRequested.
			picker.setMaxWidth(1920);
			picker.setMaxCount(1);
			picker.start();
		} else if (id == TitleBar.rightTitleTextBtnId) {
			// The progress shown here is dismissed on every outcome: upload error, upload cancel,
			// submit success and submit failure each call HttpProgress.dismiss.
			HttpProgress.show(this, null, null);
			if (CollectionUtils.isEmpty(picPaths)) {
				submitComplaint();
			} else {
				FileUploadUtils.getInstance().uploadFiles(picPaths, new FileUploadUtils.OnUploadListener() {
					@Override
					public void onNext(int progress) {
					}

					@Override
					public void onError(String error) {
						showToast(error);
						HttpProgress.dismiss();
					}

					@Override
					public void onComplete(List<String> finalPaths) {
						// Only the first uploaded path is kept, matching the single-picture limit,
						// and submission follows only after the upload completes.
						complaint.setImg(finalPaths.get(0));
						submitComplaint();
					}

					@Override
					public void onCancel() {
						HttpProgress.dismiss();
					}
				});
			}
		} else if (id == R.id.img_delete) {
			new CTDialogFactory.DialogBuilder(this)
					.setLeftText(getString(R.string.cancel))
					.setRightText(getString(R.string.ok))
					.setMessage("确定删除此图片？")
					.setListener(new CTDialogFactory.OnDialogButtonClickListener() {
						@Override
						public void onDialogButtonClick(Dialog dialog, int which) {
							dialog.dismiss();
							// Only which equal to 1 removes the picture; clearing picPaths makes
							// the next submit skip the upload step.
							if (which == 1) {
								picView.setImageResource(R.drawable.ic_add_pic);
								deleteView.setVisibility(View.GONE);
								picPaths = null;
								complaint.setImg(null);
							}
						}
					}).create().show();
		}
	}

	/**
	 * Success dismisses progress and closes the page; failure shows the message and keeps the form
	 * as filled for another attempt.
	 */
	private void submitComplaint() {
		RetrofitStore.getInstance().getApiService().provideApi(UserService.class).complaint(complaint)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.compose(ResultTransformers.resultTransformer())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<Object>() {
					@Override
					protected void onSuccess(Object result) {
						HttpProgress.dismiss();
						finish();
					}

					@Override
					protected void onError(String msg) {
						showToast(msg);
						HttpProgress.dismiss();
					}
				});
	}

	@Override
	public void onPermissionsRequested(List<String> images, int requestCode) {
		super.onPermissionsRequested(images, requestCode);
		// Shows the first picked image from its local file path and keeps the whole list for
		// uploading at submit time.
		picView.setImageUrl("file://" + images.get(0));
		deleteView.setVisibility(View.VISIBLE);
		picPaths = images;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results leave the form unchanged.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 101:
					// A new type invalidates the earlier target, so the target id and its label
					// are cleared and submit stays hidden until a new target is chosen.
					int type = data.getIntExtra("type", 0);
					typeLabel = data.getStringExtra("string");
					complaint.setType(type);
					complaint.setTargetId(null);
					objectLabel = null;
					refreshViews();
					break;
				case 102:
					String targetId = data.getStringExtra("target");
					objectLabel = data.getStringExtra("string");
					complaint.setTargetId(targetId);
					refreshViews();
					break;
				case 103:
					// The friend picker returns a list whose first entry becomes the target,
					// labelled with the cached display name; an empty or missing list clears the
					// target.
					ArrayList<String> tempChoice = data.getStringArrayListExtra("tempChoice");
					if (!CollectionUtils.isEmpty(tempChoice)) {
						String targetId2 = tempChoice.get(0);
						objectLabel = FriendInfoCache.getInstance().getDisplayName(targetId2);
						complaint.setTargetId(targetId2);
					} else {
						objectLabel = null;
						complaint.setTargetId(null);
					}
					refreshViews();
					break;
				case 104:
					// The cause text is also what refreshViews shows on the reason item.
					String reason = data.getStringExtra("cause");
					complaint.setCause(reason);
					refreshViews();
					break;
			}
		}
	}
}
