// Stands in for NetEase NIM SDK's LuceneService (com.netease.nimlib.sdk.lucene), which is not served:
// full-text search over the logged-in account's text messages.
package com.netease.nimlib.sdk.lucene;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

public interface LuceneService {
    /** Text messages that hold keyword (case ignored), newest first, at most limit. */
    InvocationFuture<List<MsgIndexRecord>> searchAllSession(String keyword, int limit);
}
