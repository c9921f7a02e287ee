/*
 * BaseMemo subtype whose only addition is the text string.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

public class TextMemo extends BaseMemo {
    public String text;
}
