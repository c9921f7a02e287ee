/*
 * Wraps friend operations. FriendService handles syncing, adding, deleting and fetching friends on
 * the server, and FriendInfoCache holds the local copy, which sync replaces and detail fetches
 * update. Callback-style methods report through FriendActionListener, which may be null.
 * Friendship is a bit flag on FriendInfo: bit 1 marks a friend and bit 2 a special friend.
 * Deleting a friend also removes the local conversation, its unread count and its chat record.
 */
package com.velsarix.calltogether.coredata.cathe;

import android.content.Context;
import android.text.TextUtils;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.model.ApplyResult;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.db.store.UnreadMsgCountStore;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 好友相关
 */

public class FriendUtils {
    /**
     * 同步好友列表
     *
     * @param activity 界面
     * @param listener 响应
     */
    public static void syncFriendList(Context activity, final FriendActionListener listener) {
        // Runs the request on the Schedulers.io() scheduler and delivers the result on AndroidSchedulers.mainThread(), so
        // the listener callbacks run there.
        RetrofitStore.getInstance().getApiService().provideApi(FriendService.class).friendList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.listResultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Friend>>() {

                    @Override
                    protected void onSuccess(List<Friend> result) {
                        // The whole cached friend list is replaced by the server list before the
                        // listener is told.
                        FriendInfoCache.getInstance().replaceFriends(result);
                        // Sync always reports true; the flag carries meaning only for addFriend.
                        if (listener != null) listener.onSuccess(true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (listener != null) listener.onFailed(msg);
                    }
                });
    }

    /**
     * 添加好友
     *
     * @param activity     当前界面
     * @param id           添加对象
     * @param source       添加来源
     * @param associatedId 关联id
     */
    public static void addFriend(Context activity, final String id, int source,
                                 long associatedId, boolean canRetry, final FriendActionListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("source", source);
        map.put("associatedId", associatedId);
        RetrofitStore.getInstance().getApiService().provideApi(FriendService.class).add(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApplyResult>(activity, canRetry) {

                    @Override
                    protected void onSuccess(ApplyResult result) {
                        // pass comes from the server's ApplyResult, and a null result counts as
                        // false.
                        boolean pass = result != null ? result.isPass() : false;
                        if (listener != null) listener.onSuccess(pass);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (listener != null) listener.onFailed(msg);
                    }
                });
    }

    /**
     * 删除好友
     *
     * @param activity 当前界面
     * @param id       好友id
     * @param listener 响应
     */
    public static void deleteFriend(Context activity, final String id, boolean canRetry,
                                    final FriendActionListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RetrofitStore.getInstance().getApiService().provideApi(FriendService.class).delete(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(activity, canRetry) {

                    @Override
                    protected void onSuccess(Object o) {
                        // Local conversation data is dropped only after the server confirms the
                        // deletion.
                        deleteChatter(id);
                        if (listener != null) listener.onSuccess(true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (listener != null) listener.onFailed(msg);
                    }
                });
    }

    /**
     * 获取好友详细信息
     */
    public static Observable<FriendInfo> getFriendInfo(String id) {
        // Defaults to cache-first loading.
        return loadFriendInfo(id, false);
    }

    /**
     * 获取好友详情信息
     *
     * @param id           好友id
     * @param alwaysRemote 是否一直从远程获取
     * @return 好友数据
     */
    public static Observable<FriendInfo> loadFriendInfo(final String id, boolean alwaysRemote) {
        Observable<FriendInfo> obs;
        // Constant.assistantId marks the built-in assistant, which is answered locally and never
        // sent to the server.
        if (!id.equals(Constant.assistantId)) {
            if (alwaysRemote) {
                // Skips the cache but still refreshes it, because fetchFriendDetail saves each
                // non-null result.
                obs = fetchFriendDetail(id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            } else {
                // Cache first, server only if the cache returns null. first fails with
                // NoSuchElementException when the server also returns null.
                obs = Observable.concat(loadLocalFriend(id), fetchFriendDetail(id))
                        .first(new Func1<FriendInfo, Boolean>() {
                            @Override
                            public Boolean call(FriendInfo friendInfo) {return friendInfo != null;}
                        })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        } else {
            // The assistant profile is built in place with only a nickname and id set.
            FriendInfo limit = new FriendInfo();
            limit.setNickname("攒局助手");
            limit.setId(id);
            obs = Observable.just(limit).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
        return obs;
    }

    private static Observable<FriendInfo> loadLocalFriend(final String id) {
        // fromCallable reads the cache only on subscription, so the read runs on the io scheduler
        // applied by the caller.
        return Observable.fromCallable(new Callable<FriendInfo>() {

            @Override
            public FriendInfo call() throws Exception {
                return FriendInfoCache.getInstance().getFriendInfo(id);
            }
        });
    }

    private static Observable<FriendInfo> fetchFriendDetail(final String id) {
        HashMap<String, Object> dto = new HashMap<>();
        dto.put("id", id);
        return RetrofitStore.getInstance().getApiService().provideApi(FriendService.class).detail(dto)
                .compose(ResultTransformers.resultTransformer())
                .doOnNext(new Action1<FriendInfo>() {
                    @Override
                    public void call(FriendInfo f) {
                        // Saved to the cache before delivery, so the next non-remote load for this
                        // id is served locally.
                        if (f != null) FriendInfoCache.getInstance().saveFriend(f);
                    }
                });
    }

    /**
     * 显示好友名称（如果设置了别名，就显示别名）
     */
    public static String getDisplayName(FriendInfo f) {
        // The remark wins over the nickname; an empty remark counts as unset.
        return !TextUtils.isEmpty(f.getRemark()) ? f.getRemark() : f.getNickname();
    }

    public static String getDisplayNameById(String id) {
        FriendInfo f = FriendInfoCache.getInstance().getFriendInfo(id);
        // Unknown ids give an empty string rather than null.
        return f == null ? "" : FriendUtils.getDisplayName(f);
    }

    /**
     * 是否是好友
     */
    public static boolean isFriend(FriendInfo f) {
        // Tests bit 1 only, so a value of 3 (friend plus special) also counts as a friend.
        return (f.getFriend() & 1) == 1;
    }

    /**
     * 是否是特别好友
     */
    public static boolean isSpecialFriend(String id) {
        FriendInfo f = FriendInfoCache.getInstance().getFriendInfo(id);
        // Tests bit 2; an id missing from the cache is not special.
        return f == null ? false : (f.getFriend() & 2) == 2;
    }

    /**
     * 是否在黑名单中
     */
    public static boolean isBlacklisted(FriendInfo f) {
        // Blacklist state is bit 1 of black.
        return (f.getBlack() & 1) == 1;
    }

    /**
     * 将好友加入黑名单或者移出黑名单
     */
    public static void setBlacklisted(FriendInfo f, boolean set) {
        // Setting ORs in bit 1. Clearing ANDs with 2, which keeps only bit 2: 3 becomes 2 and 1
        // becomes 0.
        if (set) f.setBlack(f.getBlack() | 1);
        else f.setBlack(f.getBlack() & 2);
    }

    /**
     * 将好友加入好友或者移出好友
     */
    public static void setFriend(FriendInfo f, boolean set) {
        // Same masking as setBlacklisted, applied to the friend flags, so removing a friend keeps
        // the special flag: 3 becomes 2.
        if (set) f.setFriend(f.getFriend() | 1);
        else f.setFriend(f.getFriend() & 2);
    }

    /**
     * 删除会话
     *
     * @param peerId 聊天对象id
     */
    public static void deleteChatter(String peerId) {
        // Nothing happens when no conversation row exists for peerId.
        ChatterStore cs = ChatterStore.getInstance();
        ChatterPO po = cs.createDBService().find(peerId);
        if (po != null) {
            // An unmuted conversation with a non-zero unread count subtracts that count from the
            // global unread total before its row is deleted, since the count is lost with the row.
            if (po.getMute() != null && po.getMute()) {
                // 免打扰会话不计入未读数
            } else {
                if (po.getUnReadCount() != null && po.getUnReadCount() != 0) {
                    UnreadMsgCountStore.getInstance().createDBService().subMsgCount(po.getUnReadCount(), false);
                }
            }
            cs.createDBService().delete(peerId);
            // The chat record is keyed by the lowercased peer id, unlike the conversation row.
            MsgRepository.getInstance().clearChattingRecord(
                    peerId.toLowerCase(), IMSessionType.P2P);
        }
    }


    /**
     * Callbacks for the actions above: isFriended is true for sync and delete, and the server pass
     * flag for add.
     */
    public interface FriendActionListener {

        void onSuccess(boolean isFriended);

        void onFailed(String msg);
    }
}
