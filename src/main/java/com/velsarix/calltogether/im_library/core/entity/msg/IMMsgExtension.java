/*
 * Per-message read and deleted flags, kept as mutable public fields.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public class IMMsgExtension {
    public boolean read;

    public boolean deleted;
}
