// Stands in for NetEase NIM SDK's FileAttachment (com.netease.nimlib.sdk.msg.attachment), which is not
// served: an attachment with a file. The sender's file is uploaded to the IM server when the message
// is sent (url); the receiver downloads it to getPathForSave(), after which getPath() is set.
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCore;

import java.io.File;

public abstract class FileAttachment implements MsgAttachment {
    /** the file on this device; null until it is there */
    protected String path;
    protected long size;
    protected String url;
    protected String extension;

    FileAttachment(File file) {
        path = file.getAbsolutePath();
        size = file.length();
        int dot = file.getName().lastIndexOf('.');
        extension = dot >= 0 ? file.getName().substring(dot + 1) : "";
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    /** The local file, or where the download goes: the IM storage directory, under the url's file name. */
    public String getPathForSave() {
        if (path != null || url == null) {
            return path;
        }
        return new File(NimCore.storageDir(), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
    }

    /** The fields without the local path, which means nothing on another device. */
    @Override
    public String toJson(boolean send) {
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        json.remove("path");
        return json.toString();
    }
}
