/*
 * Declares the invitation calls: one invite's detail, a collection of JuLeaguer from myInviteList,
 * adding invites, and agreeing or rejecting. Only add takes a typed InviteReq and returns a
 * ShareInfo; the others send raw HashMaps. None of the paths starts with a slash, so all resolve
 * under the base URL's path.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JuInviteApi {

  /**
   * 邀请入团详情
   */
  @POST("ju/invite/detail")
  Observable<Result<InviteOrApplyDetail>> detail(@Body HashMap body);

  /**
   * 我的邀请列表
   */
  @POST("ju/invite/myInviteList")
  Observable<Result<DataCollection<JuLeaguer>>> myInviteList(@Body HashMap body);

  /**
   * 邀请入团
   */
  @POST("ju/invite/add")
  Observable<Result<ShareInfo>> add(@Body InviteReq body);

  /**
   * 同意入团
   */
  @POST("ju/invite/agree")
  Observable<Result<Object>> agree(@Body HashMap body);

  /**
   * 拒绝入团
   */
  @POST("ju/invite/reject")
  Observable<Result<Object>> reject(@Body HashMap body);
}
