/*
 * Account and token pair used to log in to messaging.
 */
package com.velsarix.calltogether.im_library.core.entity.auth;

public interface IMLoginInfo {
    String getAccount();

    String getToken();
}
