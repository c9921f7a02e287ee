/*
 * Binds ju leaguers to a RecyclerView as avatar items, with an optional trailing add button.
 * setLeaguers shows a caller's list with no button. mergeLeaguers combines all and enrolled
 * leaguers and adds the button for role 1 or 2 or for an admin. Item type 2 is a leaguer and type
 * 1 is the add button, placed at position leaguers.size(). The button runs a ShareCommand with
 * juBase, so setJuBase must be called before it is tapped.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.Role;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.ShareCommand;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.ProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaguer Adapter
 */
public final class LeaguerAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<JuLeaguer> leaguers;
  private int extraCount; //当前用户可添加成员时，末尾多一项添加按钮
  private boolean editable;
  /**
   * juBase is read only by the add button's ShareCommand, which receives null if setJuBase was
   * never called.
   */
  private JuBase juBase;

  public LeaguerAdapter(Context context) {
    this.context = context;
  }

  public LeaguerAdapter(Context context, boolean editable) {
    this.context = context;
    this.editable = editable;
  }

  public void setJuBase(JuBase juBase) {
    this.juBase = juBase;
  }

  /**
   * View type 2 inflates the member layout, and any other type inflates the edit layout that holds
   * the add icon.
   */
  public CommonViewHolder createItem(ViewGroup parent, int viewType) {
    return CommonViewHolder.create(LayoutInflater.from(context).inflate(viewType == 2 ?
        R.layout.listitem_ju_leaguer : R.layout.listitem_ju_detail_edit_leaguer, parent, false));
  }

  public void bindItem(final CommonViewHolder holder, int position) {
    if (getItemViewType(position) == 2) {
      bindLeaguer(holder, position);
    } else {
      bindAddButton(holder, position);
    }
  }

  private void bindLeaguer(CommonViewHolder holder, int position) {
    final JuLeaguerVO vo = getLeaguer(position);
    holder.getItemView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping a member opens that user's friend info with a fixed source and the succeeded ju
        // status.
        RouteProxy.openFriendInfoWithSource(context, 0, vo.getUserId(), Constant.juStatusSucceed);
      }
    });

    ProfileView ivAvatar = holder.findView(R.id.iv_avatar);
    ivAvatar.setDefaultProfile(vo.getNickName());
    ivAvatar.setProfile(vo.getAvatarUrl());
    // Invitees are drawn at half opacity. The else branch restores full opacity because holders
    // are recycled.
    if (vo.getRole().equals(Role.INVITEE)) {
      ivAvatar.setAlpha(0.5f);
    } else {
      ivAvatar.setAlpha(1.0f);
    }
    // Only Owner sets a badge. The badge image is cleared for other roles because recycled
    // holders keep the previous image.
    switch (vo.getRole()) {
      case Owner:
        holder.setImageResource2(R.id.iv_role_badge, R.drawable.chat_module_ic_crown);
        break;
      default:
        ImageView ivBadge = holder.findView(R.id.iv_role_badge);
        ivBadge.setImageDrawable(null);
        break;
    }

    // Enrolled members show the enrolled icon, non-enrolled invitees show the schedule icon, and
    // everyone else hides the icon, so every path sets its visibility.
    if (vo.ifEnrolled()) {
      holder.setVisibility2(R.id.iv_is_enrolled, View.VISIBLE);
      holder.setImageResource2(R.id.iv_is_enrolled, R.drawable.chat_module_ic_is_enrolled);
    } else {

      if (vo.getRole().equals(Role.INVITEE)) {
        holder.setVisibility2(R.id.iv_is_enrolled, View.VISIBLE);
        holder.setImageResource2(R.id.iv_is_enrolled, R.drawable.chat_module_ic_schedule);
      } else {
        holder.setVisibility2(R.id.iv_is_enrolled, View.GONE);
      }
    }
  }

  private void bindAddButton(CommonViewHolder holder, int position) {
    ImageView ivAdd = holder.findView(R.id.iv_edit_leaguer);
    ivAdd.setImageResource(R.drawable.chat_module_ic_chat_detail_add_leaguer);

    holder.getItemView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The click casts context to BaseActivity, so the adapter must be built with such an
        // activity for this button to work.
        new ShareCommand((BaseActivity) context, juBase).execute();
      }
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((CommonViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItem(parent, viewType);
  }

  @Override
  public int getItemCount() {
    // A null list gives zero items, so getItemViewType, which reads leaguers.size(), is never
    // asked before data is set.
    return leaguers != null ? leaguers.size() + extraCount : 0;
  }

  //2 为成员项，1 为末尾的添加按钮
  @Override
  public int getItemViewType(int position) {
    // With 3 leaguers and extraCount 1 there are 4 items, and position 3 equals size 3, so it
    // becomes the add button. With extraCount 0 no position reaches size.
    return position == leaguers.size() ? 1 : 2;
  }

  /**
   * A fresh JuLeaguerVOImpl is wrapped around the raw leaguer on every bind.
   */
  private JuLeaguerVO getLeaguer(int index) {
    final JuLeaguer juLeaguer = leaguers.get(index);
    return new JuLeaguerVOImpl(juLeaguer);
  }

  public void setLeaguers(List<JuLeaguer> data) {
    // The caller's list itself is kept, and the add button is always dropped.
    this.leaguers = data;
    this.extraCount = 0;
    notifyDataSetChanged();
  }

  /**
   * The add button appears when the current user has role 1 or 2, or admin permission is passed
   * in. If the current user is absent from allLeaguers, extraCount is 0.
   * enrolledLeaguers is appended after all leaguers, so a member in both lists appears twice.
   */
  public void mergeLeaguers(List<JuLeaguer> allLeaguers, List<JuLeaguer> enrolledLeaguers, boolean isAdminPermitteded) {
    // A new list is used so that a list passed earlier to setLeaguers is left untouched.
    leaguers = new ArrayList<>();
    leaguers.addAll(allLeaguers);

    extraCount = 0;
    // Only the first entry matching the current user decides the button, and the loop stops there.
    for (JuLeaguer juLeaguer : allLeaguers) {
      if (juLeaguer.id.equals(UserSession.getCurrentUserId())) {
        if (juLeaguer.role == 1 || juLeaguer.role == 2 || isAdminPermitteded) {
          extraCount = 1;
        } else {
          extraCount = 0;
        }
        break;
      }
    }

    // The add button index follows the combined size. For example, 3 leaguers plus 2 enrolled give
    // size 5, and position 5 is the button.
    if (!CollectionUtils.isEmpty(enrolledLeaguers)) {
      leaguers.addAll(enrolledLeaguers);
    }

    notifyDataSetChanged();
  }
}
