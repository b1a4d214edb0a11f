/*
 * Handles the version-info reply for Main2Activity on the UI thread. It shows the activity's
 * update dialog at once for a forced update within the range, and otherwise at most once per 24
 * hours after a cancel.
 */
package com.lannero.music.ui.activity;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.entity.VersionInfo;
import com.lannero.music.ui.dialog.UpdateDialog;
import com.lannero.music.util.APPUtil;
import com.lannero.music.util.DataManager;

import okhttp3.Call;

class VersionCheckCallback extends OkHttpClientManager.GsonResultCallback<VersionInfo> {

    final Main2Activity mainActivity;

    VersionCheckCallback(Main2Activity activity) {
        mainActivity = activity;
    }

    @Override
    public void onResponse(Call call, final VersionInfo response) {

        // A null reply does nothing. Any exception thrown while posting to the UI thread is
        // swallowed.
        try {
            if (response!=null)
            mainActivity.runOnUiThread(() -> {
                int localVersion = VersionInfo.versionNumber(APPUtil.getVersionName(mainActivity));
                int currentVersion = VersionInfo.versionNumber(response.getCurrentVersion());
                response.setLocalVersion(localVersion);

                if (localVersion < currentVersion) {
                    int lowVersion = VersionInfo.versionNumber(response.getLowVersion());
                    int highVersion = VersionInfo.versionNumber(response.getHighVersion());
                    // Forcing applies only when the local version lies in the inclusive
                    // low-to-high range and the reply is marked forced.
                    if (lowVersion <= response.getLocalVersion() && response.getLocalVersion() <= highVersion && response.isForceed()) {
                        UpdateDialog updateDialog = mainActivity.createUpdateDialog(response);
                        updateDialog.show(response);
                    } else {
                        // 24*60*60*1000 is 86,400,000 ms, one day. With no stored cancelTime the
                        // default of 0 makes the check pass at once.
                        if(DataManager.getInstance().getLong("cancelTime", 0L) + 24*60*60*1000 < System.currentTimeMillis()) {
                            UpdateDialog updateDialog = mainActivity.createUpdateDialog(response);
                            updateDialog.show(response);
                        }
                    }
                }
            });
        }
        catch (Exception e){

        }

    }

    @Override
    public void onError(Call call, Exception e, int tag) {

    }


}
