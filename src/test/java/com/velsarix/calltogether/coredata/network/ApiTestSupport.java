package com.velsarix.calltogether.coredata.network;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.model.LoginBody;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;

import java.io.IOException;

import backend.BackendServer;
import rx.Observable;

/** The backend replacement where the app's default environment points, reached through the app's RetrofitStore. */
final class ApiTestSupport {

    static BackendServer startServer() throws IOException {
        return new BackendServer().start(Uri.parse(EnvironmentManager.getInstance().getHostWithPort()).getPort());
    }

    static <T> T api(Class<T> service) {
        return RetrofitStore.getInstance().getApiService().provideApi(service);
    }

    static <T> Result<T> call(Observable<Result<T>> call) {
        return call.toBlocking().first();
    }

    /** The payload of a call that must succeed. */
    static <T> T data(Observable<Result<T>> call) {
        Result<T> result = call(call);
        assertTrue(result.getM(), result.getOk());
        return result.getD();
    }

    /** Phone login as LoginActivity and VerificationActivity make it: a code, then the login with it. */
    static Result<User> login(String phone, boolean rightCode) {
        VerifyBody verify = new VerifyBody();
        verify.type = VerifyBody.TYPE.TYPE_SMS;
        verify.ccode = "+86";
        verify.identifier = phone;
        String code = data(api(UserService.class).getVerifyCode(verify)).getVerifyCode();
        LoginBody login = new LoginBody();
        login.type = LoginBody.TYPE.TYPE_PHONE;
        login.ccode = "+86";
        login.identifier = phone;
        login.credential = rightCode ? code : String.valueOf(9999 - Integer.parseInt(code));
        return call(api(UserService.class).login(login));
    }

    static User login(String phone) {
        Result<User> result = login(phone, true);
        assertTrue(result.getM(), result.getOk());
        return result.getD();
    }
}
