/*
 * Supplies a search result's text with the matched part colored.
 */
package com.velsarix.calltogether.chat_module.search_ju.valueobject;

public interface MatchedTxtVO {
    CharSequence getHighLightTxt();
}
