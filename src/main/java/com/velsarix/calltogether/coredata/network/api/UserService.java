/*
 * Declares the calls for login and the user's own account: login and third-party auth, verify
 * codes, binding phone, email, QQ and WeChat, profile detail, info and update, privacy options,
 * albums, likes, device registration, the dishonesty record and complaints. Most paths are
 * root-relative. The last four (deviceinfo, dishonestyRecord, complaint/add, thirdAuth) have no
 * leading slash, so they resolve under the base URL's path. Bodies are typed request objects or
 * raw HashMaps.
 */
package com.velsarix.calltogether.coredata.network.api;

import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.model.BreakRecord;
import com.velsarix.calltogether.common_library.model.LoginBody;
import com.velsarix.calltogether.common_library.model.PageRequest;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.model.Verifycode;
import com.velsarix.calltogether.common_library.model.req.ReqComplaint;
import com.velsarix.calltogether.common_library.model.req.ReqThirdAuth;
import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

  @POST("/user/login") Observable<Result<User>> login(@Body LoginBody loginBody);

  /**
   * Returns a Verifycode. getBindVerifyCode posts the same VerifyBody type to a separate path.
   */
  @POST("/aux/registerVerifyCode")
  Observable<Result<Verifycode>> getVerifyCode(@Body VerifyBody loginBody);

  @POST("/aux/bindAuthVerifyCode")
  Observable<Result<Verifycode>> getBindVerifyCode(@Body VerifyBody cody);

  /**
   * bindPhone and bindEmail send a VerifyBody, while the QQ and WeChat binds send raw HashMaps.
   */
  @POST("/me/bindPhone")
  Observable<Result<Object>> bindPhone(@Body VerifyBody loginBody);

  @POST("/me/bindEmail")
  Observable<Result<Object>> bindEmail(@Body VerifyBody loginBody);

  @POST("/me/bindQQ")
  Observable<Result<Object>> bindQQ(@Body HashMap loginBody);

  @POST("/me/bindWechat")
  Observable<Result<Object>> bindWechat(@Body HashMap loginBody);

  @POST("/me/detail")
  Observable<Result<User>> detail();

  @POST("/me/info")
  Observable<Result<UserSimple>> info();

  /**
   * Sends a UserSimple, the same type that info returns. Result<Void> carries no payload.
   */
  @POST("/me/updateInfo")
  Observable<Result<Void>> updateInfo(@Body UserSimple simpleBody);

  //隐私设置项获取
  @POST("/me/option/get")
  Observable<Result<PrivacyOption>> getPrivacyOption();

  //更新隐私设置项
  @POST("/me/option/update")
  Observable<Result<Object>> updatePrivacyOption(@Body PrivacyOption option);

  /**
   * Returns a DataCollection of Album, whereas deleteAlbum returns an untyped Result.
   */
  @POST("/me/album/add")
  Observable<Result<DataCollection<Album>>> addAlbum(@Body HashMap body);

  @POST("/me/album/delete")
  Observable<Result<Object>> deleteAlbum(@Body HashMap body);

  @POST("/me/like/add")
  Observable<Result<Object>> addFavorite(@Body HashMap body);

  @POST("/me/like/delete")
  Observable<Result<Object>> deleteFavorite(@Body HashMap body);

  /** 注册设备信息 */
  @POST("me/deviceinfo")
  Observable<Result<Object>> regPush(@Body HashMap body);
  /*爽约记录*/
  @POST("me/dishonestyRecord")
  Observable<Result<PageResp<BreakRecord>>> breakRecord(@Body PageRequest pr);

  // 投诉

  @POST("me/complaint/add")
  Observable<Result<Object>> complaint(@Body ReqComplaint pr);
  /**第三方授权*/
  @POST("user/thirdAuth")
  Observable<Result<User>> thirdAuth(@Body ReqThirdAuth loginBody);
}
