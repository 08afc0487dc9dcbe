// Stand-in for Umeng analytics (com.umeng.analytics), which no registry here serves: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** 统计进程退出; 替身不收集任何数据 */
    public static void onKillProcess(Context context) {
    }
}
