/*
 * Contract for a page indicator: set its page source, then move its highlight to a page.
 */
package com.velsarix.calltogether.chat_module.component.reply.page_indicator;

public interface PageIndicator {
    
    void update(int newPage);
    
    void setAdapter(Adapter adapter);
    
}
