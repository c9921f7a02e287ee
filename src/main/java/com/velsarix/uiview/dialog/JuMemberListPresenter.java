/*
 * Shows an event's members in a six-column grid of avatar tiles and handles taps on them. setJu
 * stores the event and builds a limited list of at most 12 member tiles, with an "N+" tile when
 * there are more. Taps on a member open that member's profile, and a tap on the "N+" tile rebuilds
 * the list with every member. The item list is shared with the adapter: fillItems changes it in
 * place and then refreshes the adapter. Any leftover cells are filled with placeholders so the
 * last row always has six cells.
 */
package com.velsarix.uiview.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.WrapHeightGridLayoutManager;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.R;

import java.util.ArrayList;
import java.util.List;

public class JuMemberListPresenter implements OnItemClickListener {

    /**
     * 聚会参与者列表
     */
    private RecyclerView recyclerView;
    /**
     * Item modes: 0 is a member, 2 is the "N+" overflow tile and 3 is an empty placeholder.
     */
    private RecyclerViewAdapter<LeaguerDialogInfo> adapter;

    /**
     * 聚会成员数据结构
     */

    private List<LeaguerDialogInfo> items = new ArrayList<>();
    private JuBase ju;

    public JuMemberListPresenter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setupList();
    }

    private void setupList() {
        // Six columns; this must match the 6 used for padding in fillItems.
        LinearLayoutManager mLayoutManager = new WrapHeightGridLayoutManager(recyclerView.getContext(), 6);
        mLayoutManager.setAutoMeasureEnabled(false);

        // With nested scrolling off, the grid does not take part in the scrolling of an enclosing
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration.Builder()
                .setHorizontalSpacing(R.dimen.dp_750_7)
                .setVerticalSpacing(R.dimen.dp_750_6).build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new RecyclerViewAdapter<LeaguerDialogInfo>(recyclerView.getContext(), items, recyclerView) {
            @Override
            public RecyclerViewHolder onCreateHolder(Context context, ViewGroup parent, int type) {
                // Every view type gets the same holder; JuMemberViewHolder tells the modes apart
                // when it binds.
                return new JuMemberViewHolder(parent);
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Each new event starts in the limited view, even if the previous event had been expanded.
     */
    public void setJu(JuBase ju) {
        this.ju = ju;
        fillItems(true);
    }

    /**
     * 填充成员
     * @param fillLimited true:最多填充十二个
     *                    false:填充全部
     */
    private void fillItems(boolean fillLimited) {
        items.clear();
        List<JuLeaguer> leaguers = ju.juLeaguers;
        for (JuLeaguer l : leaguers) {
            if (fillLimited) {
                // In limited mode, reaching 11 tiles with more than 12 members replaces the rest
                // with one overflow tile. With exactly 12 members, the twelfth member is added as
                // a normal tile instead.
                if (items.size() == 12) {
                    break;
                } else if (items.size() == 11) {
                    if (leaguers.size() > 12) {
                        LeaguerDialogInfo info = new LeaguerDialogInfo();
                        // Example: with 20 members and 11 tiles shown, the tile reads "9+", which
                        // makes 12 cells.
                        int excessiveCount = leaguers.size() - items.size();
                        info.setMode(2);
                        info.setContent(excessiveCount + "+");
                        items.add(info);
                        break;
                    }
                }
            }

            LeaguerDialogInfo info = new LeaguerDialogInfo();
            info.setMode(0);
            // enabled means enrolled, title holds the profile image URL, checked marks role 1 and
            // content holds the nickname.
            info.setEnabled(l.enrolled);
            info.setTitle(l.profileImg);
            info.setChecked(l.role == 1);
            info.setContent(l.nickname);
            info.setLeaguer(l);
            items.add(info);
        }
        // 补齐空位，使最后一行占满6格
        int remainder = items.size() % 6;
        int margin = 6 - remainder;
        if (margin != 6) {
            for (int i = 0; i < margin; i++) {
                LeaguerDialogInfo info = new LeaguerDialogInfo();
                info.setMode(3);
                items.add(info);
            }
        }
        adapter.refresh();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the shared list directly, so it includes the overflow tile and the
        // placeholders.
        LeaguerDialogInfo info = items.get(position);
        if (info.getMode() == 0) {
            // Members with an empty nickname open nothing; placeholder taps fall through and are
            // ignored.
            if (!TextUtils.isEmpty(info.getContent())) {
                RouteProxy.openFriendInfo(recyclerView.getContext(), 0,
                        info.getLeaguer().id, false, Constant.juStatusEnded, ju.id);
            }
        } else if (info.getMode() == 2) {
            // Rebuilds the list with every member; no overflow tile is added in this pass.
            fillItems(false);
        }
    }
}
