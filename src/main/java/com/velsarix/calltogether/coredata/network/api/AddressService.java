/*
 * Declares the Retrofit calls for address data: a region list, a keyword search and a location
 * lookup. Each is a POST to a root-relative path, and each reply is wrapped in Result. Nothing is
 * sent until the Observable is subscribed.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.model.set.RegionSet;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AddressService {
  @POST("/address/region/list")
  Observable<Result<RegionSet>> regionList(@Body HashMap bodySimple);

  //搜索地址
  @POST("/address/keyword")
  Observable<Result<DataCollection<CTAddress>>> searchAddress(@Body HashMap bodySimple);

  /**
   * Unlike the other two calls, this body is a typed ReqLocation instead of a raw HashMap.
   */
  @POST("/address/location")
  Observable<Result<AddressPoiSet>> location(@Body ReqLocation bodySimple);
}
