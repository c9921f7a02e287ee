/*
 * Screen where the user picks a member to receive ownership of a ju, then confirms. The base
 * letter-list activity shows the items from loadItems. Tapping a row marks it as the only checked
 * one and pushes it to the ViewModel, whose selectedLeaguer update rebuilds the right-hand title
 * button. That button opens a confirmation dialog, and confirming calls the ViewModel's transfer,
 * whose transferResult update shows a toast and closes the screen on success. juId and
 * selectedUserId carry state across these steps.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.StatusVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view.AllMemberViewHolder;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.vm.TransferOwnerViewModel;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.model.TransferOwnerPageVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.model.TransferOwnerPageVOImpl;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;

import java.util.List;

import rx.Observable;

@Route("TransferOwnerActivity")
public final class TransferOwnerActivity extends BaseLetterActivity<JuLeaguerVO> {

	private TransferOwnerViewModel viewModel;

	/**
	 * Read once from the "extras_ju_id" extra; stays null when the intent carries no extras.
	 */
	private String juId;
	/**
	 * Set on a row tap and again when the button is pressed; it is the id sent with the transfer.
	 */
	private String selectedUserId;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		// loadItems reads both viewModel and juId, so they are set before super.onCreate.
		initViewModel();
		readJuIdFromIntent(getIntent());
		super.onCreate(savedInstanceState);

		// Uses the base class's adapter, so it runs after super.onCreate.
		setupItemClickListener();

		observeViewModel();
	}

	private void readJuIdFromIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
			juId = intent.getStringExtra("extras_ju_id");
		}
	}

	private void initViewModel() {
		viewModel = ViewModelProviders.of(this).get(TransferOwnerViewModel.class);
	}

	private void setupItemClickListener() {

		setTitleText("选择成员");
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				Item<JuLeaguerVO> item = items.get(position);
				// Items with index 0 ignore taps and are never given a status.
				if (item.getIndex() != 0) {
					JuLeaguerVO value = item.getValue();

					// Single choice: uncheck every member before checking the tapped one
					for (Item<JuLeaguerVO> ele : items) {
						if (ele.getIndex() != 0) {
							// Only one member stays checked: tapping B after A leaves A unchecked
							// and B checked.
							ele.getValue().setStatus(StatusVO.Status.unchecked);
						}
					}
					value.setStatus(StatusVO.Status.checked);
					selectedUserId = value.getUserId();

					// Triggers the selectedLeaguer observer, which rebuilds the footer button for
					// this member.
					viewModel.selectLeaguer(value);

					// A full refresh is used because any row's check state may have changed.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void observeViewModel() {
		viewModel.selectedLeaguer.observe(this, new Observer<JuLeaguerVO>() {
			@Override
			public void onChanged(@Nullable JuLeaguerVO leaguer) {
				updateFooter(leaguer);
			}
		});
		// An empty message means the transfer succeeded
		viewModel.transferResult.observe(this, new Observer<String>() {
			@Override
			public void onChanged(@Nullable String error) {
				// Non-empty text is the failure message from the ViewModel, and the screen stays
				// open.
				if (!TextUtils.isEmpty(error)) {
					showToast("转让局主失败：" + error);
				} else {
					showToast("转让局主成功");
					finish();
				}
			}
		});
	}

	@Override
	protected Observable<List<Item<JuLeaguerVO>>> loadItems() {
		// Candidates come from the repository through the ViewModel and exclude the current owner.
		return viewModel.loadLeaguers(juId);
	}

	@Override
	protected RecyclerViewHolder<Item<JuLeaguerVO>> createViewHolder(ViewGroup parent, int viewType) {
		return AllMemberViewHolder.create(parent, viewType);
	}

	@Override
	protected boolean hasSearchHead() {
		return false;
	}


	private void updateFooter(final JuLeaguerVO vo) {
		// A null vo gives empty button text and a hidden button, so the click listener below is
		// only reachable with a selected member.
		final TransferOwnerPageVO page = new TransferOwnerPageVOImpl(vo);
		setRightText(page.getRightBtnTxt());
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the id from the member this footer was built for.
				selectedUserId = vo.getUserId();
				showConfirmDialog(page.transferOwnerAlertContent());
			}
		});
		setRightVisible(page.checkRightBenAvailable());
	}

	private void showConfirmDialog(List<String> titleList) {
		CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(this);
		Dialog dialog = builder.setItems(titleList)
				.setLeftText("取消")
				.setRightText("确认")
				.setListener(
						new CTDialogFactory.OnDialogButtonClickListener() {
							@Override
							public void onDialogButtonClick(Dialog dialog, int action) {
								// Action 1 starts the transfer with the current juId and
								// selectedUserId; any other action only closes the dialog.
								switch (action) {
									case 1:
										// activity comes from the base class and is passed as the
										// context for the API subscriber.
										viewModel.transferOwner(activity, juId, selectedUserId);
										break;
									default:
										break;
								}
								// The dialog is dismissed for every action, including after the
								// transfer starts.
								dialog.dismiss();
							}
						})
				.create();
		dialog.show();
	}
}
