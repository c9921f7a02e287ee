/*
 * Declares the category calls: listing all categories, fetching recommended ones, plain and exact
 * search, and submitting a user-defined category. None of the paths starts with a slash, so
 * Retrofit resolves them under the base URL's path. Slash-prefixed paths, such as FriendService's,
 * resolve from the host root instead.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.SearchCategoryItem;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ExplorerService {
  //所有分类
  @POST("category/all")
  Observable<Result<DataCollection<CategoryItem>>> allCategory();

  /**
   * 搜索热门分类
   */
  @POST("category/recommend")
  Observable<Result<DataCollection<SearchCategoryItem>>> usuallyCategory();

  /**
   * 搜索分类
   */
  @POST("category/search")
  Observable<Result<DataCollection<SearchCategoryItem>>> searchCategory(
      @Body HashMap simpleBody);

  /**
   * 搜索精确分类
   */
  @POST("category/accurateSearch")
  Observable<Result<SearchCategoryItem>> searchAccurateCategory(
      @Body HashMap simpleBody);

  /**
   * 提交用户自定义分类
   */
  @POST("category/userDefine")
  Observable<Result<Void>> userDefine(@Body HashMap simpleBody);
}
