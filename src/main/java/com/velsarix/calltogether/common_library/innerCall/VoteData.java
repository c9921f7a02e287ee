/*
 * Vote-creation message that Gson fills straight from the decoded JSON, so the field names here
 * must match the JSON keys. data holds the vote's id, title, url and options.
 */
package com.velsarix.calltogether.common_library.innerCall;

import java.io.Serializable;
import java.util.List;

/**
 * H5引用页通知App有关投票时的DataPacket
 */
public class VoteData extends DataPacket {
    private static final long serialVersionUID = 2482059240095347435L;
    public VoteData.Data data;

    public static class Data implements Serializable {
        public String id;
        public String title;
        public String url;
        public List<Option> options;
    }

    public static class Option implements Serializable {
        public String name;
    }

}
