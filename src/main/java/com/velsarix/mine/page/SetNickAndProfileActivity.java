/*
 * Asks for a nickname and profile picture, saves them to the server, then opens the main page. On
 * create, Glide loads the session user's avatar, shows it, and writes a JPEG copy to the cache, so
 * uploadFiles already holds that file. Picking a new picture replaces the list. The enter button
 * is enabled only while the trimmed nickname has at least two characters. On enter, an empty
 * uploadFiles submits a null image; otherwise FileUploadUtils uploads first and onComplete passes
 * the first online URL to submitInfo. Leaving by back or the back image logs out of IM and clears
 * cookies.
 */
package com.velsarix.mine.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chenenyu.router.annotation.Route;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.prefs.impl.CookiePrefs;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.ProfileView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Route("SetNickAndProfileActivity")
public class SetNickAndProfileActivity extends BaseActivity implements FileUploadUtils.OnUploadListener {

    /**
     * Session user read in onCreate. It supplies the avatar URL and the prefilled nickname, and is
     * the base copied into UserSimple on submit.
     */
    private User       user;
    /**
     * Trimmed text of nickEdit, kept current by the text subscription; null until the first change
     * arrives.
     */
    private String     nickname;
    private EditText   nickEdit;
    private TextView   enterButton;
    private ProfileView profileView;
    /**
     * Local paths to upload, or null/empty to submit without an image. After upload only the first
     * returned URL is used.
     */
    private List<String> uploadFiles;
    private boolean      profilePicked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_baseinfo);
        setTitleRes(R.string.set_baseinfo);

        user = UserSession.getInstance().getUser();

        profileView = (ProfileView) findViewById(R.id.img_profile);
        // The target both previews the bitmap and saves it. As a result, an unchanged avatar is
        // still uploaded again on submit.
        Glide.with(this).load(user.getProfileImg()).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (profilePicked) {
                    return;
                }
                profileView.setProfileDrawable(new BitmapDrawable(bitmap));

                // The millisecond timestamp name keeps each saved copy in the cache "Images"
                // subdirectory distinct.
                File file = new File(FileUtil.getCacheSubDir(getApplicationContext(), "Images"),
                        System.currentTimeMillis() + ".jpg");
                try {
                    // If saving throws, uploadFiles is left unchanged. With no pick, submit then
                    // goes ahead with a null image.
                    ImageUtils.saveJpeg(bitmap, 100, file);
                    uploadFiles = Collections.singletonList(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (profilePicked) {
                    return;
                }
                // On failure a take-photo placeholder is shown and uploadFiles is not touched.
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_take_photo));
                profileView.setProfileDrawable(drawable);
            }
        });
        enterButton = (TextView) findViewById(R.id.btn_enter);
        nickEdit = (EditText) findViewById(R.id.et_nick);

        profileView.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        enterButton.setEnabled(false);

        // Every text change of nickEdit reaches onNickChanged, which trims it and refreshes the
        // button.
        RxTextView.textChanges(nickEdit).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        onNickChanged(charSequence);
                    }

                    private void onNickChanged(CharSequence charSequence) {
                        nickname = charSequence.toString().trim();
                        updateEnterButton();
                    }
                });

        // The prefill is set after the subscription exists, so the subscriber gets the change; a
        // null nickname is shown as empty.
        nickEdit.setText(user.getNickname() == null ? "" : user.getNickname());
        // Puts the cursor after the prefilled text.
        nickEdit.setSelection(nickEdit.getText().length());
    }

    private void updateEnterButton() {
        // Example: "A" disables the button, and " Ab " trims to "Ab" and enables it. A null
        // nickname disables it.
        enterButton.setEnabled(!(nickname == null || nickname.length()<2));
    }

    @Override
    public void onClick(View v) {
        // The back-image branch is not chained with the checks below, but the ids differ, so only
        // one branch runs per click.
        if (v.getId() == R.id.img_back) {
            AndroidUtils.hideKeyboard(this);
            finish();
            releaseResources();
        }
        if(v.getId()==R.id.img_profile){
            ImagePicker imagePicker = new ImagePicker(this);
            imagePicker.setMaxCount(1);
            imagePicker.setQuality(100);
            imagePicker.setCrop(true);
            imagePicker.setMaxSize(1080);
            imagePicker.start();
        }else if(v.getId()==R.id.btn_enter){
            // The progress shown here is dismissed in submitInfo's callbacks, or in
            // onCancel/onError if the upload stops.
            HttpProgress.show(this,null,null);
            if(CollectionUtils.isEmpty(uploadFiles)) {
                submitInfo(null);
            }else {
                FileUploadUtils.getInstance().uploadFiles(uploadFiles, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseResources();
    }

    private void releaseResources() {
        ImFacade.getInstance().logout();
        CookiePrefs.getInstance().clearAll();
    }

    /**
     * Picked paths arrive here. They replace uploadFiles, and the first is previewed as a file
     * URI.
     */
    @Override
    public void onPermissionsRequested(List<String> result, int requestIdentity) {
        super.onPermissionsRequested(result, requestIdentity);
        profilePicked = true;
        uploadFiles = result;
        profileView.setProfile("file://" + result.get(0));
        // Button state still depends only on the nickname; this just re-applies it.
        updateEnterButton();
    }

    @Override
    public void onComplete(List<String> onlineUrls) {
        // Only the first uploaded URL becomes the profile image.
        submitInfo(onlineUrls.get(0));
    }

    @Override
    public void onNext(int progress) {

    }

    @Override
    public void onCancel() {
        HttpProgress.dismiss();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        HttpProgress.dismiss();
    }

    /**
     * Copies the session user into UserSimple, overriding nickname and image; a null profileImg is
     * passed as is. updateInfo is chained into detail, so the user stored on success is the one
     * the server returns.
     */
    private void submitInfo(String profileImg){
        UserSimple simple = new UserSimple(user);
        simple.setNickname(nickname);
        simple.setProfileImg(profileImg);

        RetrofitStore.getInstance().getApiService()
                .provideApi(UserService.class)
                .updateInfo(simple)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<Void>resultTransformer())
                .flatMap(new Func1<Void, Observable<User>>() {

                    // Runs only after updateInfo passes its result transformer; the Void value is
                    // ignored.
                    @Override
                    public Observable<User> call(Void aVoid) {
                        return RetrofitStore.getInstance().getApiService()
                                .provideApi(UserService.class)
                                .detail()
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .compose(ResultTransformers.<User>resultTransformer());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {

                    @Override
                    protected void onSuccess(User user) {
                        HttpProgress.dismiss();
                        // The session is updated before the main page opens and this screen
                        // finishes.
                        UserSession.getInstance().setUser(user);
                        setResult(RESULT_OK);
                        RouteProxy.openMainPage(activity);
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Failure in either request lands here, leaving the screen open for
                        // another try.
                        showToast(msg);
                        HttpProgress.dismiss();
                    }
                });


    }
}
