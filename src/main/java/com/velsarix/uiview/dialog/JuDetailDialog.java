/*
 * Shows the details of one ju in a full-width dialog anchored to the bottom of the screen.
 * onCreate inflates the layout, initViews wires the views, and loadData fetches either the share
 * detail (when a share id is present) or the plain detail. Either way the leaguer list is sorted
 * off the main thread, then bindData fills the header, status, album, action and member blocks.
 * The action block calls back into the join, enroll and apply methods; each posts a request, then
 * opens chat or reloads on success. Error code -5 asks the user to confirm and retries with
 * confirmed set to true. bindData must run before onChat, since onChat reads the stored ju.
 */
package com.velsarix.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.ExceptionView;
import com.velsarix.calltogether.common_library.uiview.ObservableScrollView;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuShareDetail;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.uiview.R;

import java.util.Collections;
import java.util.HashMap;

import rx.functions.Func1;

public class JuDetailDialog extends Dialog implements View.OnClickListener, JuDetailActionBlock.OnEventListener {
    private TextView noticeText;
    private ImageView closeButton;
    private ObservableScrollView scrollView;
    private JuCardBinder headBlock;
    private EnrollStatusHolder statusBlock;
    private JuAvatarGroup albumBlock;
    private JuDetailActionBlock actionBlock;
    private JuMemberListPresenter membersAdapter;
    private ExceptionView exceptionView;
    private View actionLayout;
    private TextView expandButton;
    private View enrollNoticeLayout;

    /**
     * Holds the close button's layout top margin from before any scrolling; 0 means it has not
     * been captured yet.
     */
    private int closeButtonTopMargin;
    /**
     * Pixel distance the close button may rise with the scroll before it stays pinned.
     */
    private int topMarginOffset;
    /**
     * Scroll position in pixels at which the close button's icon is swapped.
     */
    private int imageSwitchOffset;
    private From from;
    private String shareId;
    private String juId;
    /**
     * Stays null until the first successful bindData; onChat needs it for the tid.
     */
    private JuBase ju;

    @Override
    public void onJoinAndEnroll(boolean confirmed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        // way is 1 when there is no share id and 3 when the dialog came from a share; associatedId
        // carries the share id, which may be null.
        params.put("way", TextUtils.isEmpty(shareId) ? 1 : 3);
        params.put("associatedId", shareId);
        params.put("confirmed", confirmed);
        RetrofitStore.getInstance().getApiService().provideApi(JuApi.class)
                .joinAndEnroll(params).subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>(getContext(), true) {
            @Override
            protected void onSuccess(Object data) {
                onChat();
            }

            @Override
            protected void onError(String message, int errorCode) {
                // The base handler runs first, then the error code picks the follow-up.
                super.onError(message, errorCode);
                // -5: the server asks for confirmation, retry with confirmed = true
                if (errorCode == -5) {
                    CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                    builder.setMessage(message).setLeftText(getContext().getString(R.string.cancel))
                            .setRightText(getContext().getString(R.string.ok))
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, int index) {
                                    // Only index 1 retries, now with confirmed true; any other
                                    // button just closes the prompt.
                                    if (index == 1) {
                                        onJoinAndEnroll(true);
                                    }
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (errorCode == -1231) {
                    new CTDialogFactory.DialogBuilder(getContext())
                            .setMessage("该局已变更为需要申请加入，是否继续申请？")
                            .setLeftText(getContext().getString(R.string.cancel))
                            .setRightText(getContext().getString(R.string.ok))
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, int index) {
                                    if (index == 1) {
                                        onApply(true);
                                    }
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The event is tracked when the request is sent, not when it succeeds.
        MtaAnalytics.getInstance().trackEvent("CardDetail_EnrollBtn");
    }

    @Override
    public void onEnroll(boolean confirmed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        params.put("confirmed", confirmed);
        RetrofitStore.getInstance().getApiService().provideApi(JuApi.class).enroll(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(ResultTransformers.resultTransformer())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        onChat();
                    }

                    @Override
                    protected void onError(String message, int errorCode) {
                        super.onError(message, errorCode);
                        if (errorCode == -5) {
                            CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                            builder.setMessage(message).setLeftText(getContext().getString(R.string.cancel))
                                    .setRightText(getContext().getString(R.string.ok))
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int index) {
                                            if (index == 1) {
                                                onEnroll(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else if (errorCode == -1231) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            loadData();
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MtaAnalytics.getInstance().trackEvent("CardDetail_EnrollBtn");
    }

    @Override
    public void onChat() {
        dismiss();
        RouteProxy.openJuChat(getContext(), juId, String.valueOf(ju.tid));
    }

    @Override
    public void onJoin(boolean confirmed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        params.put("way", TextUtils.isEmpty(shareId) ? 1 : 3);
        params.put("associatedId", shareId);
        params.put("confirmed", confirmed);
        RetrofitStore.getInstance().getApiService().provideApi(JuApi.class).join(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        onChat();
                    }

                    @Override
                    protected void onError(String message, int errorCode) {
                        super.onError(message, errorCode);
                        if (errorCode == -5) {
                            CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                            builder.setMessage(message).setLeftText(getContext().getString(R.string.cancel))
                                    .setRightText(getContext().getString(R.string.ok))
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int index) {
                                            if (index == 1) {
                                                onJoin(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else if (errorCode == -1231) {
                            new CTDialogFactory.DialogBuilder(getContext())
                                    .setMessage("该局已变更为需要申请加入，是否继续申请？")
                                    .setLeftText(getContext().getString(R.string.cancel))
                                    .setRightText(getContext().getString(R.string.ok))
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int index) {
                                            if (index == 1) {
                                                onApply(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MtaAnalytics.getInstance().trackEvent("CardDetail_JoinBtn");
    }

    @Override
    public void onApply(boolean confirmed) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("juId", juId);
        params.put("shareId", shareId);
        params.put("confirmed", confirmed);
        RetrofitStore.getInstance().getApiService().provideApi(JuApplyApi.class).add(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(getContext(), true) {
                    @Override
                    protected void onSuccess(Object data) {
                        loadData();
                    }

                    @Override
                    protected void onError(String message, int errorCode) {
                        super.onError(message, errorCode);
                        // -1000 reloads without a toast, beyond whatever the base handler does.
                        if (errorCode == -1000) {
                            loadData();
                        } else if (errorCode == -5) {
                            CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                            builder.setMessage(message).setLeftText(getContext().getString(R.string.cancel))
                                    .setRightText(getContext().getString(R.string.ok))
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int index) {
                                            if (index == 1) {
                                                onApply(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else if (errorCode == -1231) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            loadData();
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. out_cancel_view has no field, so it is matched by its
        // resource id.
        if (v.getId() == exceptionView.getId()) {
            loadData();
        } else if (v.getId() == expandButton.getId()) {
            // Expanding removes the line limit and hides the button until the next bind adds a new
            // layout listener.
            expandButton.setVisibility(View.GONE);
            noticeText.setMaxLines(Integer.MAX_VALUE);
        } else if (v.getId() == closeButton.getId() || v.getId() == R.id.out_cancel_view) {
            dismiss();
        }
    }

    public JuDetailDialog(@NonNull Context context, String juId, String shareId) {
        // Callers that give no origin are treated as OTHER.
        this(context, juId, shareId, From.OTHER);
    }

    public JuDetailDialog(@NonNull Context context, String juId, String shareId, From from) {
        super(context, R.style.CustomDialog_JuDetail);
        this.juId = juId;
        this.shareId = shareId;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ju_detail);
        initViews();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width and gravity are set on each start, so the window fills the screen width and sits
        // at the bottom.
        getWindow().getAttributes().width = TextFormatter.ScreenUtils.getScreenWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialog_animation);
    }

    /**
     * The action block gets this dialog as its listener, which is how its buttons reach onJoin,
     * onEnroll, onJoinAndEnroll and onApply.
     */
    private void initViews() {
        enrollNoticeLayout = findViewById(R.id.layout_enroll_notice);
        noticeText = (TextView) findViewById(R.id.text_notice);
        expandButton = (TextView) findViewById(R.id.btn_all);
        expandButton.getPaint().setFakeBoldText(true);
        expandButton.setOnClickListener(this);
        actionLayout = findViewById(R.id.layout_action);
        headBlock = new JuCardBinder(findViewById(R.id.layout_ju_detail_head));
        statusBlock = new EnrollStatusHolder(findViewById(R.id.layout_ju_detail_status));
        albumBlock = new JuAvatarGroup(findViewById(R.id.layout_ju_detail_album));
        actionBlock = new JuDetailActionBlock(actionLayout, this);
        membersAdapter = new JuMemberListPresenter((RecyclerView) findViewById(R.id.rcv_members));
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
        exceptionView.setOnClickListener(this);
        // moves the close button up with the scroll and swaps its icon past the header
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int scrollY, int oldL, int oldY) {
                // The layout params are changed in place. Example: with a captured margin of 150
                // and topMarginOffset 110, a scroll to 40 gives a margin of 110, and any scroll of
                // 110 or more pins it at 40.
                RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                // The margin is captured on the first scroll event, before this listener has
                // changed it.
                if (closeButtonTopMargin == 0) {
                    closeButtonTopMargin = closeParams.topMargin;
                }
                // This branch covers a jump from above the offset to past it in one event, which
                // the branch below would miss. While both old and new positions are past the
                // offset, nothing changes.
                if (scrollY >= topMarginOffset && oldY < topMarginOffset) {
                    closeParams.topMargin = closeButtonTopMargin - topMarginOffset;
                } else if (scrollY < topMarginOffset) {
                    closeParams.topMargin = closeButtonTopMargin - scrollY;
                }

                // Crossing imageSwitchOffset in either direction swaps the icon and sets the
                // pinned margin, overriding any margin set above for this event.
                if (oldY < imageSwitchOffset && scrollY >= imageSwitchOffset) {
                    closeButton.setImageResource(R.drawable.ic_close_dialog);

                    closeParams.topMargin = closeButtonTopMargin - topMarginOffset;
                } else if (oldY >= imageSwitchOffset && scrollY < imageSwitchOffset) {
                    closeButton.setImageResource(R.drawable.ic_close_dialog_trans);
                    closeParams.topMargin = closeButtonTopMargin - topMarginOffset;
                }
                // Editing layout params in place does not trigger a layout by itself, so one is
                // requested.
                closeButton.requestLayout();
            }
        });

        // Both offsets are dimension resources converted to pixels; the listener compares them
        // with scroll positions, which are also in pixels.
        topMarginOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_110);
        imageSwitchOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_442);
        findViewById(R.id.out_cancel_view).setOnClickListener(this);

    }

    /**
     * Serves the first load, the retry from the exception view and reloads after actions. A
     * non-empty share id picks the share endpoint, which also returns apply state.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(shareId)) {
            loadShareDetail();
        } else {
            loadJuDetailForView();
        }
    }

    private void loadJuDetailForView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        // The sort runs in map on the io scheduler before results move to the main thread, and it
        // reorders juLeaguers in place.
        RetrofitStore.getInstance().getApiService().provideApi(JuApi.class).juDetailForView(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer()).map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        JuBase juBase = (JuBase) o;
                        Collections.sort(juBase.juLeaguers, new LeaguerComparator());
                        return juBase;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<JuBase>(getContext(), true) {
            @Override
            protected void onSuccess(JuBase data) {
                // The plain detail has no share-specific fields, so these arguments are null.
                bindData(data, null, null, null);
            }

            @Override
            protected void onError(String message) {
                showErrorState(true);
            }
        });
    }

    private void showErrorState(boolean showError) {
        // INVISIBLE keeps the content's space in the layout while the exception view shows. The
        // close button is always shown, so the dialog can be dismissed from the error state.
        scrollView.setVisibility(showError ? View.INVISIBLE : View.VISIBLE);
        actionLayout.setVisibility(showError ? View.INVISIBLE : View.VISIBLE);
        exceptionView.setVisibility(showError ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void loadShareDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", shareId);
        RetrofitStore.getInstance().getApiService().provideApi(ShareApi.class).detail(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer()).map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        JuShareDetail juShareDetail = (JuShareDetail) o;
                        Collections.sort(juShareDetail.body.juLeaguers, new LeaguerComparator());
                        return juShareDetail;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<JuShareDetail>() {
            @Override
            protected void onSuccess(JuShareDetail data) {
                // The share response wraps the ju in body and adds the apply status, share status
                // and abate reason for the action block.
                bindData(data.body, data.applyStatus, data.status, data.abateReason);
            }

            @Override
            protected void onError(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                // A toast is shown before switching to the error state.
                showErrorState(true);
            }
        });
    }

    private void bindData(JuBase data, Integer applyStatus, Integer status, String abateReason) {
        // Status 5 shows "dissolved" and 6 shows "frozen" in a notice that cannot be cancelled.
        // Binding still continues below, and choosing index 1 also closes this dialog.
        if ((data.status == 5 || data.status == 6)) {
            CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
            builder.setRightText(getContext().getString(R.string.ok))
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setMessage(data.status == 5 ? "该局已解散" : "该局已冻结")
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int index) {
                            dialog.dismiss();
                            if (index == 1) {
                                dismiss();
                            }
                        }
                    }).create().show();
        }
        // The ju is stored before the blocks are bound, so later action callbacks can reach onChat
        // with a tid.
        this.ju = data;
        // A successful bind clears any error state left by an earlier failed load.
        showErrorState(false);
        headBlock.bind(data);
        statusBlock.bind(data);
        albumBlock.setMode(1);
        albumBlock.setPhotos(data.album);
        // The share-only values are null on the plain detail path, and shareId may be empty, so
        // the action block gets whatever the load returned.
        actionBlock.updateActionButtons(data, from, shareId, applyStatus, status, abateReason);
        membersAdapter.setJu(data);
        if (TextUtils.isEmpty(data.notice)) {
            // An empty or null notice hides the whole notice section.
            enrollNoticeLayout.setVisibility(View.GONE);
        } else {
            enrollNoticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(data.notice);
            // collapse long notices to three lines and offer the expand button
            noticeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    expandButton.setVisibility(noticeText.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    noticeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A notice that lays out in five lines shows the expand button and is then cut
                    // to three; a notice of three lines or fewer keeps its full height.
                    if (noticeText.getLineCount() > 3) {
                        noticeText.setMaxLines(3);
                    }
                }
            });
        }
    }

    /**
     * The origin is passed with each bind to the action block's updateActionButtons; both
     * constructors set it, with OTHER as the default.
     */
    public enum From {
        ENROLL_APPLY,//局务报名审核
        INVITATION,//邀请
        ENROLL_FROM_CHATVIEW,//从局务阵营界面去报名
        APPLY_LIST,//从申请加入局列表中进
        OTHER
    }
}
