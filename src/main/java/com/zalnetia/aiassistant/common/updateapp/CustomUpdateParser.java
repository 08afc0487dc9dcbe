/*
 * Turns the update server's JSON into an UpdateEntity for the XUpdate library. It flags an update
 * only when the reply's version code is higher than the installed app's.
 */
package com.zalnetia.aiassistant.common.updateapp;

import com.blankj.utilcode.util.AppUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

/**
 * Reads the update check's reply, e.g.
 * {"versionCode":123,"versionName":"1.2.3","updateContent":"...","downloadUrl":"https://..."}.
 * There is an update when versionCode is above the installed one.
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        // optInt gives 0 when the field is missing, so such a reply never reports an update, while
        // e.g. 123 against an installed 120 does.
        int versionCode = o.optInt("versionCode");
        return new UpdateEntity()
                .setHasUpdate(versionCode > AppUtils.getAppVersionCode())
                .setVersionCode(versionCode)
                .setVersionName(o.optString("versionName"))
                .setUpdateContent(o.optString("updateContent"))
                .setDownloadUrl(o.optString("downloadUrl"));
    }
}
