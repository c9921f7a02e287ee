/*
 * Declares the upload calls. sign POSTs a raw HashMap and returns a collection of UploadToken.
 * putFile PUTs a raw RequestBody to a URL supplied for each call.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.UploadToken;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

public interface SignService {
  @POST("/file/sign")
  Observable<Result<DataCollection<UploadToken>>> sign(@Body HashMap body);

  @PUT Observable<Void> putFile(@Url String url, @Body RequestBody body);
}
