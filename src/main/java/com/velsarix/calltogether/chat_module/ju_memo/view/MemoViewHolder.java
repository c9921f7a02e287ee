/*
 * Draws one memo row. The constructor inflates the shared row layout. initViews finds the shared
 * header widgets and inflates the row's ViewStub once, with the content layout picked by the view
 * type (0 text, 1 image, 2 audio, 3 video, 4 location, 5 card, 6 vote). bindData fills the header,
 * then uses the same type to fill the one content field that was created, so it must get the type
 * the holder was built with; any other content field is still null. Audio rows start playback on
 * tap, either from the stored IM message or from a cached file, and follow the play state through
 * AudioPlayManager's notifier.
 */
package com.velsarix.calltogether.chat_module.ju_memo.view;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.utils.AudioPlayManager;
import com.velsarix.calltogether.chat_module.ju_memo.convert.MemoViewData;
import com.velsarix.calltogether.chat_module.session.module.input.emoji.EmojiManager;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.AudioCache;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.dto.memo.AudioMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.CardMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.ImageMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.LocationMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.TextMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.VideoMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.VoteMemo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEAudioAttachmentAdapter;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.msgView.AudioView;
import com.velsarix.uiview.msgView.CardView;
import com.velsarix.uiview.msgView.ChatLocationView;
import com.velsarix.uiview.msgView.VoteView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 备忘录列表项Viewholder
 */
public class MemoViewHolder extends RecyclerViewHolder<MemoViewData> {

    /**
     * 共用控件
     */
    private ProfileView profileView;
    private TextView tvName;
    private TextView tvMarker;
    /**
     * A ViewStub can be inflated only once, so each holder keeps the single content type chosen in
     * initViews.
     */
    private ViewStub viewStub;

    /**
     * 文本项
     */
    private TextView tvText;

    /**
     * 图片、视频项
     */
    private CTNetworkImageView imgContent;
    /**
     * 音频项
     */
    private AudioView audioView;
    /**
     * 位置项
     */
    private ChatLocationView locationContent;
    /**
     * 名片项
     */
    private CardView cardContent;
    /**
     * 投票项
     */
    private VoteView voteContent;

    public MemoViewHolder(ViewGroup parent,int type) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_memo, parent, false));
    }

    @Override
    public void initViews(int type) {
        profileView = (ProfileView) itemView.findViewById(R.id.img_profile);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        // Fake bold draws the name bold through the paint, so the text view needs no bold
        // typeface.
        tvName.getPaint().setFakeBoldText(true);
        tvMarker = (TextView) itemView.findViewById(R.id.tv_marker);
        viewStub = (ViewStub) itemView.findViewById(R.id.view_stub);
        inflateContent(type);
    }

    /**
     * 填充内容区域
     */
    private void inflateContent(int type) {
        switch (type) {
            case 0: // 文本
                viewStub.setLayoutResource(R.layout.viewstub_memo_text);
                // The text stub's layout root is the TextView itself, so the result of inflate is
                // cast directly.
                tvText = (TextView) viewStub.inflate();
                break;
            case 1: // 图片
                viewStub.setLayoutResource(R.layout.viewstub_memo_image);
                View imgView = viewStub.inflate();
                imgContent = (CTNetworkImageView) imgView.findViewById(R.id.img_content);
                // FIT_START places the image at the top-left of its bounds without cropping.
                imgContent.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 2: // 音频
                viewStub.setLayoutResource(R.layout.viewstub_memo_audio);
                audioView = (AudioView) viewStub.inflate();
                break;
            case 3: // 视频
                viewStub.setLayoutResource(R.layout.viewstub_memo_video);
                View videoView = viewStub.inflate();
                // Video rows reuse imgContent for their thumbnail view (img_sl_icon). That is why
                // bindData sets vtTUrl on the same field that image rows use.
                imgContent = (CTNetworkImageView) videoView.findViewById(R.id.img_sl_icon);
                imgContent.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 4: // 位置
                viewStub.setLayoutResource(R.layout.viewstub_memo_location);
                View locationView = viewStub.inflate();
                locationContent = (ChatLocationView) locationView.findViewById(R.id.location_content);
                // The location view takes the drawable used for received chat messages as its
                // background.
                locationContent.setBG(R.drawable.chat_module_bg_msg_txt_received);
                break;
            case 5: // 名片
                viewStub.setLayoutResource(R.layout.viewstub_memo_card);
                View cardView = viewStub.inflate();
                cardContent = (CardView) cardView.findViewById(R.id.card_view);
                break;
            case 6: // 投票
                viewStub.setLayoutResource(R.layout.viewstub_memo_vote);
                View voteView = viewStub.inflate();
                voteContent = (VoteView) voteView.findViewById(R.id.vote_content);
                break;
            // An unknown type leaves the stub uninflated and every content field null.
            default:
        }
    }

    @Override
    public void bindData(int position, final MemoViewData viewData, int type) {
        // The name, avatar and marker text are set for every row, whatever its type.
        tvName.setText(viewData.displayName);
        profileView.setDefaultProfile(viewData.nickname);
        profileView.setProfile(viewData.avatarUrl);
        tvMarker.setText(viewData.markDescription);
        switch (type) {
            case 0:
                // Emoji codes in the memo text become spans sized to the text view's current text
                // size.
                SpannableString spannableString = new SpannableString(((TextMemo)viewData.memo).text);
                tvText.setText(EmojiManager.getInstance().toSpannable(BaseApp.getAppContext(),spannableString,tvText.getTextSize()));
                break;
            case 1:
                imgContent.setImageUrl(((ImageMemo)viewData.memo).imgUrl);
                break;
            case 2:
                // aLen is multiplied by 1000 before reaching setDuration. For example, aLen 5
                // becomes 5000.
                audioView.setDuration(((AudioMemo)viewData.memo).aLen * 1000);
                // A new listener is set on every bind, so a recycled holder plays the memo it
                // currently shows and not an earlier one.
                audioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored message is looked up by mid at tap time, not at bind time.
                        IMMsg msg = MsgRepository.getInstance().queryMessageByUuid(viewData.memo.mid);

                        // The notifier is set on the shared AudioPlayManager each time a row is
                        // tapped. It replaces the previous row's notifier, so only the most
                        // recently tapped row's AudioView gets status updates.
                        AudioPlayManager.getInstance().setOnPlayNotifier(new AudioPlayManager.OnPlayNotifier() {
                            @Override
                            public void onPlayStatusChanged(IMMsg imMsg) {
                                // The indicator shows playing only while the message's
                                // NEAudioAttachmentAdapter status is PLAYING. It turns off for
                                // every other status.
                                NEAudioAttachmentAdapter adapter = (NEAudioAttachmentAdapter)imMsg.getAttachment();
                                audioView.setPlaying(adapter.getStatus() == NEAudioAttachmentAdapter.Status.PLAYING);
                            }

                            @Override
                            public void onPlayFileOver(String pathName) { audioView.setPlaying(false);
                            }
                        });


                        if (msg != null) {
                            // Playback goes through the stored IM message when one exists, so the
                            // indicator is driven by onPlayStatusChanged.
                            AudioPlayManager.getInstance().play(msg,null,false);
                        } else {
                            // With no stored message, AudioCache resolves a local path for aURL on
                            // the main thread. That file is played, and the indicator is set right
                            // away in onSuccess.
                            AudioCache.getAudioPath(((AudioMemo)viewData.memo).aURL)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiSubscriber<String>(){
                                        @Override
                                        protected void onSuccess(String s) {
                                            AudioPlayManager.getInstance().playFile(s);
                                            audioView.setPlaying(true);
                                        }
                                    });
                        }
                    }
                });
                break;
            case 3:
                // The thumbnail comes from vtTUrl, not from the video URL itself.
                imgContent.setImageUrl(((VideoMemo)viewData.memo).vtTUrl);
                break;
            case 4:
                locationContent.setData(((LocationMemo)viewData.memo).obj);
                break;
            case 5:
                cardContent.setData(((CardMemo)viewData.memo).obj);
                break;
            case 6:
                // Location, card and vote rows hand the memo's obj straight to their custom views
                // to draw.
                voteContent.setData(((VoteMemo)viewData.memo).obj);
                break;
            default:
        }
    }

}
