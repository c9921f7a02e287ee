/*
 * Calls through which a caller drives a recording indicator's visibility, state and level.
 */
package com.velsarix.calltogether.chat_module.component.record;

public interface IRecordLayout {
    void show();

    void hide();

    void recording(boolean isCancel);

    void setAmplitude(int amplitude);
}
