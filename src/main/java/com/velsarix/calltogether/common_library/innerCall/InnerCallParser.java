package com.velsarix.calltogether.common_library.innerCall;

import com.google.gson.Gson;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 梳理收到内部的通知如何处理
 */

public class InnerCallParser {
    public static DataPacket parsePacket(String url) {
        if (url.startsWith("cuanju://innercall")) {
            try {
                String data = HttpUrlBuilder.getQueryParameter(url, "d");
                data = URLDecoder.decode(data);
                JSONObject jsonpObj = new JSONObject(data);
                String messageType = jsonpObj.optString("m");
                switch (messageType) {
                    case "backToPrePage":
                        // BackPrePage leaves m unset, unlike the title case below.
                        return new BackPrePage();
                    case "updateDocTitle":
                        UpdateTitleData d = new UpdateTitleData();
                        d.m = messageType;
                        d.title = jsonpObj.optString("data");
                        return d;
                    case "createVoteSuccess":
                        Gson gson = new Gson();
                        // The whole decoded JSON is mapped onto VoteData, so its m key fills m and
                        // its data object fills VoteData.data.
                        return gson.fromJson(data, VoteData.class);
                    // An unknown m still returns a plain DataPacket, so a non-null result only
                    // means the URL was an inner call.
                    default:
                        return new DataPacket();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
