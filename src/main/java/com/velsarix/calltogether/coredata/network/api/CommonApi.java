/*
 * Declares one POST with no body to /common/config, whose Result carries an UpdateInfo.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.common.UpdateInfo;

import retrofit2.http.POST;

import rx.Observable;

public interface CommonApi {
  @POST("/common/config")
  Observable<Result<UpdateInfo>> config();
}
