/*
 * Shows a group's members in a RecyclerView as up to 13 member cells, followed by an optional
 * invite cell and an optional kick cell. buildLeaguerList, run by the constructor and by
 * setLeaguers, trims the list and sets the showInvite and showKick flags from the current user's
 * own entry. getItemCount, getItemViewType and the index checks all read those flags, and
 * createHolder and bindHolder switch on the resulting view types: 1 for invite, 2 for kick and 3
 * for a member. Taps on any cell go to the Callback and are ignored while it is unset.
 */
package com.velsarix.calltogether.chat_module.ju_detail.v.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.ProfileView;

import java.util.ArrayList;
import java.util.List;

public final class EnrollMemberAdapter extends RecyclerView.Adapter {

    /**
     * Receives taps: invite from the invite cell, onKick from the kick cell, and user with the
     * tapped member's id from a member cell.
     */
    public interface Callback {
        void invite();

        void onKick();

        void user(String userId);
    }

    private Context context;
    private List<JuLeaguer> leaguers;
    private Callback callback;
    private LayoutInflater inflater;
    /**
     * Stays false unless the constructor gets a non-null true, and it only matters when the
     * current user's role is neither 1 nor 2.
     */
    private boolean canInvite;
    /**
     * Both flags are 0 or 1, and each one adds a trailing cell to getItemCount.
     */
    private int showInvite;
    private int showKick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EnrollMemberAdapter(Context context, List<JuLeaguer> leaguers, Boolean canInvite) {
        this.context = context;
        if (canInvite != null) {
            this.canInvite = canInvite;
        }
        inflater = LayoutInflater.from(this.context);
        // Also sets showInvite and showKick as a side effect, so getItemCount() is only correct after this
        // call.
        this.leaguers = buildLeaguerList(leaguers);
    }

    /**
     * Recomputes the flags as well as the list, then redraws every row, since both the count and
     * the trailing cells may change.
     */
    public void setLeaguers(List<JuLeaguer> leaguers) {
        this.leaguers = buildLeaguerList(leaguers);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Invite and kick never share an index, because kick is the last position and invite is
        // the one before it.
        if (isInviteIndex(position)) return 1;
        if (isKickIndex(position)) return 2;
        return 3;
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Invite and kick share one layout, and bindInvite or bindKick gives it its icon and click
        // action.
        if (viewType == 1) {
            return createEditLeaguerHolder(parent);
        } else if (viewType == 2) {
            return createEditLeaguerHolder(parent);
        } else {
            return createLeaguerHolder(parent);
        }
    }

    public void bindHolder(final CommonViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindInvite(holder);
        }
        if (viewType == 2) {
            bindKick(holder);
        }
        if (viewType == 3) {
            bindLeaguer(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 members and an ordinary member with canInvite true give 13 + 1 + 0 = 14
        // cells.
        return leaguers.size() + showInvite + showKick;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private List<JuLeaguer> buildLeaguerList(List<JuLeaguer> leaguers) {
        // Both flags are reset first, so a list in which the current user no longer appears clears
        // any cells shown for an earlier list.
        showInvite = 0;
        showKick = 0;
        for (JuLeaguer leaguer : leaguers) {
            // Only the current user's own entry decides the flags, and every entry checked here
            // needs a non-null id or equals throws.
            if (!leaguer.id.equals(UserSession.getCurrentUserId())) continue;
            if (leaguer.role == 1 || leaguer.role == 2) {
                showInvite = 1;
                showKick = 1;
            } else {
                // Other roles may invite only when canInvite is set and never get a kick cell, so
                // kick never shows without invite.
                showInvite = canInvite ? 1 : 0;
            }
            break;
        }
        ArrayList<JuLeaguer> leaguerList = new ArrayList<JuLeaguer>(13);
        // At most the first 13 members are kept, in a new list. With 20 members, entries 0 to 12
        // show and the rest are dropped.
        leaguerList.addAll(leaguers.size() > 13 ? leaguers.subList(0, 13) : leaguers);
        return leaguerList;
    }

    @NonNull
    private CommonViewHolder createLeaguerHolder(ViewGroup parent) {
        return CommonViewHolder.create(inflater.inflate(R.layout.listitem_ju_detail_leaguer, parent, false));
    }

    private CommonViewHolder createEditLeaguerHolder(ViewGroup parent) {
        return CommonViewHolder.create(inflater.inflate(R.layout.listitem_ju_detail_edit_leaguer, parent, false));
    }

    private void bindLeaguer(CommonViewHolder holder, int position) {
        // Member cells take positions 0 to leaguers.size() - 1, ahead of the trailing cells, so
        // the position indexes the list directly.
        final JuLeaguerVO vo = getLeaguerVO(position);
        ProfileView profileView = (ProfileView) holder.findView(R.id.iv_avatar);
        profileView.setDefaultProfile(vo.getNickName());
        profileView.setProfile(vo.getAvatarUrl());
        profileView.setAuth(vo.getAuthUrl());
        // Only Owner shows the crown. Admin and User hide it, and any other role leaves whatever
        // visibility the recycled view already had.
        switch (vo.getRole()) {
            case Owner:
                holder.setVisibility2(R.id.iv_crown, View.VISIBLE);
                holder.setImageResource2(R.id.iv_crown, R.drawable.chat_module_ic_crown);
                break;
            case Admin:
            case User:
                holder.setVisibility2(R.id.iv_crown, View.GONE);
                break;
            default:
                break;
        }
        holder.setText2(R.id.tv_title, vo.getUserName());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.user(vo.getUserId());
                }
            }
        });
    }

    private void bindInvite(CommonViewHolder holder) {
        // Both edit cells reuse iv_edit_leaguer, so the icon is set on every bind to match the
        // cell's role.
        ImageView ivEdit = (ImageView) holder.findView(R.id.iv_edit_leaguer);
        ivEdit.setImageResource(R.drawable.chat_module_ic_chat_detail_add_leaguer);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.invite();
                }
            }
        });
    }

    private void bindKick(CommonViewHolder holder) {
        ImageView ivEdit = (ImageView) holder.findView(R.id.iv_edit_leaguer);
        ivEdit.setImageResource(R.drawable.chat_module_ic_chat_detail_delete_leaguer);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onKick();
                }
            }
        });
    }

    private boolean isInviteIndex(int index) {
        // Invite sits right before the kick cell. Example: 13 members, both flags 1, getItemCount() = 15, so
        // invite is index 13 and kick is 14.
        return showInvite == 1 && index == getItemCount() - showKick - showInvite;
    }

    private boolean isKickIndex(int index) {
        // When kick is shown, it is always the last position, getItemCount() - 1.
        return showKick == 1 && index == getItemCount() - showKick;
    }

    private JuLeaguerVOImpl getLeaguerVO(int position) {
        return new JuLeaguerVOImpl(leaguers.get(position));
    }
}
