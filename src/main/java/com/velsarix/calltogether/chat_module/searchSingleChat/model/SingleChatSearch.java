/*
 * Merges two searches for the same keyword: friends whose name matches in the local friend
 * database, and peer-to-peer message records from IM full-text search. Observable.zip pairs the
 * first list from each source. The merge is keyed by session id, a message result wins over a
 * friend, and a friend is added only for sessions with no message match. Output order follows
 * HashMap iteration, not relevance.
 */
package com.velsarix.calltogether.chat_module.searchSingleChat.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.velsarix.calltogether.chat_module.searchSingleChat.bean.SingleChatResult;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;
import com.velsarix.calltogether.coredata.db.store.FriendInfoStore;
import com.velsarix.calltogether.coredata.im.ImFacade;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class SingleChatSearch {
    /**
     * Returns a new instance on every call; the class holds no state.
     */
    public static SingleChatSearch getInstance() {
        return new SingleChatSearch();
    }

    private SingleChatSearch() {
    }

    public Observable<List<SingleChatResult>> search(final String keyword) {
        return Observable.zip(searchFriends(keyword),
                searchMessages(keyword),
                new Func2<List<FriendInfoPO>, List<SingleChatResult>, List<SingleChatResult>>() {
                    @Override
                    public List<SingleChatResult> call(List<FriendInfoPO> friendInfoPOS,
                            List<SingleChatResult> singleChatResults) {
                        // Keyed by session id, so each conversation appears at most once.
                        HashMap<String, SingleChatResult> map = new HashMap<>();
                        if (!CollectionUtils.isEmpty(singleChatResults)) {
                            // When several records share a session id, the later record replaces
                            // the earlier one, so only the last match per session is kept.
                            for (SingleChatResult result : singleChatResults) {
                                map.put(result.getSessionId(), result);
                            }
                        }
                        if (!CollectionUtils.isEmpty(friendInfoPOS)) {
                            for (FriendInfoPO po : friendInfoPOS) {
                                // The friend id is compared against session ids that
                                // SingleChatResult upper-cased, so a friend only counts as already
                                // present when its id matches in that form.
                                if (!map.containsKey(po.getFriendId())) {
                                    map.put(po.getFriendId(), new SingleChatResult(po, keyword));
                                }
                            }
                        }
                        Collection<SingleChatResult> singleChatResult = map.values();
                        SingleChatResult[] results = new SingleChatResult[singleChatResult.size()];
                        // Arrays.asList returns a fixed-size list backed by the array.
                        return Arrays.asList(singleChatResult.toArray(results));
                    }
                });
    }

    private Observable<List<FriendInfoPO>> searchFriends(String query) {
        // Observable.just takes an already computed value, so the database query runs on the
        // calling thread when search builds the chain, not on subscription.
        return Observable.just(FriendInfoStore.getInstance().createDBService().searchFriendByName(query));
    }

    /**
     * Asks the IM layer for up to 100 matching records, then keeps only peer-to-peer sessions
     * whose id is not Constant.assistantId.
     */
    private Observable<List<SingleChatResult>> searchMessages(String query) {
        return ImFacade.getInstance()
                .searchAllSession(query, 100)
                .concatMap(new Func1<List<MsgIndexRecord>, Observable<List<SingleChatResult>>>() {
                    @Override
                    public Observable<List<SingleChatResult>> call(List<MsgIndexRecord> msgIndexRecords) {
                        // toList emits exactly one list per incoming batch, even an empty one,
                        // which lets zip always get its second argument.
                        return Observable.from(msgIndexRecords).filter(new Func1<MsgIndexRecord, Boolean>() {
                            @Override
                            public Boolean call(MsgIndexRecord msgIndexRecord) {
                                return msgIndexRecord.getSessionType() == SessionTypeEnum.P2P
                                        && !msgIndexRecord.getSessionId().equals(Constant.assistantId);
                            }
                        }).map(new Func1<MsgIndexRecord, SingleChatResult>() {
                            @Override
                            public SingleChatResult call(MsgIndexRecord msgIndexRecord) {
                                return new SingleChatResult(msgIndexRecord);
                            }
                        }).toList();
                    }
                });
    }
}
