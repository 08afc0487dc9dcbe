/*
 * Lets a screen run an action that needs runtime permissions. requestPermission checks each
 * permission and runs permissonExcute at once when all are held; otherwise it asks only for the
 * missing ones. The framework's result callback then runs it when every permission asked for was
 * granted.
 */
package com.zalnetia.aiassistant.common;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnetia.aiassistant.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions and calls permissonExcute once all of them are granted.
 */
public abstract class PermissionActivity extends BaseActivity {

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissonExcute(requestCode);
        } else {
            // Only the missing permissions are asked for, so grantResults later covers just those.
            // E.g. with camera held and storage missing, only storage is asked for.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 有一项被拒绝就不执行
        if (grantResults.length == 0) return;
        // Every result must be granted. E.g. camera granted and storage denied runs nothing, and
        // the action waits until requestPermission is called again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        permissonExcute(requestCode);
    }

    /**
     * Runs with the requestCode of requestPermission once every permission asked for is granted.
     */
    public abstract void permissonExcute(int requestCode);
}
