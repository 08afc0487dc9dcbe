// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry here serves: fetches the update url off the
// main thread, hands the text to the parser and, when it reports a version newer than the app's, the prompter.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XUpdate {

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context) { this.context = context.getApplicationContext(); }

        public Builder updateUrl(String url) { this.url = url; return this; }
        public Builder updateParser(IUpdateParser parser) { this.parser = parser; return this; }
        public Builder updatePrompter(IUpdatePrompter prompter) { this.prompter = prompter; return this; }

        /**
         * The stub fetches the url with its own HttpURLConnection and only logs a warning on any
         * failure, whereas the real XUpdate sends the request through its configured
         * IUpdateHttpService and reports failures to its failure listener.
         */
        public void update() {
            new Thread(() -> {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    UpdateEntity entity = parser.parseJson(out.toString("UTF-8"));
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // 只有比当前版本新才提示
                    if (entity != null && entity.isHasUpdate() && entity.getVersionCode() > info.versionCode) {
                        new Handler(Looper.getMainLooper()).post(() -> prompter.showPrompt(entity));
                    }
                } catch (Exception e) {
                    Log.w("XUpdate", "check update failed: " + e);
                }
            }).start();
        }
    }
}
