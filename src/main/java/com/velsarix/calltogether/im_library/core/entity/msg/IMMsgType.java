/*
 * An empty interface with no members, usable only as a type.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public interface IMMsgType {
}
