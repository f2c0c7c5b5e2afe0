/*
 * Fills the shared static phoneinfo JSON with device model, brand, OS release, package name, app
 * version name and Android ID. init must run before phoneinfo is read.
 */
package org.cocos2dx.lua.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

public class LoginInfo {

    public static JSONObject phoneinfo = new JSONObject();

    public static void init(Context context) {
        // An exception stops at the failing put and leaves the keys set so far. Calling init again
        // overwrites the same keys.
        try {
            phoneinfo.put("model", Build.MODEL);
            phoneinfo.put("brand", Build.BRAND);
            phoneinfo.put("os_version", Build.VERSION.RELEASE);
            phoneinfo.put("package", context.getPackageName());
            phoneinfo.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            phoneinfo.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
