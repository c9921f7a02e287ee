/*
 * Title-update message; title holds the JSON data string that InnerCallParser reads.
 */
package com.velsarix.calltogether.common_library.innerCall;

/**
 * H5引用页通知App更新title时的DataPacket
 */

public class UpdateTitleData extends DataPacket {
    public String title;
}
