/*
 * Loads the emoji catalogue from the asset file emoji/emoji.json, keeps it in memory, and replaces
 * bracketed tags in text with EmojiSpan images. observeEmojis emits the in-memory list if it is
 * non-empty and otherwise the freshly parsed asset list, which doOnNext writes back into the
 * emojis field for later calls. toSpannable runs the lookup and inserts one span per recognised
 * tag. containsTag reads only the in-memory list, so it reports false until some load has filled
 * it.
 */
package com.velsarix.calltogether.chat_module.session.module.input.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiWrapper;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.util.IoUtils;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.dto.emoji.Emoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 表情管理类
 */
public final class EmojiManager {


    /**
     * Matches "[", one or more characters other than "]", then "]". For example, in "hi[smile]!"
     * it finds "[smile]" from index 2 up to 9.
     */
    private final Pattern emojiTagPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

    /**
     * Starts as an empty list and is replaced as a whole by the loaded list. It is read by
     * containsTag and observeCachedEmojis.
     */
    private List<EmojiVO> emojis;

    private AssetManager assetManager;

    private EmojiManager() {
        assetManager = BaseApp.getContext().getAssets();
        emojis = new ArrayList<>();
    }

    public static EmojiManager getInstance() {
        return SingletonHolder.instance;
    }


    //-----------------API-------------------------------------


    public Observable<List<EmojiVO>> observeEmojis() {
        //先cache，再load
        return Observable.concat(
                observeCachedEmojis(),
                loadEmojis())
                .first(new Func1<List<EmojiVO>, Boolean>() {
                    @Override
                    public Boolean call(List<EmojiVO> emojis) {
                        // A list is accepted only if it is non-null and non-empty. The field
                        // starts as an empty ArrayList, so the first call falls through to the
                        // parsed asset. If that list is empty too, first() finds no match and
                        // signals an error instead of emitting.
                        return emojis != null && !emojis.isEmpty();
                    }
                });
    }

    /**
     * 检验是否为emoji标签
     */
    public boolean containsTag(CharSequence tag) {
        // This is an exact, case-sensitive comparison against the cached catalogue and never
        // triggers a load.
        for (EmojiVO emoji : emojis) {
            if (TextUtils.equals(emoji.getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将所有的文字和表情符转为spannable
     *
     * @param baseHeight span的基准高度（图片大小绘制基于此高度）
     */
    public SpannableString toSpannable(Context context, CharSequence text, float baseHeight) {
        // A null text short-circuits to an empty result without consulting the catalogue.
        if (text == null) {
            return new SpannableString("");
        }

        // The text is copied into a new spannable before spans are applied from index 0, so the
        // caller's CharSequence is not modified.
        SpannableString spannableString = new SpannableString(text);
        applySpans(context, spannableString, 0, baseHeight);
        return spannableString;
    }

    //-----------------------------------------------------


    private Observable<List<EmojiVO>> observeCachedEmojis() {
        // Emits the current field as-is, even when it is empty. The predicate in observeEmojis
        // decides whether this value is used.
        return Observable.fromCallable(new Func0<List<EmojiVO>>() {
            @Override
            public List<EmojiVO> call() {
                return getCachedEmojis();
            }

            public List<EmojiVO> getCachedEmojis() {
                return emojis;
            }
        });
    }

    private Observable<List<EmojiVO>> loadEmojis() {
        // parseEmojiJson is called here while the Observable is being built, so the asset is read
        // on every observeEmojis call, even when the cached list ends up being used. Each parsed
        // Emoji is wrapped as an EmojiWrapper and gathered by toList into a single list emission.
        return Observable.from(parseEmojiJson()).map(new Func1<Emoji, EmojiVO>() {
            @Override
            public EmojiVO call(Emoji emoji) {
                return toEmojiVO(emoji);
            }

            public EmojiVO toEmojiVO(Emoji emoji) {
                return new EmojiWrapper(emoji);
            }
        }).toList().doOnNext(new Action1<List<EmojiVO>>() {
            @Override
            public void call(List<EmojiVO> list) {
                // Replaces the whole field, so later calls to containsTag and observeEmojis see
                // this list.
                cacheEmojis(list);
            }

            public void cacheEmojis(List<EmojiVO> list) {
                emojis = list;
            }
        });
    }

    /**
     * Concatenates the asset's lines without separators and parses the result as a JSON array into
     * List<Emoji>. An IOException leaves the empty default list in place, and the reader is closed
     * in every case.
     */
    private List<Emoji> parseEmojiJson() {
        StringBuilder emojiJson = new StringBuilder();
        List<Emoji> list = Collections.emptyList();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(assetManager.open("emoji/emoji.json")));

            while (true) {
                final String line = in.readLine();
                // isEmpty is true both for null (end of stream) and for an empty line, so a blank
                // line inside the file ends reading early.
                if (TextUtils.isEmpty(line)) {
                    break;
                }

                emojiJson.append(line);
            }

            list = GsonUtil.getInstance().fromJson(emojiJson.toString(), new TypeToken<List<Emoji>>() {
            }.getType());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(in);
        }
        return list;
    }

    private void applySpans(final Context context, final Spannable spannable, final int from, final float baseHeight) {
        // Clears existing EmojiSpans that overlap the range from from+1 to the end, so repeated
        // calls on the same text do not stack a second image over a tag.
        final EmojiSpan[] spans = spannable.getSpans(from + 1, spannable.length(), EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }

        // None of these Observables sets a scheduler, so the subscription emits on the calling
        // thread and the spans are in place before toSpannable returns.
        observeEmojis().subscribe(new Action1<List<EmojiVO>>() {
            @Override
            public void call(List<EmojiVO> emojis) {
                insertSpans(emojis);
            }

            public void insertSpans(List<EmojiVO> emojis) {
                Matcher matcher = emojiTagPattern.matcher(spannable);

                while (matcher.find()) {
                    String tag = matcher.group();

                    // Tags that begin before from are left alone; with from = 0, every match is
                    // processed.
                    if (matcher.start() < from) {
                        continue;
                    }


                    // A tag with no catalogue entry, or with an empty URL, stays as plain text.
                    String url = findEmojiUrl(emojis, tag);
                    if (!TextUtils.isEmpty(url)) {
                        // The image size is 1.3 times the line height, truncated. For example, a
                        // baseHeight of 40 gives a size of 52 drawn within a container that is 40
                        // high.
                        final EmojiSpan emojiSpan = new EmojiSpan(context, url, (int) (baseHeight * 1.3), baseHeight);
                        int start = matcher.start();
                        int end = start + tag.length();
                        // With INCLUSIVE_EXCLUSIVE, text inserted at the tag's start joins the
                        // span, while text inserted at its end does not.
                        spannable.setSpan(emojiSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        });
    }

    /**
     * This is a linear scan in which the first entry with an equal tag wins, and it returns null
     * when nothing matches.
     */
    private String findEmojiUrl(List<EmojiVO> emojis, String tag) {
        String url = null;
        for (EmojiVO emoji : emojis) {
            if (emoji.getTag().equals(tag)) {
                url = emoji.getUrl();
                break;
            }
        }
        return url;
    }

    //-----------------inner class-------------------------------------------


    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call. The constructor reads the application's
         * AssetManager, so BaseApp must already have its context by then.
         */
        static private final EmojiManager instance = new EmojiManager();
    }

}
