/*
 * Pairs a revoked message with its tip message in public fields; serializing the pair also
 * serializes both messages, and serialVersionUID pins the serialized form.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

import java.io.Serializable;

public class RevokeMsgPair implements Serializable {

    private static final long serialVersionUID = -9060444822887193985L;

    public IMMsg revokeMsg;

    public IMMsg tipMsg;

    public RevokeMsgPair(IMMsg revokeMsg, IMMsg tipMsg) {
        this.revokeMsg = revokeMsg;
        this.tipMsg = tipMsg;
    }
}
