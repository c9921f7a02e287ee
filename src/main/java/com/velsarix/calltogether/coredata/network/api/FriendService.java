/*
 * Declares the friend calls: the friend list and blacklist, search and detail, the apply flow
 * (list, add, agree, ignore, mark read), ignoring recommendations, settings updates, a paged
 * recommendation feed, and phone-book upload and fetch. Every path starts with a slash, so each
 * resolves from the host root whatever path the base URL has. Request bodies are raw HashMaps, so
 * their keys are not checked at compile time. Calls typed Result<Object> leave their payload
 * untyped.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.ApplyResult;
import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.RecommendFriend;
import com.velsarix.calltogether.common_library.model.set.ApplyListSet;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 朋友
 */

public interface FriendService {

  /**
   * 好友列表
   */
  @POST("/friend/list")
  Observable<Result<DataCollection<Friend>>> friendList();

  /**
   * 黑名单
   */
  @POST("/friend/blacklist")
  Observable<Result<DataCollection<Friend>>> blackList();

  /**
   * 删除好友
   */
  @POST("/friend/delete")
  Observable<Result<Object>> delete(@Body HashMap friendId);

  /**
   * 搜索好友
   */
  @POST("/friend/search")
  Observable<Result<FriendInfo>> search(@Body HashMap simpleBody);

  /**
   * 好友详情
   */
  @POST("/friend/detail")
  Observable<Result<FriendInfo>> detail(@Body HashMap body);

  /**
   * 申请列表
   */
  @POST("/friend/home")
  Observable<Result<ApplyListSet>> applyList();

  /**
   * 添加好友申请
   */
  @POST("/friend/apply/add")
  Observable<Result<ApplyResult>> add(@Body HashMap simpleBody);

  /**
   * 同意添加好友
   */
  @POST("/friend/apply/agree")
  Observable<Result<Object>> agree(@Body HashMap body);

  /**
   * 忽略好友
   */
  @POST("/friend/apply/ignore")
  Observable<Result<Object>> ignoreApply(@Body HashMap body);

  /**
   * 忽略推荐
   */
  @POST("/friend/commend/ignore")
  Observable<Result<Object>> ignoreCommend(@Body HashMap body);

  /**
   * 好友申请全部已读
   */
  @POST("/friend/apply/readAll")
  Observable<Result<Object>> readAllApply();

  /**
   * 新朋友全部已读
   */
  @POST("/friend/newFriend/readAll")
  Observable<Result<Object>> readAllNew();

  /**
   * 更新好友设置
   */
  @POST("/friend/setting/update")
  Observable<Result<Object>> update(@Body HashMap info);

  /**
   * 推荐社交圈的人
   */
  @POST("/friend/commend")
  Observable<Result<PageRespWithNum<RecommendFriend>>> recommend(@Body HashMap info);

  /**
   * 上传和获取通讯录
   */
  @POST("/phonebook/upload")
  Observable<Result<Object>> uploadContacts(@Body HashMap info);
  /**
   * The Javadoc above uploadContacts covers both calls. Unlike upload, this one takes no body and
   * returns a DataCollection of ContactFriend.
   */
  @POST("/phonebook/get")
  Observable<Result<DataCollection<ContactFriend>>> getContacts();
}
