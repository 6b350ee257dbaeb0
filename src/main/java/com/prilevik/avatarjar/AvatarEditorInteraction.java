/*
 * Connects a Unity app to a separate avatar editor app. It launches the editor by action only when
 * the installed editor's version is at least 1.4.0. It keeps one stored receiver for the editor's
 * active-avatar-changed broadcast and asks for broad storage access. The receiver field is the
 * only shared state: register replaces it and unregister clears it, and unregister must get the
 * Context the receiver was registered on.
 */
package com.prilevik.avatarjar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AvatarEditorInteraction {
    private static final String TAG = "AvatarJar";
    private static final int REQUEST_MANAGE_FILES_ACCESS = 2;
    /**
     * Null until registerAvatarReceiver runs and again after unregisterAvatarReceiver, so a
     * repeated unregister does nothing.
     */
    private AvatarChangedReceiver mAvatarReceiver;
    public boolean startAvatarEditor(Context context, String enterFrom, String startType,int enterMode) {
        Log.i(TAG, "startAvatarEditor" + " enter from " + enterFrom + "enter mode = " + enterMode);
        String packageVersionName = null;
        boolean startSuccess = false;
        // A missing editor makes getPackageInfo throw, and a null or non-numeric version makes
        // checkVersion throw. Both are caught here, so startSuccess stays false and nothing is
        // launched.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.prilevik.avatareditor", PackageManager.GET_META_DATA);
            packageVersionName = packageInfo.versionName;
            Log.i(TAG, "avatar editor version name = " + packageVersionName);
            String minVersion = "1.4.0";
            startSuccess = checkVersion(packageVersionName, minVersion);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(startSuccess){
            // The intent names no package, so the system resolves it by the
            // com.prilevik.avatareditor.main action.
            Intent intent = new Intent("com.prilevik.avatareditor.main");
            intent.putExtra("enter_from", enterFrom);
            intent.putExtra("start_type", startType);
            intent.putExtra("enter_mode", enterMode);
            // This call is outside the try, so if no activity handles the action its exception
            // reaches the caller.
            context.startActivity(intent);
        }
        return startSuccess;
    }

    /**
     * Each call first unregisters the receiver that an earlier call stored, then replaces it.
     */
    public void registerAvatarReceiver(Context context, String gameObjectName,String methodName) {
        unregisterAvatarReceiver(context);
        mAvatarReceiver = new AvatarChangedReceiver(gameObjectName, methodName);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        intentFilter.addAction("com.prilevik.avatareditor.ACTIVE_AVATAR_CHANGED");
        context.registerReceiver(mAvatarReceiver, intentFilter);
        Log.i(TAG, "registerAvatarReceiver");
    }

    public void unregisterAvatarReceiver(Context context) {
        if (mAvatarReceiver != null) {
            context.unregisterReceiver(mAvatarReceiver);
            mAvatarReceiver = null;
            Log.i(TAG, "unregisterAvatarReceiver");
        }
    }


    /**
     * Compares dotted numeric versions part by part from the left, and the first differing part
     * decides. Only the shorter length is compared, so with minimum 1.4.0, 1.4.2 passes at the
     * third part, 1.3.9 fails at the second, and 1.4 passes after two equal parts.
     */
    public boolean checkVersion(String packageVersionName,String minVersion){
        String[] packageVersion = packageVersionName.split("\\.");
        String[] minVersionList = minVersion.split("\\.");
        int minLength = Math.min(packageVersion.length, minVersionList.length);
        for (int i = 0; i < minLength; i++){
            int v1Num = Integer.parseInt(packageVersion[i]);
            int v2Num = Integer.parseInt(minVersionList[i]);
            if (v1Num < v2Num){
                return false;
            }else if (v1Num > v2Num){
                return true;
            }
        }
        return true;
    }

    public void requestPermission(Activity context) {
        Log.i(TAG, "requestPermission");

        // On API 30 and above, the result arrives in the activity's onActivityResult with request
        // code 2. Below that, it arrives in onRequestPermissionsResult with code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// Android 11及以上版本
            // Android 11及以上，检查是否有MANAGE_EXTERNAL_STORAGE权限
            if (!Environment.isExternalStorageManager()) {
                // 如果没有权限，跳转到系统设置页面让用户授权
                Log.i(TAG, "request manager external storage");
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, REQUEST_MANAGE_FILES_ACCESS);
            }
        } else {
            // Android 10及以下版本，检查是否有WRITE_EXTERNAL_STORAGE权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 请求写入存储权限
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001); // 请求码可以自定义，用于识别请求结果
            }
        }
    }
}
