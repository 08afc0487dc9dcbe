package com.zalnetia.aiassistant;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The app's Application (manifest android:name). Keeps the app context for the static helpers.
 */
public class BaseApplication extends Application {
    private static Context context;
    /**
     * Read by UserFactory; stays null until a user is set.
     */
    public static UserEntity userEntity;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // utilcodex 的工具类（PermissionUtils 等）需要
        Utils.init(this);
    }
}
