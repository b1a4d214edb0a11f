// Stand-in for Alibaba Baichuan feedback (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): opens the
// app's feedback activity (the manifest's subclass of CustomHybirdActivity); returns an error message
// when there is none, null when opened.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity;

public class FeedbackAPI {
    public static String openFeedbackActivity(Activity activity) {
        try {
            ActivityInfo[] activities = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (CustomHybirdActivity.class.isAssignableFrom(loadClass(info.name))) {
                    activity.startActivity(new Intent().setClassName(activity, info.name));
                    return null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return e.toString();
        }
        return "反馈页面不可用";
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Void.class;
        }
    }
}
