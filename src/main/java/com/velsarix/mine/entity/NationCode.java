package com.velsarix.mine.entity;

/**
 * A country or region for phone login: its name, its dial code and the allowed length of a mobile
 * number there. toString is the label shown in the nation picker and in the nation code view.
 */
public class NationCode {
    public String name;
    public String dialCode;     // 国家或地区代码，如 +86
    public int minLength;
    public int maxLength;

    public NationCode(String name, String dialCode, int minLength, int maxLength) {
        this.name = name;
        this.dialCode = dialCode;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public String toString() {
        return name + " " + dialCode;
    }
}
