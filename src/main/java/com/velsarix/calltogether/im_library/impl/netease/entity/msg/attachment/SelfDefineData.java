/*
 * Plain field holder for Gson; each field name is the JSON key it is filled from, and the nested
 * classes hold the inner object and its list entries.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import java.io.Serializable;
import java.util.List;

/**
 * Used for parse json
 */

public class SelfDefineData {
    public List<String> yl;
    public List<String> nl;
    public boolean refresh;
    public Integer t;

    public InnerMessage m;

    public static class InnerMessage implements Serializable {
        public String d;
        public String link;
        public List<CustomM> c;
    }

    public static class CustomM implements Serializable {
        public String m;
        public String link;
        public List<String> ul;
    }
}
