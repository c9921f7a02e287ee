/*
 * Supplies the number of pages a page indicator draws, read whenever the indicator asks for it.
 */
package com.velsarix.calltogether.chat_module.component.reply.page_indicator;

public interface Adapter {
    
    int getCount();
    
}
