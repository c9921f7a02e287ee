/*
 * Declares the ju calls: viewing details, memos, admin and member changes, ownership transfer,
 * updates, creation, quitting and dismissing, listing, lookup by TID, and joining or enrolling.
 * Only create's path starts with a slash and resolves from the host root; the rest resolve under
 * the base URL's path. exitJu and dismissJu return a bare Observable<Object> with no Result
 * wrapper.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.dto.memo.MemoItem;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JuApi {
    @POST("ju/juDetailForView")
    Observable<Result<JuBase>> juDetailForView(@Body Map bodySimple);

    @POST("ju/memos")
    Observable<Result<DataCollection<MemoItem>>> memos(@Body Map<String, Object> bodySimple);

    @POST("ju/setAdmin")
    Observable<Result<Object>> setAdmin(@Body Map<String, Object> bodySimple);

    /**
     * The method is named kickMembers in code but posts to ju/eliminate.
     */
    @POST("ju/eliminate")
    Observable<Result<Object>> kickMembers(@Body Map<String, Object> bodySimple);

    @POST("ju/changOwner")
    Observable<Result<Object>> transferOwner(@Body Map<String, Object> bodySimple);

    @POST("ju/myJuDetail")
    Observable<Result<JuDTO>> getJuDetail(@Body Map<String, Object> bodySimple);

    @POST("ju/update")
    Observable<Result<Object>> updateJu(@Body JuUpdate bodySimple);

    @POST("ju/addMemo")
    Observable<Result<Object>> addMemo(@Body Map<String, Object> bodySimple);

    /**
     * Takes a typed PublishGroup and returns a JuBase. The leading slash makes this path ignore
     * any path segment in the base URL.
     */
    @POST("/ju/create")
    Observable<Result<JuBase>> publish(@Body PublishGroup bodySimple);
    /**
     * 退群
     */
    @POST("ju/quit")
    Observable<Object> exitJu(@Body  Map<String, Object> bodySimple);

    /**
     * 解散群
     */
    @POST("ju/dismiss")
    Observable<Object> dismissJu(@Body Map<String, Object> bodySimple);

    /**
     * Takes no body and returns a DataCollection of JuDTO, the same DTO that getJuDetail and
     * getByTid return.
     */
    @POST("ju/myActives")
    Observable<Result<DataCollection<JuDTO>>> getMyJuList();

    /**
     * 通过TID获取
     */
    @POST("ju/getByTid")
    Observable<Result<JuDTO>> getByTid(@Body Map<String, Object> bodySimple);
    /*
     *加入活动
     * */
    @POST("ju/join")
    Observable<Result<Object>> join(@Body HashMap bodySimple);

    @POST("ju/enroll")
    Observable<Result<Object>> enroll(@Body HashMap bodySimple);

    @POST("ju/joinAndEnroll")
    Observable<Result<Object>> joinAndEnroll(@Body HashMap bodySimple);

    @POST("ju/cancelEnroll")
    Observable<Result<Object>> cancelEnroll(@Body HashMap bodySimple);

}
