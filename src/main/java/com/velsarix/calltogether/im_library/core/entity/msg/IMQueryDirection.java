/*
 * Chooses whether a history query moves toward older or newer messages.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public enum IMQueryDirection {
  QUERY_OLD,
  QUERY_NEW
}
