/*
 * Declares the timeline calls: a paged search returning JuInfoDTO with a count, sending a
 * not-interested mark, and fetching a Banner. None of the paths has a leading slash, so they
 * resolve under the base URL's path.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;
import com.velsarix.calltogether.coredata.network.dto.timeline.Banner;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TimelineApi {

  /**
   * 时间线推荐
   */
  @POST("timeline/search")
  Observable<Result<PageRespWithNum<JuInfoDTO>>> search(@Body HashMap body);

  /**
   * 不感兴趣
   */
  @POST("timeline/notInterest")
  Observable<Result<Void>> notInterest(@Body HashMap body);

  /**
   * OP位列表
   */
  @POST("timeline/banner")
  Observable<Result<Banner>> banner(@Body HashMap body);
}
