/*
 * Declares a global message search: searchAllSession looks up a keyword across every session and
 * emits at most maxReturnCount index records.
 */
package com.velsarix.calltogether.im_library.core.service.msg;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

import rx.Observable;

public interface IMLuceneService {

    /**
     * 全局搜索
     *
     * @param key
     * @param maxReturnCount
     * @return
     */
    Observable<List<MsgIndexRecord>> searchAllSession(String key, int maxReturnCount);
}
