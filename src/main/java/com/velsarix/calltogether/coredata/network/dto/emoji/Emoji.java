package com.velsarix.calltogether.coredata.network.dto.emoji;

/**
 * <pre>
 *      desc   : 表情 DTO
 * </pre>
 */
public final class Emoji {

    /**
     * 表情标签
     */
    public String tag;

    /**
     * 表情资源地址
     */
    public String url;
}
