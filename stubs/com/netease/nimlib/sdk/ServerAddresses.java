// Stands in for NetEase NIM SDK's ServerAddresses (com.netease.nimlib.sdk), which is not served: where
// the IM server is. Here the server is the IM part of the backend replacement.
package com.netease.nimlib.sdk;

public class ServerAddresses {
    /** base URL of the IM server, e.g. "http://host:port/" */
    public String lbs;
}
