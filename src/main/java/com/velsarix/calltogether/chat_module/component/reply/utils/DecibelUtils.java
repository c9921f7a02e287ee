/*
 * Converts a volume value to decibels relative to 100, through one lazily created shared instance.
 */
package com.velsarix.calltogether.chat_module.component.reply.utils;

public final class DecibelUtils {

    public static DecibelUtils getInstance() {
        return SingletonHolder.instance;
    }
    
    private DecibelUtils() { }
    
    public int toDecibel(int volume) {
        // Computes 20·log10(volume/100), truncated toward zero: 1000 gives 20, 100 gives 0 and 50
        // gives −6. A volume of 0 gives negative infinity, which the int cast turns into
        // Integer.MIN_VALUE.
        return (int) (20 * Math.log10(volume / 100f));
    }
    
    private static final class SingletonHolder {
        private static final DecibelUtils instance = new DecibelUtils();
    }
    
}
