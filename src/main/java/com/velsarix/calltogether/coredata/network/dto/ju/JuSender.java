/*
 * Sender of a shared ju; its field is named nickName, so Gson's default field-name mapping expects
 * exactly that key.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

import com.velsarix.calltogether.common_library.model.UserSimple;

public class JuSender {
    public String id;
    public String nickName;
    public String profileImg;
    public String remark;
    public UserSimple.Verification verification;
}
