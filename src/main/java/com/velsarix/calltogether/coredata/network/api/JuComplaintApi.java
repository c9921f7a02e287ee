/*
 * Declares one POST to /me/complaint/joinHistory that takes a raw HashMap and returns a PageResp
 * of JuBase.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JuComplaintApi {

  /**
   * 活动投诉
   */
  @POST("/me/complaint/joinHistory")
  Observable<Result<PageResp<JuBase>>> joinHistory(@Body HashMap body);
}
