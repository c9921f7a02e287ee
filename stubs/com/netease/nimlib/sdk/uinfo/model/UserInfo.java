// Stands in for NetEase NIM SDK's UserInfo (com.netease.nimlib.sdk.uinfo.model), which is not served.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}
