/*
 * Declares one POST with no body to /me/neteaseToken, whose Result carries a string-to-string map.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.utils.http.Result;

import java.util.Map;

import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {
    @POST("/me/neteaseToken")
    Observable<Result<Map<String, String>>> getIMToken();
}
