/*
 * Holds one local search hit: the matched JuPO, the query text and the kind of match; the
 * constructor leaves hitMessageTxt null, queryMsgTime 0 and showType false, so callers set those
 * afterwards.
 */
package com.velsarix.calltogether.coredata.db.data;

import com.velsarix.calltogether.coredata.db.po.JuPO;

/**
 * 本地搜局的一条结果
 */
public class SearchJuResult {

    public JuPO ju;
    /**
     * 搜索的文字
     */
    public String queryTxt;
    /**
     * 命中的聊天消息文字，仅 SearchMessage 使用
     */
    public String hitMessageTxt;
    /**
     * 命中消息的时间，打开聊天时定位到此；其他类型为 0
     */
    public long queryMsgTime;
    /**
     * 是否显示分组标题（每组第一条）
     */
    public boolean showType;
    public Type type;

    public SearchJuResult(JuPO ju, String queryTxt, Type type) {
        this.ju = ju;
        this.queryTxt = queryTxt;
        this.type = type;
    }

    /**
     * Each kind carries a fixed group title returned by getTitle.
     */
    public enum Type {
        SearchJuCategory("局类型"),
        SearchJuTitle("局名称"),
        SearchJuLeaguer("局成员"),
        SearchMessage("聊天记录");

        private final String title;

        Type(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
