/*
 * Integer ju status codes 1 to 6, matching the values documented on JuBase.status: DISCUSS, OPEN,
 * SUCCESS, FINISH, DISMISS, FROZON.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

public interface JuStatus {
    /**
     * 讨论中
     */
    int DISCUSS = 1;
    /**
     * 集合中
     */
    int OPEN = 2;
    /**
     * 已成集
     */
    int SUCCESS = 3;

    /**
     * 已完结
     */
    int FINISH = 4;

    /**
     * 解散了
     */
    int DISMISS = 5;

    /**
     * 冻结
     */
    int FROZON = 6;
}
