/*
 * Lists the user's own ju records, lets the user pick one, and on confirm sends an invite or share
 * card for the ju passed in by the intent to the picked ju. loadData fills items by filtering the
 * server list with isJuAvailable and mapping each record through toListItem. onItemClick stores
 * selectedJu and shows the complete button. onClick then refetches the picked ju's detail,
 * rechecks it, creates an invite or share record on the server, and hands off to
 * sendJuInviteMessage or sendShareMessage. If the picked ju is currentJu itself, the attachment is
 * returned to the caller as the activity result instead of being sent as a message.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuBaseMapper;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.mine.R;
import com.velsarix.mine.model.JuInfo;
import com.velsarix.mine.holder.JuInfoViewHolder;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;
import com.velsarix.uiview.dialog.LeaguerComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Route("ChooseJuChatActivity")
public class ChooseJuChatActivity extends AbstractRefreshListActivity<JuInfo> implements OnItemClickListener {
	/**
	 * Read from the intent extra type, defaulting to 0; only the value 1 selects the invite path
	 * in onClick and onSuccess, so every other value shares.
	 */
	private int chatType;
	/**
	 * Source of every attachment field and of the juId sent to the server; the send paths
	 * dereference it and its category without checks, so the ju_base extra has to be present.
	 */
	private JuBase currentJu;
	/**
	 * Target chosen in the list; null until onItemClick runs, which is why the complete button
	 * stays hidden until a row is tapped.
	 */
	private JuBase selectedJu;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter.setActivity(this);
		adapter.setOnItemClickListener(this);

		chatType = getIntent().getIntExtra("type", 0);
		currentJu = (JuBase) getIntent().getSerializableExtra("ju_base");

		setRightTextRes(R.string.complete);
		// Hidden until a row is chosen; onItemClick shows it, and each successful load hides it
		// again because the rebuilt rows carry no selection.
		setRightVisible(false);
		setRightTextClickListener(this);
		setTitleText("分享至历史局");

		showLoading();
		// Fetches the whole list in one request; getMyJuList takes no paging arguments, so the
		// numbers passed here do not affect what is returned.
		loadData(true, 20, 0);

		findViewById(R.id.search_layout).setVisibility(View.GONE);
		refreshLayout.setBackgroundColor(Color.WHITE);
	}

	@Override
	public List<JuInfo> provideItems() {
		return null;
	}

	@Override
	public void onListReady() {
		super.onListReady();

		// A blank white view whose height is the dp_750_20 dimension, added as a tagged header to
		// act as top spacing above the first card.
		TextView header = new TextView(this);
		header.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		header.setHeight(getResources().getDimensionPixelOffset(com.velsarix.calltogether.common_library.R.dimen.dp_750_20));
		header.setBackgroundColor(Color.WHITE);
		adapter.addHeaderView(header, "tag_header");
	}

	@Override
	public RecyclerViewHolder<JuInfo> createItemHolder(Context context) {
		return new JuInfoViewHolder(recyclerView, this);
	}

	/**
	 * Pull-to-refresh and load-more are both off, so the list changes only when loadData runs.
	 */
	@Override
	public boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void loadData(final boolean refresh, int page, int pageSize) {
		// Fetches the user's ju list and unwraps it with listResultTransformer before filling
		// items in the success callback. With refresh true, the old rows are cleared first, so a
		// reload replaces the list rather than appending to it. Entries failing isJuAvailable are
		// dropped, so an empty or fully filtered response leaves an empty list.
		RetrofitStore.getInstance().getApiService().provideApi(JuApi.class).getMyJuList()
				.subscribeOn(rx.schedulers.Schedulers.io())
				.compose(ResultTransformers.<JuDTO>listResultTransformer())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<JuDTO>>() {
					@Override
					public void call(List<JuDTO> juDTOs) {
						if (refresh) {
							items.clear();
						}

						if (!CollectionUtils.isEmpty(juDTOs)) {
							for (JuDTO dto : juDTOs) {
								if (isJuAvailable(dto.base)) {
									items.add(toListItem(dto.base));
								}
							}
						}

						setLoadingState(true);
						setRightVisible(false);
						adapter.notifyDataSetChanged();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// items is cleared only on success, so a failed request keeps whatever
						// rows were shown before.
						showToast("网络异常");
						Logger.e(getClass(), throwable.getMessage());
						setLoadingState(false);
					}
				});
	}

	/**
	 * Copies display fields from the ju and its category into a JuInfo row. Title and enroll
	 * status come from a JuCardVOAdapter built over the mapped ju. The member text formats
	 * ju_member_num with the size of juLeaguers; for example, three leaguers give 3. category,
	 * category.parent and juLeaguers are dereferenced directly, so every listed ju must carry
	 * them.
	 */
	private JuInfo toListItem(JuBase juBase) {
		JuInfo info = new JuInfo();
		info.setJuBase(juBase);
		info.setBeginTime(juBase.beginTime);
		info.setNameBgColor(juBase.category.parent.nameBgColor);
		info.setIcon(juBase.category.icon);
		info.setCategoryName(juBase.category.name);
		info.setNameColor(juBase.category.parent.nameColor);
		// This local adapter shadows the list adapter field for the rest of the method.
		JuCardVOAdapter adapter = new JuCardVOAdapter(JuBaseMapper.toJuPo(juBase));
		info.setTitle(adapter.getTitle());
		info.setEnrollStatus(adapter.getJuEnrollStatus().toString());
		info.setJuBase(juBase);
		info.setMemberNumText(BaseApp.getInstance().getString(R.string.ju_member_num, juBase.juLeaguers.size()));
		return info;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Single selection: every row is cleared before the tapped one is flagged, so at most one
		// row renders as selected.
		for (JuInfo item : items) {
			item.setSelected(false);
		}
		items.get(position).setSelected(true);
		selectedJu = items.get(position).getJuBase();
		setRightVisible(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the title bar's right button starts sending; all other clicks are handled by the
		// superclass alone.
		if (view.getId() == TitleBar.rightTitleTextBtnId) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("id", selectedJu.id);
			// Fetches the picked ju's detail fresh and sorts its leaguers with LeaguerComparator.
			// It then rechecks the detail with isJuAvailable before any server record is created,
			// because the ju may have changed since the list loaded.
			RetrofitStore.getInstance().getApiService().provideApi(JuApi.class).juDetailForView(params)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.compose(ResultTransformers.<JuBase>resultTransformer())
					.map(new Func1<JuBase, JuBase>() {
						@Override
						public JuBase call(JuBase juBase) {
							Collections.sort(juBase.juLeaguers, new LeaguerComparator());
							return juBase;
						}
					})
					.flatMap(new Func1<JuBase, Observable<ShareInfo>>() {
						@Override
						public Observable<ShareInfo> call(JuBase juDetail) {
							// An unavailable ju yields a null ShareInfo instead of an error;
							// onSuccess turns that null into the retry dialog.
							if (!isJuAvailable(juDetail)) {
								return Observable.just((ShareInfo) null);
							}

							if (chatType == 1) {
								return buildInviteObservable();
							}
							return buildShareObservable();
						}
					})
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber<ShareInfo>(this, true) {
						@Override
						protected void onSuccess(ShareInfo result) {
							// A non-null result means the server record was created; the invite
							// path ignores its content, while the share path needs its id for
							// juShareId.
							if (result != null) {
								if (chatType == 1) {
									sendJuInviteMessage();
								} else {
									sendShareMessage(result);
								}
							} else {
								initViews();
							}
						}

						@Override
						protected void onError(String msg) {
							showToast(msg);
						}
					});
		}
	}

	/**
	 * Shows a single-button dialog saying states changed; confirming dismisses it, shows loading
	 * and calls onRefresh so the user can pick again from a reloaded list.
	 */
	private void initViews() {
		new CTDialogFactory.DialogBuilder(this)
				.setRightText(getString(R.string.ok))
				.setMessage("部分局的状态变更了，请点击确认后重试")
				.setListener(new CTDialogFactory.OnDialogButtonClickListener() {
					@Override
					public void onDialogButtonClick(Dialog dialog, int which) {
						dialog.dismiss();
						showLoading();
						onRefresh();
					}
				}).create().show();
	}

	/**
	 * A ju counts as available unless status equals 5 or relationOfUJ equals 6; a null in either
	 * field passes. The same check filters the list and guards the detail before sending.
	 */
	private boolean isJuAvailable(JuBase juDetail) {
		return (juDetail.status == null || juDetail.status != 5)
				&& (juDetail.relationOfUJ == null || juDetail.relationOfUJ != 6);
	}

	private Observable<ShareInfo> buildInviteObservable() {
		// The invite record is created for currentJu, not for the picked target, with channel
		// fixed at 2.
		InviteReq req = new InviteReq();
		req.setJuId(currentJu.id);
		req.setChannel(2);
		return RetrofitStore.getInstance().getApiService().provideApi(JuInviteApi.class).add(req)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.compose(ResultTransformers.<ShareInfo>resultTransformer());
	}

	/**
	 * 发送邀请IM
	 */
	private void sendJuInviteMessage() {
		// Builds the invite card from currentJu and the signed-in user's id and nickname.
		JuInviteAttachment attachment = new JuInviteAttachment();
		attachment.juCategory = currentJu.category.name;
		attachment.juBeginTime = currentJu.beginTime;
		attachment.juIcon = currentJu.category.icon;
		attachment.juId = currentJu.id;
		attachment.juNameBgColor = currentJu.category.parent.nameBgColor;
		attachment.juNameColor = currentJu.category.parent.nameColor;
		attachment.juSenderId = UserSession.getCurrentUserId();
		attachment.juSenderName = UserSession.getInstance().getUser().getNickname();

		// Picking currentJu itself returns the attachment under extras_attachment with RESULT_OK.
		// Any other pick sends it as a custom team message to selectedJu, addressed by its id and
		// tid.
		if (currentJu.id.equals(selectedJu.id)) {
			Intent intent = new Intent();
			intent.putExtra("extras_attachment", attachment);
			setResult(RESULT_OK, intent);
		} else {
			IMMsg msg = MsgFactory.newCustomMsg(selectedJu.id, String.valueOf(selectedJu.tid), IMSessionType.TEAM, attachment);
			ImFacade.getInstance().sendMessage(msg)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber<Object>());
			// The toast and finish run right after subscribing, without waiting for the message
			// send to complete.
			showToast("邀请成功");
		}

		// Finishes in both branches, so the caller receives a result only when the same ju was
		// picked.
		finish();
	}

	private Observable<ShareInfo> buildShareObservable() {
		// The share record is created for currentJu with type fixed at 1 and channel fixed at 2.
		HashMap<String, Object> params = new HashMap<>();
		params.put("type", 1);
		params.put("juId", currentJu.id);
		params.put("channel", 2);
		return RetrofitStore.getInstance().getApiService().provideApi(ShareApi.class).add(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.compose(ResultTransformers.<ShareInfo>resultTransformer());
	}

	/**
	 * 发送IM消息
	 */
	private void sendShareMessage(ShareInfo result) {
		// The share card carries more than the invite card: the server share id, status, enrolment
		// count and leaguer limits, plus a nick and avatar for each leaguer of currentJu.
		JuShareAttachment attachment = new JuShareAttachment();
		attachment.juCategory = currentJu.category.name;
		attachment.juBeginTime = currentJu.beginTime;
		attachment.juIcon = currentJu.category.icon;
		attachment.juId = currentJu.id;
		attachment.juShareId = result.id;
		attachment.juNameBgColor = currentJu.category.parent.nameBgColor;
		attachment.juNameColor = currentJu.category.parent.nameColor;
		attachment.juState = currentJu.status;
		attachment.juEnrollNum = currentJu.enrollNum;
		attachment.juMinLeaguerNum = currentJu.minLeaguerNum;
		attachment.juMaxLeaguerNum = currentJu.maxLeaguerNum;
		// With no leaguers, juLeaguers on the attachment is left unset rather than set to an empty
		// list.
		if (!CollectionUtils.isEmpty(currentJu.juLeaguers)) {
			attachment.juLeaguers = new ArrayList<>();
			for (JuLeaguer juLeaguer : currentJu.juLeaguers) {
				JuShareAttachment.Member member = new JuShareAttachment.Member();
				member.nick = juLeaguer.nickname;
				member.avatar = juLeaguer.profileImg;
				attachment.juLeaguers.add(member);
			}
		}

		// Same rule as the invite path: picking the same ju returns the attachment as the result,
		// and any other pick sends it to that ju's team.
		if (currentJu.id.equals(selectedJu.id)) {
			Intent intent = new Intent();
			intent.putExtra("extras_attachment", attachment);
			setResult(RESULT_OK, intent);
		} else {
			IMMsg msg = MsgFactory.newCustomMsg(selectedJu.id, String.valueOf(selectedJu.tid), IMSessionType.TEAM, attachment);
			ImFacade.getInstance().sendMessage(msg)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ApiSubscriber<Object>());
			showToast("分享成功");
		}

		finish();
	}
}
