/*
 * Holds a single string tag in a public, mutable field.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public class IMMsgTag {
    public String tag;
}
