/*
 * Declares the tag calls: fetching tags with no body, and updating or deleting tags with raw
 * HashMap bodies. All three use root-relative paths.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TagService {
  @POST("/tag/myTags")
    Observable<Result<DataCollection<TagInfo>>> myTags();

  @POST("/tag/update")
  Observable<Result<Object>> update(@Body HashMap bodySimple);

  @POST("/tag/delete")
  Observable<Result<Object>> delete(@Body HashMap bodySimple);

}
