/*
 * Declares the message calls: an unread count with no body, a message list taking a raw HashMap,
 * and marking unread messages as read. None of the paths has a leading slash, so they resolve
 * under the base URL's path.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.message.MessageSet;
import com.velsarix.calltogether.coredata.network.dto.message.UnreadMessage;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {
  /**
   * 未读消息
   */
  @POST("message/unread/count")
  Observable<Result<UnreadMessage>> count();

  /**
   * 消息列表
   */
  @POST("message/list")
  Observable<Result<MessageSet>> list(@Body HashMap body);

  /**
   * 未读消息设为已读
   */
  @POST("message/read/mark")
  Observable<Result<Object>> mark(@Body HashMap body);
}
