/*
 * Declares the share detail and share add calls. detail's path starts with a slash and resolves
 * from the host root, while add's path resolves under the base URL's path.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.ju.JuShareDetail;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareApi {

  /**
   * 分享详情
   */
  @POST("/share/detail")
  Observable<Result<JuShareDetail>> detail(@Body HashMap body);

  /**
   * 分享
   */
  @POST("share/add")
  Observable<Result<ShareInfo>> add(@Body HashMap body);
}
