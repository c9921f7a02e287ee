/*
 * Declares the calls for applications to join a ju: one application's detail, a paged list from
 * myApplyList, and adding, agreeing to or rejecting an application. Every path resolves under the
 * base URL's path, and every body is a raw HashMap.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JuApplyApi {

  /**
   * 申请入团详情
   */
  @POST("ju/apply/detail")
  Observable<Result<InviteOrApplyDetail>> detail(@Body HashMap body);

  /**
   * 我的申请列表
   */
  @POST("ju/apply/myApplyList")
  Observable<Result<PageResp<InviteOrApplyDetail>>> myApplyList(@Body HashMap body);

  /**
   * 入团申请
   */
  @POST("ju/apply/add")
  Observable<Result<Object>> add(@Body HashMap body);

  /**
   * 同意入团
   */
  @POST("ju/apply/agree")
  Observable<Result<Object>> agree(@Body HashMap body);

  /**
   * 拒绝入团
   */
  @POST("ju/apply/reject")
  Observable<Result<Object>> reject(@Body HashMap body);
}
