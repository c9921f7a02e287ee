/*
 * Shows a bottom-anchored, full-width dialog for one ju fetched by id, with a tip for the current
 * user, a highlighted enrollment count, the start time and a countdown, the address, and a
 * horizontal list of enrolled leaguers. onCreate binds the views and starts an asynchronous load.
 * The result is stored in ju, and fillViews then populates everything on the main thread. Until
 * that load succeeds ju is null, so onClick ignores every control except close.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.view.adapter.LeaguerAdapter;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_header.JuHeaderVOImpl;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.CalendarUtils;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.uiview.dialog.MapNavigator;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class JuDetailDialog2 extends Dialog implements View.OnClickListener {

  private ImageView ivClose;
  private ImageView ivTime;
  private ImageView ivNavigate;
  private View layoutAddress, viewChatRestart;
  private TextView tvEnrollMembers, tvTime, tvTimeDistance, tvAddressTitle, tvAddress, tvTip;
  private RecyclerView rcvMembers;
  private LeaguerAdapter membersAdapter;

  /**
   * juId is fixed at construction. ju stays null until loadJu succeeds, and it is the only source
   * read by fillViews, buildTip, buildAddress and the calendar action.
   */
  private String juId;
  private JuPO ju;

  public JuDetailDialog2(@NonNull Context context, String juId) {
    super(context, R.style.CustomDialog_JuDetail);
    this.juId = juId;
    setCanceledOnTouchOutside(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_ju_success_tip);

    initViews();
    loadJu();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Window attributes are adjusted in onStart, after the content view exists, so the dialog
    // spans the full screen width and sits at the bottom with the shared dialog animation.
    getWindow().getAttributes().width = ScreenUtils.getScreenWidth(getContext());
    getWindow().getAttributes().gravity = Gravity.BOTTOM;
    getWindow().setWindowAnimations(com.velsarix.uiview.R.style.dialog_animation);
  }

  private void loadJu() {
    // The repository call runs on the io scheduler and delivers on the main thread, because
    // fillViews touches views directly.
    JuRepository.getInstance().getJu(juId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<JuPO>() {
          @Override
          protected void onSuccess(JuPO ju) {
            JuDetailDialog2.this.ju = ju;
            fillViews();
          }

          @Override
          protected void onFailure(String error) {
            // On failure ju remains null and nothing is filled, so the layout keeps its defaults
            // and only the close button responds.
            super.onFailure(error);
          }
        });
  }

  private void initViews() {
    ivClose = findViewById(R.id.img_close);
    ivTime = findViewById(R.id.img_time);
    ivNavigate = findViewById(R.id.img_navigate);
    layoutAddress = findViewById(R.id.layout_address);
    viewChatRestart = findViewById(R.id.view_chat_restart);
    tvTip = findViewById(R.id.tv_tip);
    tvEnrollMembers = findViewById(R.id.tv_enroll_members);
    tvTime = findViewById(R.id.tv_time);
    tvTimeDistance = findViewById(R.id.tv_time_distance);
    tvAddressTitle = findViewById(R.id.tv_address_title);
    tvAddress = findViewById(R.id.tv_address);

    ivClose.setOnClickListener(this);
    ivTime.setOnClickListener(this);
    ivNavigate.setOnClickListener(this);
    viewChatRestart.setOnClickListener(this);

    tvTip.getPaint().setFakeBoldText(true);

    rcvMembers = findViewById(R.id.rcv_members);
    // The members list scrolls horizontally and is not reversed.
    rcvMembers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    membersAdapter = new LeaguerAdapter(getContext());
    rcvMembers.setAdapter(membersAdapter);
  }

  private void fillViews() {
    // buildTip may return an empty string, which leaves the tip blank.
    tvTip.setText(buildTip());

    SpannableString spannableString = new SpannableString(
        getContext().getString(R.string.ju_enroll_number, ju.getJuCategoryName(), ju.getEnrollNum()));
    //高亮文案中的报名人数部分
    int start = ju.getJuCategoryName().length() + 5;
    // The span runs from the category name length plus 5 up to four characters before the end, so
    // it depends on the exact shape of the ju_enroll_number text. For example, a two-character
    // name and a 12-character result highlight index 7 only, since the end index 8 is exclusive.
    int end = spannableString.length() - 4;
    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_link_color)), start, end,
        0);
    tvEnrollMembers.setText(spannableString);

    tvTime.setText(TimeFormatter.formatDateTime(ju.getJuBeginTime()));
    // The countdown is computed once, when the views are filled, and is not refreshed. A begin
    // time already past passes a negative duration to formatDuration.
    tvTimeDistance.setText("距离开始还有 " + TimeFormatter.formatDuration(ju.getJuBeginTime() - System.currentTimeMillis()));
    if (!TextUtils.isEmpty(ju.getJuAddressTitle())) { //有地址
      tvAddressTitle.setText(ju.getJuAddressTitle());
      tvAddress.setText(ju.getJuAddressAddress());
      tvAddress.setVisibility(View.VISIBLE);
      // Only this branch makes the address row clickable, so without an address title tapping it
      // does nothing.
      layoutAddress.setOnClickListener(this);
      ivNavigate.setVisibility(View.VISIBLE);
    } else {
      // Without an address title, the fourth entry of the full region list becomes the title. That
      // list must hold at least four entries, or get throws.
      tvAddressTitle.setText(ju.getJuAddressFullRegion().get(3).name);
      tvAddress.setVisibility(View.GONE);
      ivNavigate.setVisibility(View.GONE);
    }

    // Observable.from walks the leaguers synchronously, keeps only enrolled ones and emits them as
    // one list, and observeOn posts the delivery to the main thread. setLeaguers also clears the
    // adapter's extra item, so this dialog never shows an add button.
    Observable.from(ju.getJuLeaguers())
        .filter(new Func1<JuLeaguer, Boolean>() {
          @Override
          public Boolean call(JuLeaguer juLeaguer) {
            return juLeaguer.enrolled;
          }
        })
        .toList()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<List<JuLeaguer>>() {
          @Override
          protected void onSuccess(List<JuLeaguer> list) {
            membersAdapter.setLeaguers(list);
          }

          // Errors are ignored, and the adapter keeps no data, so the member list shows nothing.
          @Override
          protected void onFailure(String error) {

          }
        });
  }

  /**
   * Picks the tip by finding the current user among the leaguers. An enrolled user gets the
   * reminder text. A non-enrolled user gets an empty tip when a positive cap is reached, for
   * example max 6 with 6 enrolled, and otherwise gets the prompt to enroll. A cap of 0 or less is
   * never treated as full.
   */
  private String buildTip() {
    for (JuLeaguer item : ju.getJuLeaguers()) {
      if (item.id.equals(UserSession.getCurrentUserId())) {
        return item.enrolled ? "请确认时间地点，不要迟到哦！" :
               ju.getMaxLeaguerNum() > 0 && ju.getEnrollNum() >= ju.getMaxLeaguerNum() ? "" :
               "位置不多，赶紧报名吧";
      }
    }
    // Also reached when the current user is not among the leaguers.
    return "";
  }

  @Override
  public void onClick(View v) {
    // Close is checked before the null guard, so the dialog can be closed while loading is still
    // pending.
    if (v.getId() == ivClose.getId()) {
      dismiss();
    } else if (ju == null) {
      return;
    } else if (v.getId() == viewChatRestart.getId()) {
      dismiss();
      RouteProxy.openJuChat(getContext(), juId, String.valueOf(ju.getTeamId()));
    } else if (v.getId() == ivTime.getId()) {
      showCalendarDialog();
    } else if (v.getId() == layoutAddress.getId()) {
      RouteProxy.openShowAddress(getContext(), buildAddress());
    } else if (v.getId() == ivNavigate.getId()) {
      MapNavigator.showNavigationChooser(getContext(), buildAddress());
    }
  }

  /**
   * Both buttons first dismiss the confirmation dialog, and only button ordinal 1 adds the event.
   * The event title is the category name with a suffix, the location comes from JuHeaderVOImpl,
   * and the time is the ju begin time.
   */
  private void showCalendarDialog() {
    new CTDialogFactory.DialogBuilder(getContext())
        .setMessage("是否把局添加到日历？")
        .setLeftText(getContext().getString(R.string.cancel))
        .setRightText(getContext().getString(R.string.ok))
        .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
          @Override
          public void onDialogButtonClick(Dialog dialog, int buttonOrdinal) {
            dialog.dismiss();
            if (buttonOrdinal == 1) {
              CalendarUtils.addEvent(getContext(),
                  String.format(Locale.CHINA, "%s局", ju.getJuCategoryName()),
                  new JuHeaderVOImpl(ju).getAddress(),
                  ju.getJuBeginTime());
            }
          }
        })
        .create()
        .show();
  }

  /**
   * Each call builds a new CTAddress from the ju's coordinates and address fields. The same shape
   * feeds both the address screen and the navigation chooser.
   */
  private CTAddress buildAddress() {
    final CTAddress address = new CTAddress();
    address.setLat(ju.getJuAddressLat());
    address.setLng(ju.getJuAddressLng());
    address.setAddress(ju.getJuAddressAddress());
    address.setTitle(ju.getJuAddressTitle());
    address.setDesc(ju.getJuAddressDesc());
    return address;
  }
}
