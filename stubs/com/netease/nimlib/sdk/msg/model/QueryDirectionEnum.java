// Stands in for NetEase NIM SDK's QueryDirectionEnum (com.netease.nimlib.sdk.msg.model), which is not
// served: history before or after the anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
