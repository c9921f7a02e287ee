/*
 * Shows one ju, found by the id passed in the launching intent, and lets the user edit it, exit,
 * dismiss, mute or pin it. On create, the id is read, a load is requested from the shared
 * JuViewModel singleton, and observers are attached. Each successful result for this id reaches
 * bindJuDetail, which wraps the JuPO in a JuDetailVOAdapter and pushes each item's text, enabled
 * state and visibility into its row. Most edits are sent as JuUpdate objects through
 * JuViewModel.updateJu, and their results come back to rebind the screen. Exit and dismiss go
 * through the page's own JuDetailViewModel.
 */
package com.velsarix.calltogether.chat_module.ju_detail.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.ju_detail.model.address.SelectedAddress;
import com.velsarix.calltogether.chat_module.ju_detail.model.category.CategoryConverter;
import com.velsarix.calltogether.chat_module.ju_detail.v.adapter.EnrollMemberAdapter;
import com.velsarix.calltogether.chat_module.ju_detail.vm.JuDetailViewModel;
import com.velsarix.calltogether.chat_module.ju_detail.vo.ItemVO;
import com.velsarix.calltogether.chat_module.ju_detail.vo.JuDetailVO;
import com.velsarix.calltogether.chat_module.ju_detail.vo.JuDetailVOAdapter;
import com.velsarix.calltogether.chat_module.ju_detail.vo.address.AddressMapper;
import com.velsarix.calltogether.chat_module.ju_detail.vo.allow.AllowableMapper;
import com.velsarix.calltogether.chat_module.ju_detail.vo.forbidden.ForbiddenMapper;
import com.velsarix.calltogether.chat_module.repository.ju.JuUpdateRequest;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.session.module.input.menu.JuMenuManager;
import com.velsarix.calltogether.chat_module.session.module.input.menu.commands.ShareCommand;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.common_library.uiview.WrapHeightGridLayoutManager;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.switchbutton.SwitchButton;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.db.store.UnreadMsgCountStore;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.mine.model.PhotoItem;
import com.velsarix.mine.holder.EditPhotoViewHolder;
import com.velsarix.uiview.JuVo.JuBaseMapper;
import com.velsarix.uiview.dialog.ChooseCategoryDialog;
import com.velsarix.uiview.dialog.JuAvatarGroup;
import com.velsarix.uiview.itemview.ItemArrowRightView;
import com.velsarix.uiview.other.PeopleNumberPicker;
import com.velsarix.uiview.time_picker.TimePicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

/**
 * Routed screen that also acts as the upload listener for album photos and as a photo event
 * listener. The fields hold row views looked up once in bindViews, plus the ju state that is
 * refreshed on every bind.
 */
@Route("JuDetailActivity")
public final class JuDetailActivity extends BaseActivity implements FileUploadUtils.OnUploadListener, EditPhotoViewHolder.OnEventListener {
    private JuDetailViewModel viewModel;
    /**
     * Read only from the launch intent and never reassigned. Every load, update, route and
     * observer filter keys on it, so it has to be set before observeData runs.
     */
    private String juId;
    /**
     * Filled from the bound ju in bindJuDetail, so it has no value until the first successful
     * load. removeLocalJu needs it to delete the local record after an exit or dismiss.
     */
    private String teamId;
    /**
     * Latest JuPO passed to bindJuDetail. bindLeaguer reads its open-invite flag when it first
     * builds the member adapter, which is why bindJuDetail assigns this before any row is bound.
     */
    private JuPO currentJu;
    private ItemArrowRightView titleItem;
    private ItemArrowRightView qrCodeItem;
    private ItemArrowRightView typeItem;
    private ItemArrowRightView categoryItem;
    private ItemArrowRightView beginTimeItem;
    private ItemArrowRightView addressItem;
    private ItemArrowRightView peopleItem;
    private ItemArrowRightView memoItem;
    private TextView noticeTitleView;
    private ImageView noticeEditImage;
    private TextView noticeContentView;
    private TextView expandNoticeView;
    private TextView enrollNumView;
    private LinearLayout allMemberLayout;
    private TextView allMemberView;
    private RecyclerView leaguerRecycler;
    private ItemArrowRightView enrollEndTimeItem;
    private View adminOptionItem;
    private SwitchView inviteSwitch;
    private SwitchView applySwitch;
    private ItemArrowRightView authorityItem;
    private ItemArrowRightView forbiddenItem;
    private ItemArrowRightView setAdminItem;
    private ItemArrowRightView transferItem;
    private SwitchView disturbSwitch;
    private SwitchView topSwitch;
    private UITextButton exitButton;
    private UITextButton dismissButton;
    private View inviteDivider;
    private View applyDivider;
    /**
     * Built around the album row in bindViews. bindAlbum hands it the photo list, juId and the
     * edit right each time the album is non-empty.
     */
    private JuAvatarGroup albumDialog;
    private View albumItem;
    private TextView albumNumView;
    private RelativeLayout emptyAddPhotoLayout;
    private TextView emptyText;
    private ImageView emptyAddPhotoImage;
    private TextView adminOptionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        initViewModel();
        setContentView(R.layout.activity_ju_detail);
        bindViews();
        setupTitle();
        loadJuDetail();
        observeData();
    }

    private void loadJuDetail() {
        // Only asks the shared JuViewModel to load; nothing is returned here. The ju arrives later
        // through juLiveData, which observeData watches.
        JuViewModel.getInstance().loadJu(juId);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(JuDetailViewModel.class);
    }

    private void parseIntent(Intent intent) {
        // Extras are read only when the intent carries a non-empty bundle; the id is taken from
        // the router's ju-detail key.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra(RouteProxy.JuDetailParams.juIdKey);
        }
    }

    /**
     * Looks up every row once. The bind methods only reuse these references, so none of them may
     * run before this. Section titles and the exit and dismiss buttons get fake bold text through
     * their paint.
     */
    private void bindViews() {
        titleItem = findViewById(R.id.item_title);
        qrCodeItem = findViewById(R.id.item_qr_code);
        typeItem = findViewById(R.id.item_ju_type);
        categoryItem = findViewById(R.id.item_ju_category);
        beginTimeItem = findViewById(R.id.item_ju_begin_time);
        addressItem = findViewById(R.id.item_ju_location);
        addressItem.setMaxLine(2);
        peopleItem = findViewById(R.id.item_ju_people_count);
        memoItem = findViewById(R.id.item_memo);
        noticeTitleView = findViewById(R.id.tv_ju_notice_title);
        noticeTitleView.getPaint().setFakeBoldText(true);
        noticeEditImage = findViewById(R.id.iv_edit_ju_notice);
        noticeContentView = findViewById(R.id.tv_ju_notice_content);
        expandNoticeView = findViewById(R.id.tv_expand_notice);
        enrollNumView = findViewById(R.id.tv_ju_enroll_num);
        enrollNumView.getPaint().setFakeBoldText(true);
        allMemberLayout = findViewById(R.id.ll_all_member);
        allMemberView = findViewById(R.id.tv_all_member);
        leaguerRecycler = findViewById(R.id.rcv_edit_leaguer);
        adminOptionView = findViewById(R.id.tv_admin_option);
        adminOptionView.getPaint().setFakeBoldText(true);
        adminOptionItem = findViewById(R.id.item_admin_option);
        enrollEndTimeItem = findViewById(R.id.item_enroll_end_time);
        inviteSwitch = findViewById(R.id.switch_invite);
        applySwitch = findViewById(R.id.switch_apply);
        authorityItem = findViewById(R.id.item_authority_leaguer);
        forbiddenItem = findViewById(R.id.item_forbidden_leaguer);
        setAdminItem = findViewById(R.id.item_set_admin);
        transferItem = findViewById(R.id.item_transfer_ju);
        disturbSwitch = findViewById(R.id.sw_disturbing);
        topSwitch = findViewById(R.id.sw_stick_ju);
        exitButton = findViewById(R.id.uitb_exit_ju);
        exitButton.getPaint().setFakeBoldText(true);
        dismissButton = findViewById(R.id.uitb_dismiss_ju);
        dismissButton.getPaint().setFakeBoldText(true);
        inviteDivider = findViewById(R.id.divider_for_switch_invite);
        applyDivider = findViewById(R.id.divider_for_switch_apply);
        // The album helper and albumItem wrap the same view id: the helper is used for data,
        // albumItem for showing or hiding the row.
        albumDialog = new JuAvatarGroup(findViewById(R.id.item_ju_detail_album));
        albumItem = findViewById(R.id.item_ju_detail_album);
        albumNumView = findViewById(R.id.tv_album_num);
        emptyAddPhotoLayout = findViewById(R.id.ju_detail_empty_add_photo);
        emptyAddPhotoImage = findViewById(R.id.img_empty_add_photo);
        emptyText = findViewById(R.id.tv_ju_detail_empty);
        // Making the title row focusable and requesting focus for it means the screen opens with
        // focus on this row.
        titleItem.setFocusable(true);
        titleItem.setFocusableInTouchMode(true);
        titleItem.requestFocus();
    }

    private void setupTitle() {
        setTitleText("局详情");
    }

    /**
     * Registers four observers tied to this activity: the load stream and the update stream of the
     * shared JuViewModel, then the dismiss and exit results of the page view model.
     */
    private void observeData() {
        // Results for every ju pass through the shared stream, so the handler first drops anything
        // whose id differs from juId. Only a succeed status whose data also carries this id
        // reaches bindJuDetail; every other status is ignored.
        JuViewModel.getInstance().juLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleJuChange((Result2<JuPO>) o);
            }

            public void handleJuChange(@Nullable Result2<JuPO> result) {
                if (!juId.equals(result.getId())) {
                    return;
                }
                switch (result.getStatus()) {
                    case succeed:
                        // The id inside the data is checked as well as the result id before
                        // anything is bound.
                        if (juId.equals(result.getData().getJuId())) {
                            bindJuDetail(result.getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Update stream: each successful update for this ju rebinds every row. A failed one only
        // shows a toast with the returned message.
        JuViewModel.getInstance().juUpdateLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleJuUpdate((Result2<JuPO>) o);
            }

            public void handleJuUpdate(@Nullable Result2<JuPO> result) {
                if (!juId.equals(result.getId())) {
                    return;
                }
                switch (result.getStatus()) {
                    case succeed:
                        if (juId.equals(result.getData().getJuId())) {
                            bindJuDetail(result.getData());
                        }
                        break;
                    case failed:
                        showToast("更新失败:" + result.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });

        // Dismiss and exit results use the same convention: an empty or null string means success,
        // and anything else is the error text. On success the local copy is removed, RESULT_OK is
        // set for the caller and the page closes.
        viewModel.dismissResult.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                handleDismiss((String) s);
            }

            public void handleDismiss(@Nullable String result) {
                if (!TextUtils.isEmpty(result)) {
                    showToast("局解散失败：" + result);
                } else {
                    removeLocalJu();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // Same handling as the dismiss result; only the toast prefix differs.
        viewModel.exitResult.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                handleExit((String) s);
            }

            public void handleExit(@Nullable String result) {
                if (!TextUtils.isEmpty(result)) {
                    showToast("退出局失败" + result);
                } else {
                    removeLocalJu();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void removeLocalJu() {
        // Deletes the local record keyed by teamId and juId. teamId comes from the last bind, so
        // it only holds a value after a successful load.
        JuStore.getInstance().createDBService().remove(teamId, juId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one bindAddress passes to openAddressSetting. The chosen address
        // and region come back as serializable extras, are merged into one SelectedAddress, and
        // are sent as an address-only update.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            SelectedAddress address = new SelectedAddress.Builder()
                    .setCtAddress((CTAddress) data.getSerializableExtra("address"))
                    .setRegionPO((RegionPO) data.getSerializableExtra("selected_region")).build();
            JuUpdateRequest request = new JuUpdateRequest.Builder(juId).setAddress(address.getAddress()).build();
            JuUpdate juUpdate = request.getUpdate();
            // The reply comes back through juUpdateLiveData and rebinds the screen, so nothing is
            // refreshed here.
            JuViewModel.getInstance().updateJu(juUpdate);

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // A result with request code 3 asks JuViewModel to load this ju again.
            JuViewModel.getInstance().loadJu(juId);
        }
    }

    /**
     * Runs on the first load and after every successful update, so each row bind has to tolerate
     * being repeated. The VO adapter decides, per item, what text to show and whether the row is
     * visible and enabled for the current user.
     */
    private void bindJuDetail(JuPO ju) {
        // teamId and currentJu are stored before any row is bound, because removeLocalJu and
        // bindLeaguer read them.
        this.teamId = String.valueOf(ju.getTeamId());
        this.currentJu = ju;
        JuDetailVO vo = new JuDetailVOAdapter(ju);
        bindShareItem(vo.getShareItem(), vo.getWrapperData());
        bindTitle(vo.getTitleItem(), vo.getWrapperData());
        bindQrCode(vo.getQRCodeItem(), vo.getWrapperData());
        bindType(vo.getTypeItem());
        bindCategory(vo.getCategoryItem());
        // Begin and enroll-end times are passed as raw values so the pickers can start from them
        // and compare against them.
        bindBeginTime(vo.getBeginTimeItem(), vo.getWrapperData().getJuBeginTime());
        bindAddress(vo.getAddressItem(), vo.getWrapperData());
        bindPeople(vo.getPeopleItem(), vo.getWrapperData());
        bindAlbum(vo.getAlbumItem(), vo.getWrapperData());
        bindMemo(vo.getMemoItem());
        bindNotice(vo.getNoticeItem(), vo.getWrapperData().getJuNotice());
        bindLeaguer(vo.getLeaguerItem(), vo.getWrapperData());
        bindAdminOption(vo.getAdminOptionItem());
        bindEnrollEndTime(vo.getEnrollEndTimeItem(), vo.getWrapperData().getJuBeginTime(),
                          vo.getWrapperData().getJuEnrollEndTime());
        bindInviteSwitch(vo.getOpenInviteItem(), vo.getWrapperData().getOpenInvite());
        bindApplySwitch(vo.getNeedApplyItem(), vo.getWrapperData().getNeedApply());
        bindAuthority(vo.getAllowItem(), vo.getWrapperData());
        bindForbidden(vo.getForbiddenItem(), vo.getWrapperData());
        bindSetAdmin(vo.getSetAdminItem());
        bindTransfer(vo.getTransferOwnerItem());
        // Mute and pin come straight from the JuPO rather than from an ItemVO, so the adapter
        // gives them no visibility or enabled state.
        bindDisturbSwitch(vo.getWrapperData().getDisturb());
        bindTopSwitch(vo.getWrapperData().getTop());
        bindExit(vo.getExitJuItem(), vo.getWrapperData());
        bindDismiss(vo.getDismissJuItem());
    }

    /**
     * The enabled flag drives both setEnabled and the arrow, a pattern most editable rows repeat.
     * The click listener is reattached on every bind, replacing the previous one.
     */
    private void bindType(ItemVO vo) {
        typeItem.setContent(vo.getContent());
        typeItem.setEnabled(vo.getItemEnabled());
        typeItem.setArrowVisible(vo.getItemEnabled());
        typeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openJuTypeSelect(JuDetailActivity.this, juId);
            }
        });
    }

    private void bindAlbum(ItemVO vo, JuPO wrapperData) {
        // Only admins and owners may add photos. For an empty album, they see the add icon and the
        // add text with a click handler that opens the picker; everyone else sees the no-photos
        // text and gets no handler.
        boolean hasRight = vo.isAdmin() || vo.isOwner();
        if (wrapperData.getAlbum().size() == 0) {
            albumItem.setVisibility(View.GONE);
            emptyAddPhotoLayout.setVisibility(View.VISIBLE);
            emptyAddPhotoImage.setVisibility(hasRight ? View.VISIBLE : View.GONE);
            emptyText.setText(hasRight ? "添加照片" : "暂无照片");
            if (hasRight) {
                emptyAddPhotoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickAlbumPhotos();
                    }
                });
            }
        } else {
            // With photos present, the empty layout is hidden and the row shows the count text
            // from the VO.
            albumItem.setVisibility(View.VISIBLE);
            emptyAddPhotoLayout.setVisibility(View.GONE);
            albumNumView.setText(vo.getContent());
            albumDialog.setMode(2);
            albumDialog.setData(wrapperData.getAlbum(), juId, hasRight);
        }
    }

    private void bindShareItem(ItemVO vo, final JuPO wrapperData) {
        // The share icon in the title bar is set only when the VO marks sharing visible. A click
        // runs the ShareJu command that JuMenuManager builds for this ju and records an analytics
        // event.
        if (vo.getVisibility() == View.VISIBLE) {
            setRightIconRes(R.drawable.chat_module_ic_nav_share);
            setRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JuMenuManager.create(JuDetailActivity.this, wrapperData)
                            .provideCommand(MenuVO.Symbol.ShareJu).execute();
                    MtaAnalytics.getInstance().trackEvent("JuChatSetting_ShareBtn");
                }
            });
        }
    }

    private void bindTitle(ItemVO vo, final JuPO ju) {
        titleItem.setContent(vo.getContent());
        titleItem.setVisibility(vo.getVisibility());
        titleItem.setEnabled(vo.getItemEnabled());
        titleItem.setArrowVisible(vo.getItemEnabled());
        titleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openEditJuTitle(JuDetailActivity.this, ju.getJuId());
            }
        });
    }

    private void bindQrCode(ItemVO vo, final JuPO ju) {
        // The QR row always shows the same icon. Each click first asks ShareApi for a share record
        // built from type 1, juId and channel 12. Only on success does it route to the QR page
        // with the returned share id; a failure shows the message.
        qrCodeItem.setImgContent(R.drawable.ic_qrcode_dark);
        qrCodeItem.setVisibility(vo.getVisibility());
        qrCodeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap params = new HashMap<>();
                params.put("type", 1);
                params.put("juId", juId);
                params.put("channel", 12);
                RetrofitStore.getInstance().getApiService().provideApi(ShareApi.class).add(params)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(ResultTransformers.resultTransformer())
                        .subscribe(new ApiSubscriber<ShareInfo>(activity, true) {
                    @Override
                    protected void onSuccess(ShareInfo model) {
                        RouteProxy.openJuQRCode(JuDetailActivity.this, ju.getJuId(), model.id);
                    }

                    @Override
                    protected void onFailure(String message) {
                        JuDetailActivity.this.showToast(message);
                    }
                });
            }
        });
    }

    private void bindCategory(ItemVO vo) {
        // A tap opens ChooseCategoryDialog through chooseCategory, and the chosen item is sent
        // back as a category-only update.
        categoryItem.setContent(vo.getContent());
        categoryItem.setEnabled(vo.getItemEnabled());
        categoryItem.setArrowVisible(vo.getItemEnabled());
        categoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCategory();
            }
        });
    }

    private void bindBeginTime(ItemVO vo, final long beginTime) {
        // beginTime is captured per bind, so after an update rebinds the row, the picker starts
        // from the new value.
        beginTimeItem.setContent(vo.getContent());
        beginTimeItem.setEnabled(vo.getItemEnabled());
        beginTimeItem.setArrowVisible(vo.getItemEnabled());
        beginTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBeginTime(beginTime);
            }
        });
    }

    private void bindAddress(ItemVO vo, JuPO juPO) {
        // AddressMapper rebuilds a CTAddress from the bound JuPO at click time, so the chooser
        // opens on the current address. Request code 1 sends its answer to onActivityResult.
        addressItem.setContent(vo.getContent());
        addressItem.setEnabled(vo.getItemEnabled());
        addressItem.setArrowVisible(vo.getItemEnabled());
        addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTAddress ctAddress = AddressMapper.toCTAddress(juPO);
                RouteProxy.openAddressSetting(JuDetailActivity.this, 1,
                             ctAddress);
            }
        });
    }

    private void bindPeople(ItemVO vo, final JuPO juPO) {
        // The picker gets the JuPO from this bind, so it opens on the current minimum and maximum
        // member counts.
        peopleItem.setContent(vo.getContent());
        peopleItem.setEnabled(vo.getItemEnabled());
        peopleItem.setArrowVisible(vo.getItemEnabled());
        peopleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPeopleCount(juPO);
            }
        });
    }

    private void bindMemo(ItemVO vo) {
        // Unlike most rows, memo takes no enabled state or arrow from the VO, and a click always
        // routes to the memo editor.
        memoItem.setContent(vo.getContent());
        memoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openMyJuMemo(JuDetailActivity.this, juId);
            }
        });
    }

    private void bindNotice(ItemVO vo, final String notice) {
        noticeTitleView.setText(vo.getContent());
        // The edit icon is shown only when the VO marks the notice editable.
        noticeEditImage.setVisibility(vo.getItemEnabled() ? View.VISIBLE : View.GONE);
        noticeEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openJuNotice(JuDetailActivity.this, juId);
            }
        });
        // Max lines are reset before the text is set. This way the line count measured in the
        // layout pass below covers the whole notice, not a limit of 10 left by an earlier bind. An
        // empty or null notice shows placeholder text instead.
        noticeContentView.setMaxLines(Integer.MAX_VALUE);
        noticeContentView.setText(!TextUtils.isEmpty(notice) ? notice : "还没有公告哦");
        // after layout, fold notices longer than 10 lines and show the expand entry
        noticeContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a notice that lays out in 14 lines shows the expand entry and is cut to
                // 10 lines. One of 10 lines or fewer hides the entry and keeps its full height.
                expandNoticeView.setVisibility(
                        noticeContentView.getLineCount() > 10 ? View.VISIBLE : View.GONE);
                // The listener removes itself after its first run, so later layouts, including the
                // one caused by setMaxLines(10), do not evaluate it again.
                expandNoticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (noticeContentView.getLineCount() > 10) {
                    noticeContentView.setMaxLines(10);
                }
            }
        });
        findViewById(R.id.tv_ju_notice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the notice area opens the full notice only when there is real text; the
                // expand entry below opens it unconditionally.
                if (!TextUtils.isEmpty(notice)) {
                    RouteProxy.openNotice(activity, juId);
                }
            }
        });
        expandNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openNotice(activity, juId);
            }
        });
    }

    private void bindLeaguer(ItemVO vo, JuPO wrapperData) {
        // The member grid is set up only once. The first bind creates the layout manager, spacing,
        // click routes and adapter. Later binds find the adapter and only replace its member list,
        // so the callback, the JuBase used for invites and the open-invite flag keep the values
        // from the first bind.
        final List<JuLeaguer> leaguers = wrapperData.getJuLeaguers();
        final JuBase juBase = new JuBaseMapper(wrapperData).toJuBase();
        enrollNumView.setText(vo.getContent());
        allMemberView.setText("全部");
        if (leaguerRecycler.getAdapter() != null) {
            EnrollMemberAdapter adapter = (EnrollMemberAdapter) leaguerRecycler.getAdapter();
            adapter.setLeaguers(leaguers);
        } else {
            allMemberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteProxy.openAllMember(activity, juId);
                }
            });

            // Five columns, with nested scrolling turned off for the grid.
            WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(this,
                                                                                        5);
            layoutManager.setAutoMeasureEnabled(false);
            leaguerRecycler.setNestedScrollingEnabled(false);
            leaguerRecycler.setLayoutManager(layoutManager);
            RecyclerItemDecoration decoration = new RecyclerItemDecoration.Builder()
                    .setVerticalSpaceRes(R.dimen.dp_750_42).setHorizontalSpaceRes(R.dimen.dp_750_8).build();
            leaguerRecycler.addItemDecoration(decoration);
            EnrollMemberAdapter adapter = new EnrollMemberAdapter(this, leaguers,
                                                                  currentJu.getOpenInvite());
            // A member tap opens that user's profile, invite runs a share command built from the
            // mapped JuBase, and kick opens the kick-member screen for this ju.
            adapter.setCallback(new EnrollMemberAdapter.Callback() {
                @Override
                public void user(String userId) {
                    RouteProxy.openFriendInfoWithSource(activity, 3,
                                                        userId,
                                                        Constant.juStatusSucceed);
                }

                @Override
                public void invite() {
                    new ShareCommand(JuDetailActivity.this, juBase).execute();
                }

                @Override
                public void onKick() {
                    RouteProxy.openKickJuLeaguer(activity, juId);
                }
            });
            leaguerRecycler.setAdapter(adapter);
        }
    }

    private void bindEnrollEndTime(ItemVO vo, final long beginTime, final Long enrollEndTime) {
        enrollEndTimeItem.setContent(vo.getContent());
        enrollEndTimeItem.setEnabled(vo.getItemEnabled());
        enrollEndTimeItem.setArrowVisible(vo.getItemEnabled());
        enrollEndTimeItem.setVisibility(vo.getVisibility());
        enrollEndTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A begin time of 0 means none is set. The picker is not shown and the user is
                // told to set the begin time first, because the end-time check below is measured
                // from the begin time.
                if (beginTime == 0) {
                    showToast("请先设置局开始时间，再设置报名截止时间");
                } else {
                    pickEnrollEndTime(beginTime, enrollEndTime);
                }
            }
        });
    }

    private void bindAdminOption(ItemVO vo) {
        adminOptionView.setText(vo.getContent());
        // The admin section header takes its text from the VO, and the whole section is shown or
        // hidden with it.
        adminOptionItem.setVisibility(vo.getVisibility());
    }

    private void bindInviteSwitch(ItemVO vo, boolean open) {
        // Each toggle sends an open-invite-only update through JuViewModel, and the reply rebinds
        // the screen. Users without the right get a disabled switch and a no-permission toast when
        // they touch it.
        inviteSwitch.setCheckedAnimated(open, false);
        inviteSwitch.getSwitchButton().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                        .setOpenInvite(isChecked).build();
                JuUpdate update = request.getUpdate();
                JuViewModel.getInstance().updateJu(update);
            }
        });
        inviteSwitch.setVisibility(vo.getVisibility());
        inviteDivider.setVisibility(vo.getVisibility());
        inviteSwitch.setButtonEnable(vo.getItemEnabled());
        inviteSwitch.getSwitchButton().setOnDisableTipListener(new SwitchButton.OnDisableTipListener() {
            @Override
            public void onTip() {
                showToast("当前用户无权限更改设置");
            }
        });
    }

    private void bindApplySwitch(ItemVO vo, boolean applyOpen) {
        // Works like the invite switch but for the need-apply flag; no disabled-tip listener is
        // set on this one.
        applySwitch.setCheckedAnimated(applyOpen, false);
        applySwitch.getSwitchButton().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                        .setNeedApply(isChecked).build();
                JuUpdate update = request.getUpdate();
                JuViewModel.getInstance().updateJu(update);
            }
        });
        applySwitch.setVisibility(vo.getVisibility());
        applyDivider.setVisibility(vo.getVisibility());
        applySwitch.setButtonEnable(vo.getItemEnabled());
    }

    private void bindAuthority(ItemVO vo, final JuPO ju) {
        authorityItem.setContent(vo.getContent());
        authorityItem.setVisibility(vo.getVisibility());
        authorityItem.setEnabled(vo.getItemEnabled());
        authorityItem.setArrowVisible(vo.getItemEnabled());
        // On click, the cached tags are loaded and reduced to whether any exist. With no tags, the
        // friend chooser opens preset with the user ids AllowableMapper reads from the ju;
        // otherwise the tag chooser opens with the allowed tag infos. Failures show the message.
        authorityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagCache.getInstance().getTags().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Func1<List<TagInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<TagInfo> tagInfos) {
                        return !CollectionUtils.isEmpty(tagInfos);
                    }
                })
                        .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean hasTag) {
                        // without tags choose single friends, otherwise choose by tag
                        if (!hasTag) {
                            RouteProxy.openSetFriendVisible(JuDetailActivity.this.activity, 0,
                                         AllowableMapper.getAllowableUserIds(ju), 1, juId);
                        } else {
                            RouteProxy.openChooseFriendGroup(JuDetailActivity.this.activity, 0,
                                         AllowableMapper.getAllowableTagInfos(ju), 1, juId);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        JuDetailActivity.this.showToast(s);
                    }
                });
            }
        });
    }

    private void bindForbidden(ItemVO vo, final JuPO ju) {
        forbiddenItem.setContent(vo.getContent());
        forbiddenItem.setVisibility(vo.getVisibility());
        forbiddenItem.setEnabled(vo.getItemEnabled());
        forbiddenItem.setArrowVisible(vo.getItemEnabled());
        // Mirrors bindAuthority, but presets the forbidden user ids or tag infos from
        // ForbiddenMapper and passes 2 instead of 1 to the route.
        forbiddenItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagCache.getInstance().getTags().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Func1<List<TagInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<TagInfo> tagInfos) {
                        return !CollectionUtils.isEmpty(tagInfos);
                    }
                }).subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean hasTag) {
                        if (!hasTag) {
                            RouteProxy.openSetFriendVisible(JuDetailActivity.this.activity, 0,
                                         ForbiddenMapper.getForbiddenUserIds(ju), 2, juId);
                        } else {
                            RouteProxy.openChooseFriendGroup(JuDetailActivity.this.activity, 0,
                                         ForbiddenMapper.getForbiddenTagInfos(ju), 2, juId);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        JuDetailActivity.this.showToast(s);
                    }
                });
            }
        });
    }

    private void bindSetAdmin(ItemVO vo) {
        setAdminItem.setContent(vo.getContent());
        setAdminItem.setVisibility(vo.getVisibility());
        // The listener is attached before the enabled state and arrow are applied from the VO.
        setAdminItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openSetAdmin(activity, juId);
            }
        });
        setAdminItem.setEnabled(vo.getItemEnabled());
        setAdminItem.setArrowVisible(vo.getItemEnabled());
    }

    private void bindTransfer(ItemVO vo) {
        // The content is a fixed prompt text rather than VO content; only visibility and enabled
        // state come from the VO.
        transferItem.setContent("请选择");
        transferItem.setVisibility(vo.getVisibility());
        transferItem.setEnabled(vo.getItemEnabled());
        transferItem.setArrowVisible(vo.getItemEnabled());
        transferItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openTransferOwner(activity, juId);
            }
        });
    }

    private void bindDisturbSwitch(boolean isDisturb) {
        // Muting calls JuRepository directly instead of JuViewModel, so this subscriber handles
        // the outcome itself.
        disturbSwitch.setCheckedAnimated(isDisturb, false);
        disturbSwitch.getSwitchButton().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                JuUpdateRequest request = new JuUpdateRequest.Builder(juId).setDisturb(isChecked)
                        .build();
                JuUpdate update = request.getUpdate();
                JuRepository.getInstance().updateJu(update).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        // muted ju no longer counts towards the global unread badge
                        if (juPO.getUnReadCount() != null && juPO.getUnReadCount() > 0) {
                            // Example: with 5 unread messages, turning mute on subtracts 5 from
                            // the stored total and turning it off adds 5 back. A null or zero
                            // count leaves the total untouched.
                            if (isChecked) {
                                UnreadMsgCountStore.getInstance().createDBService()
                                        .subMsgCount(juPO.getUnReadCount(), true);
                            } else {
                                UnreadMsgCountStore.getInstance().createDBService()
                                        .addMsgCount(juPO.getUnReadCount(), true);
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure, the switch is set back to the opposite of the requested
                        // state and the message is shown.
                        disturbSwitch.setCheckedAnimated(!isChecked, false);
                        JuDetailActivity.this.showToast(message);
                    }
                });

                // The analytics event is sent on every toggle, right after the request is made,
                // with value 1 for on and 0 for off.
                HashMap<String, String> map = new HashMap<>();
                map.put("value", String.valueOf(isChecked ? 1 : 0));
                MtaAnalytics.getInstance().trackEvent("JuChatSetting_NoDisturbBtn", map);
            }
        });
    }

    private void bindTopSwitch(boolean isTop) {
        topSwitch.setCheckedAnimated(isTop, false);
        topSwitch.getSwitchButton().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Built by hand with only id and top set, instead of through JuUpdateRequest, and
                // sent through JuRepository directly.
                JuUpdate update = new JuUpdate();
                update.id = juId;
                update.top = isChecked;
                JuRepository.getInstance().updateJu(update).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<JuPO>() {
                    @Override
                    protected void onSuccess(JuPO model) {
                        // On success, the local store takes the pin flag from the JuPO the server
                        // returned, not from isChecked.
                        JuStore.getInstance().createDBService().setTop(model.getJuId(),
                                                                       model.getTop());
                    }

                    @Override
                    protected void onFailure(String message) {
                        topSwitch.setCheckedAnimated(!isChecked, false);
                        JuDetailActivity.this.showToast(message);
                    }
                });

                HashMap<String, String> map = new HashMap<>();
                map.put("value", String.valueOf(isChecked ? 1 : 0));
                MtaAnalytics.getInstance().trackEvent("JuChatSetting_TopBtn", map);
            }
        });
    }

    private void bindExit(final ItemVO vo, JuPO juPO) {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owners cannot exit and get a toast asking them to transfer ownership first. For
                // anyone else, status 1 and status 2 each open a confirmation with their own text,
                // and any other status makes the tap do nothing.
                if (vo.isOwner()) {
                    showToast("你是局主，需先转让局主才能退出哦");
                } else {
                    switch (juPO.getStatus()) {
                        case 1:
                            confirmExit("退出并删除该局");
                            break;
                        case 2:
                            confirmExit("你已报名，退出将可能影响成局，确认退出并删除吗");
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void bindDismiss(ItemVO vo) {
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDismiss("确认要解散该局吗？解散后所有局成员都将被踢出");
            }
        });
        // Visibility comes from the VO. The dialog calls dismissJu only for the right-hand button,
        // and the outcome arrives through viewModel.dismissResult.
        dismissButton.setVisibility(vo.getVisibility());
    }

    private void pickPeopleCount(JuPO juPO) {
        PeopleNumberPicker
                .show(this, juPO.getMinLeaguerNum(), juPO.getMaxLeaguerNum(), (min, max) -> {
            JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                    .setMinLeaguerNum(min).setMaxLeaguerNum(max).build();
            JuUpdate update = request.getUpdate();
            JuViewModel.getInstance().updateJu(update);
        });
    }

    private void pickBeginTime(final long beginTime) {
        Calendar ltd = Calendar.getInstance();
        // The picker gets the current time as its first calendar and the ju's begin time as the
        // preselected one.
        ltd.setTimeInMillis(beginTime);
        TimePicker.showTimePicker(this, Calendar.getInstance(), ltd,
                                  new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePick(long timeMillis, String timeText) {
                // 172800000 ms = 48 hours
                if (beginTime - timeMillis >= 172800000L) {
                    // Example: moving a start that is 72 hours away to one 12 hours away is an
                    // earlier shift of 60 hours, so the confirmation opens. A later time, or one
                    // earlier by less than 48 hours, is sent directly.
                    confirmBeginTimeChange(timeMillis);
                } else {
                    JuUpdateRequest request = new JuUpdateRequest.Builder(juId).setBeginTime(timeMillis).build();
                    JuUpdate update = request.getUpdate();
                    JuViewModel.getInstance().updateJu(update);
                }
            }
        });
    }

    private void pickEnrollEndTime(final long beginTime, final Long enrollEndTime) {
        Calendar now = Calendar.getInstance();
        // With no enroll end time (null, 0 or negative), the picker starts at the begin time.
        long time = enrollEndTime == null || enrollEndTime <= 0 ? beginTime : enrollEndTime;
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);
        TimePicker.showTimePicker(this, now, selected, new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePick(long timeMillis, String timeText) {
                // 172800000 ms = 48 hours
                if (timeMillis - beginTime >= 172800000L) {
                    // Example: an end time 47 hours after the start is sent, while one 48 hours or
                    // more after it is rejected with a toast. Any time before the start passes the
                    // check.
                    showToast("报名截止时间不能超过局开始时间48小时");
                } else {
                    JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                            .setEnrollEndTime(timeMillis).build();
                    JuUpdate update = request.getUpdate();
                    JuViewModel.getInstance().updateJu(update);
                }
            }
        });
    }

    private void confirmBeginTimeChange(final long timeMills) {
        new CTDialogFactory.DialogBuilder(activity)
                .setMessage("修改局开始时间将导致报名截止时间变为默认，确认修改吗？")
                .setLeftText("取消").setRightText("确定")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Dialog dialog, int which) {
                // Only which 1 updates the ju. It sends the new time as both the begin and the
                // enroll end time in one request, and every branch dismisses the dialog.
                switch (which) {
                    case 0:
                        break;
                    case 1:

                        JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                                .setBeginTime(timeMills).setEnrollEndTime(timeMills).build();
                        JuUpdate update = request.getUpdate();
                        JuViewModel.getInstance().updateJu(update);
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    private void confirmExit(String confirmMessage) {
        new CTDialogFactory.DialogBuilder(this).setMessage(confirmMessage).setLeftText("取消")
                .setRightText("确定").setListener(new CTDialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Dialog dialog, int which) {
                // Only which 1 calls exitJu. The result arrives through viewModel.exitResult,
                // which was observed in observeData.
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        viewModel.exitJu(juId);
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    private void chooseCategory() {
        ChooseCategoryDialog dialog = new ChooseCategoryDialog();
        dialog.setOnEventListener(new ChooseCategoryDialog.OnEventListener() {
            @Override
            public void onChooseItem(CategorySubItem item) {
                // CategoryConverter turns the chosen sub item into the ju's category, which is
                // sent as a category-only update.
                JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                        .setCategory(new CategoryConverter(item).toCategory()).build();
                JuUpdate update = request.getUpdate();
                JuViewModel.getInstance().updateJu(update);
            }
        });
        dialog.show(getSupportFragmentManager(), "choose_category");
        setDarkHoverLevel(1);
    }

    private void confirmDismiss(String confirmMessage) {
        new CTDialogFactory.DialogBuilder(this).setMessage(confirmMessage).setLeftText("取消")
                .setRightText("确定").setListener(new CTDialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Dialog dialog, int which) {
                // Only which 1 calls dismissJu; the dialog is dismissed in every case.
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        viewModel.dismissJu(juId);
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    private void pickAlbumPhotos() {
        ImagePicker imagePicker = new ImagePicker(this);
        imagePicker.setMode(-1);
        // At most 9 images can be chosen in one pick.
        imagePicker.setMaxCount(9);
        imagePicker.start();
    }

    @Override
    public void onPermissionsRequested(List<String> filePaths, int action) {
        // Uploads the given local paths with this activity as the upload listener, so the uploaded
        // URLs arrive in onComplete.
        FileUploadUtils.getInstance().uploadFiles(this, filePaths, this);
    }

    @Override
    public void onComplete(List<String> resultUrls) {
        // The uploaded URLs are sent as an album update for this ju, and the reply rebinds the
        // album row through the update stream.
        JuUpdateRequest request = new JuUpdateRequest.Builder(juId).setAlbum(resultUrls).build();
        JuUpdate update = request.getUpdate();
        JuViewModel.getInstance().updateJu(update);
    }

    @Override
    public void onNext(int progress) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDelete(PhotoItem photo) {
    }
}
