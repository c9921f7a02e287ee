/*
 * Shows a paged, pull-to-refresh list of gatherings in one of two modes chosen by the "type"
 * intent extra. Mode 0 lists the user's join history and lets one card be picked and returned to
 * the caller; mode 1 lists the user's join applications and opens a detail dialog on tap. loadData
 * dispatches on the mode to a Retrofit call. Its RxJava chain sorts each gathering's members,
 * unwraps the result and, on the main thread, turns each entry into a JuInfo card through
 * buildCard. Selection state lives in the cards and in selectedJuId and selectedJuInfo, which the
 * title bar's right button hands back as the activity result.
 */
package com.velsarix.mine.page;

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
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.JuComplaintApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuBaseMapper;
import com.velsarix.mine.R;
import com.velsarix.mine.model.JuInfo;
import com.velsarix.mine.holder.JuInfoViewHolder;
import com.velsarix.uiview.JuVo.JuCardVOAdapter;
import com.velsarix.uiview.dialog.JuDetailDialog;
import com.velsarix.uiview.dialog.LeaguerComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

/**
 * Description:局列表
 */
@Route("JuListActivity")
public class JuListActivity extends AbstractRefreshListActivity<JuInfo> implements OnItemClickListener{

	/**
	 * Mode from the "type" extra: 0 is join history with single selection, 1 is the application
	 * list; it also indexes tabTitles.
	 */
	private int listType;

	/**
	 * Gathering id passed in by the caller; buildCard marks the card with the same id as checked,
	 * so a previous choice shows preselected.
	 */
	private String juIdFromIntent;
	/**
	 * Id and display text of the card picked in mode 0, written by onItemClick and returned by
	 * onClick as the "target" and "string" extras.
	 */
	private String selectedJuId;
	private String selectedJuInfo;

	/**
	 * Title resources indexed by listType: 0 gives the join-history title, 1 the applied title.
	 */
	private int tabTitles[] = {
		R.string.choose_ju_join,
		R.string.ju_applied
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself receives row taps, so onItemClick can branch on listType.
		adapter.setOnItemClickListener(this);
		listType = getIntent().getIntExtra("type", 0);
		juIdFromIntent = getIntent().getStringExtra("juId");
		// Only the selection mode gets the right-hand complete button; it is wired to onClick and
		// stays hidden until a card is checked.
		if (listType == 0) {
			setRightTextRes(R.string.complete);
			setRightVisible(false);
			setRightTextClickListener(this);
		}
		setTitleRes(tabTitles[listType]);
		showLoading();
		// First page: refresh with limit 20 and offset 0.
		loadData(true, 20, 0);
		emptyLayout.setDefaultEmptyMsg(listType == 0 ? "暂时没有参加的局" : "暂时没有申请加入的局");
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
		// 列表顶部留白
		TextView headerView = new TextView(this);
		headerView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Spacer height comes from the shared dp_750_20 dimension, as whole pixels.
		headerView.setHeight(getResources().getDimensionPixelOffset(com.velsarix.calltogether.common_library.R.dimen.dp_750_20));
		headerView.setBackgroundColor(Color.WHITE);
		adapter.addHeaderView(headerView, "tag_header");
	}

	@Override
	public RecyclerViewHolder<JuInfo> createItemHolder(Context context) {
		return new JuInfoViewHolder(recyclerView, this);
	}

	@Override
	public boolean isRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public void loadData(final boolean isRefresh, int limit, int offset) {
		// Any listType other than 0 or 1 loads nothing.
		switch (listType) {
			case 0:
				loadJoinHistory(isRefresh, limit, offset);
				break;
			case 1:
				loadMyApplyList(isRefresh, limit, offset);
				break;
		}
	}

	/**
	 * 我的申请列表
	 */
	private void loadMyApplyList(final boolean isRefresh, final int limit, int offset) {
		// Paging goes out as query keys "l" (page size) and "o" (offset), e.g. l=20, o=0 for the
		// first page.
		HashMap queryMap = new HashMap<>();
		queryMap.put("l", limit);
		queryMap.put("o", offset);

		RetrofitStore.getInstance().getApiService().provideApi(JuApplyApi.class)
			.myApplyList(queryMap)
			.subscribeOn(rx.schedulers.Schedulers.io())
			.map(new Func1<Result<PageResp<InviteOrApplyDetail>>, Result<PageResp<InviteOrApplyDetail>>>() {
				@Override
				public Result<PageResp<InviteOrApplyDetail>> call(
					Result<PageResp<InviteOrApplyDetail>> resp) {
					// 局员排序
					if (resp.getD() != null && resp.getD().getList() != null) {
						for (InviteOrApplyDetail detail : resp.getD().getList()) {
							// Sorts each application's gathering member list in place with
							// LeaguerComparator; that list must be non-null.
							Collections.sort(detail.getJu().juLeaguers, new LeaguerComparator());
						}
					}
					return resp;
				}
			})
			.subscribeOn(rx.schedulers.Schedulers.computation())
			.compose(ResultTransformers.<PageResp<InviteOrApplyDetail>>resultTransformer())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new ApiSubscriber<PageResp<InviteOrApplyDetail>>() {
				@Override
				protected void onSuccess(PageResp<InviteOrApplyDetail> invitePageResp) {
					// On a refresh the old cards are dropped and the complete button is hidden,
					// since any checked card went with them.
					if (isRefresh) {
						items.clear();
						setRightVisible(false);
					}

					if (!CollectionUtils.isEmpty(invitePageResp.getList())) {
						for (InviteOrApplyDetail juBase : invitePageResp.getList()) {
							// The numeric application status indexes Constant.applyStatusNames to
							// give the card's subtitle text.
							items.add(buildCard(juBase.getJu(),
								Constant.applyStatusNames[juBase.getStatus()]));
						}
					}
					// Passes true only when a full page came back, e.g. 20 items for limit 20; 13
					// items or a null list pass false.
					finishLoading(
						invitePageResp.getList() != null
							&& invitePageResp.getList().size() == limit);
					setLoadingState(true);
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onFailure(String msg) {
					// Failure shows the server message and ends loading with false.
					showToast(msg);
					finishLoading(false);
					setLoadingState(false);
				}
			});
	}

	/**
	 * 局参与历史分页数据
	 */
	private void loadJoinHistory(final boolean isRefresh, final int limit, int offset) {
		HashMap queryMap = new HashMap<>();
		queryMap.put("l", limit);
		queryMap.put("o", offset);

		RetrofitStore
			.getInstance()
			.getApiService()
			.provideApi(JuComplaintApi.class)
			.joinHistory(queryMap)
			.subscribeOn(rx.schedulers.Schedulers.io())
			.compose(ResultTransformers.<PageResp<JuBase>>resultTransformer())
			.map(new Func1<PageResp<JuBase>, PageResp<JuBase>>() {
				@Override
				public PageResp<JuBase> call(PageResp<JuBase> resp) {
					if (resp.getList() != null) {
						for (JuBase juBase : resp.getList()) {
							Collections.sort(juBase.juLeaguers, new LeaguerComparator());
						}
					}
					return resp;
				}
			})
			.subscribeOn(rx.schedulers.Schedulers.computation())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new ApiSubscriber<PageResp<JuBase>>() {
				@Override
				protected void onSuccess(PageResp<JuBase> juInfoPageResp) {
					if (isRefresh) {
						items.clear();
						setRightVisible(false);
					}

					if (!CollectionUtils.isEmpty(juInfoPageResp.getList())) {
						for (JuBase juBase : juInfoPageResp.getList()) {
							// Join history has no status text, so the card gets an empty subtitle
							// value, which buildCard ignores in this mode.
							items.add(buildCard(juBase, ""));
						}
					}

					setLoadingState(true);
					adapter.notifyDataSetChanged();
					// Same full-page rule as the application list: a page of exactly limit items
					// passes true.
					finishLoading(juInfoPageResp.getList() != null && juInfoPageResp.getList().size() == limit);
				}

				@Override
				protected void onFailure(String msg) {
					showToast(msg);
					setLoadingState(false);
					finishLoading(false);
				}
			});
	}

	/**
	 * Builds a display card from a gathering: category colours and icon come from the category and
	 * its parent, status text and title from JuCardVOAdapter over the mapped record, and the
	 * member count from the leaguer list size.
	 */
	private JuInfo buildCard(JuBase juBase, String juStatus) {
		JuInfo juInfo = new JuInfo();
		juInfo.setJuBase(juBase);
		juInfo.setBeginTime(juBase.beginTime);
		juInfo.setCategoryBgColor(juBase.category.parent.nameBgColor);
		juInfo.setCategoryIcon(juBase.category.icon);
		juInfo.setCategoryName(juBase.category.name);
		juInfo.setCategoryColor(juBase.category.parent.nameColor);

		JuCardVOAdapter adapter = new JuCardVOAdapter(JuBaseMapper.toJuPo(juBase));
		juInfo.setStatusText(adapter.getJuEnrollStatus().toString());
		juInfo.setTitle(adapter.getTitle());

		// Preselects the card whose id matches the "juId" extra; juBase.id must be non-null.
		juInfo.setChecked(juBase.id.equals(juIdFromIntent));
		juInfo.setJuBase(juBase);
		// Only the application list shows the passed-in status as the subtitle.
		if (listType != 0) {
			// 申请列表
			juInfo.setSubtitle(juStatus);
		}

		// Formats ju_member_num with the member count, e.g. 5 for a five-entry leaguer list.
		juInfo.setMemberText(BaseApp.getContext().getString(R.string.ju_member_num,
			juBase.juLeaguers.size()));
		return juInfo;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Mode 1 opens the gathering's detail dialog from the apply-list entry point; mode 0
		// toggles selection.
		if (listType == 1) {
			// 申请列表，打开局对应页面查看
			JuBase juBase = items.get(position).getJuBase();
			new JuDetailDialog(this, juBase.id, null, JuDetailDialog.From.APPLY_LIST).show();
		} else if (listType == 0) {
			// Tapping a checked card unchecks it and hides the button; selectedJuId and
			// selectedJuInfo keep their last values.
			if (items.get(position).isChecked()) {
				items.get(position).setChecked(false);
				setRightVisible(false);
			} else {
				// 单选
				for (JuInfo juInfo : items) {
					juInfo.setChecked(false);
				}
				items.get(position).setChecked(true);
				setRightVisible(true);
				if (listType == 0) {
					selectedJuId = items.get(position).getJuBase().id;
				}
				long beginTime = items.get(position).getBeginTime();
				String title = items.get(position).getTitle();
				// Result text is the formatted begin time, a space, then the title.
				selectedJuInfo = TimeFormatter.format(beginTime) + " " + title;
			}
			// Refreshes every row, so both the old and new check marks redraw.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The complete button returns the picked id and text with RESULT_OK and closes the list.
		if (v.getId() == TitleBar.rightTitleTextBtnId) {
			Intent intent = new Intent();
			intent.putExtra("target", selectedJuId);
			intent.putExtra("string", selectedJuInfo);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.search_view) {
			// Request code 101 ties the search result to onActivityResult.
			RouteProxy.openSearchComplaintJu(this, 101);
			openWithFadeAnim();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search hit is forwarded unchanged as this activity's own result, and the list closes.
		if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
