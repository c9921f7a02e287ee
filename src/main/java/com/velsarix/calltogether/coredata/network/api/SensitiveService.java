/*
 * Declares one POST to /risk/sensitive/check that sends a raw Map and returns an untyped Result.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SensitiveService {
  @POST("/risk/sensitive/check")
  Observable<Result<Object>> check(@Body Map simpleBody);
}
