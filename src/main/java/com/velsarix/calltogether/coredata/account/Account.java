/*
 * Contract for data that must be wiped on login or logout.
 */
package com.velsarix.calltogether.coredata.account;

/**
 * 登录、登出时需要清理的数据
 */

public interface Account {

    void clear();

}
