/*
 * Immutable set of client, device and session values that PublicCookieGenerator fills and passes
 * to GsonUtil.toJson. A Params can only be made through Builder: each setter stores one value and
 * returns the builder for chaining, and build() copies every builder field into the private final
 * fields of a new Params. Values never set keep Java defaults: null for strings, 0 for vid and ts,
 * false for root.
 */
package com.velsarix.calltogether.coredata.network.persistent_cookiejar.params;

public final class Params {

    /**
     * uid and token, like vid and s, have no getter, so code outside this class cannot read them
     * back from a built Params.
     */
    private final String uid;
    private final String token;
    /** 终端id */
    private final String pid;
    /** 平台设备 */
    private final String p;
    /** 包渠道 */
    private final String c;
    /** 客户端应用版本 */
    private final String v;
    /** 版本ID  */
    private final int vid;
    /** 系统机型 */
    private final String m;
    /** 操作系统 */
    private final String os;
    /** 操作系统版本号 */
    private final String osv;
    private final String uuid;
    /** 是否 root / 越狱 */
    private final boolean root;
    /** 网络状态 */
    private final String net;
    /** 请求时间戳 */
    private final long ts;
    /** 语言 */
    private final String lan;
    /** 地区  */
    private final String area;
    /** 来源 */
    private final String s;

    public String getPid() {
        return pid;
    }

    public String getP() {
        return p;
    }

    public String getC() {
        return c;
    }

    public String getV() {
        return v;
    }

    public String getM() {
        return m;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Reports whatever setRoot was given; PublicCookieGenerator always passes false.
     */
    public boolean isRoot() {
        return root;
    }

    public String getNet() {
        return net;
    }

    /**
     * Returns the value passed to setTs; PublicCookieGenerator supplies
     * System.currentTimeMillis(), so it is milliseconds there.
     */
    public long getTs() {
        return ts;
    }

    public String getLan() {
        return lan;
    }

    public String getArea() {
        return area;
    }

    /**
     * Mutable staging area whose fields mirror Params one to one. Setting a field twice keeps the
     * last value, and one builder can call build() more than once, each call giving an independent
     * Params from the builder's current values.
     */
    public static final class Builder {
        private String uid;
        private String token;
        /** 终端id */
        private String pid;
        /** 平台设备 */
        private String p;
        /** 包渠道 */
        private String c;
        /** 客户端应用版本 */
        private String v;
        /** 版本ID  */
        private int vid;
        /** 系统机型 */
        private String m;
        /** 操作系统 */
        private String os;
        /** 操作系统版本号 */
        private String osv;
        private String uuid;
        /** 是否 root / 越狱 */
        private boolean root;
        /** 网络状态 */
        private String net;
        /** 请求时间戳 */
        private long ts;
        /** 语言 */
        private String lan;
        /** 地区  */
        private String area;
        /** 来源 */
        private String s;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setP(String p) {
            this.p = p;
            return this;
        }

        public Builder setC(String c) {
            this.c = c;
            return this;
        }

        public Builder setV(String v) {
            this.v = v;
            return this;
        }

        public Builder setVid(int vid) {
            this.vid = vid;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The token becomes part of the JSON that PublicCookieGenerator places in the pub cookie
         * value.
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setM(String m) {
            this.m = m;
            return this;
        }

        public Builder setOs(String os) {
            this.os = os;
            return this;
        }

        public Builder setOsv(String osv) {
            this.osv = osv;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRoot(boolean root) {
            this.root = root;
            return this;
        }

        public Builder setNet(String net) {
            this.net = net;
            return this;
        }

        public Builder setTs(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder setLan(String lan) {
            this.lan = lan;
            return this;
        }

        public Builder setArea(String area) {
            this.area = area;
            return this;
        }

        public Builder setS(String s) {
            this.s = s;
            return this;
        }

        /**
         * Performs no validation: any field of the result may be null or zero.
         */
        public Params build() {
            return new Params(this);
        }
    }

    /**
     * Copies each of the seventeen builder fields. Because the Params fields are final, any new
     * field added there must also be assigned here, or the class will not compile.
     */
    private Params(Builder builder) {
        this.pid = builder.pid;
        this.p = builder.p;
        this.c = builder.c;
        this.v = builder.v;
        this.vid = builder.vid;
        this.uid = builder.uid;
        this.token = builder.token;
        this.m = builder.m;
        this.os = builder.os;
        this.osv = builder.osv;
        this.uuid = builder.uuid;
        this.root = builder.root;
        this.net = builder.net;
        this.ts = builder.ts;
        this.lan = builder.lan;
        this.area = builder.area;
        this.s = builder.s;
    }
}
