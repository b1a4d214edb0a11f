/*
 * Shows the app's settings screen from the preferences XML resource and offers static helpers that
 * read and write four boolean settings in the default SharedPreferences. onCreate inflates the
 * preferences, attaches click handlers to the feedback and decoder_option entries, and registers
 * the fragment as a change listener on those same default preferences. The static getters and
 * setters take any Context and need no fragment instance, so other code can query the settings
 * without opening this screen. Each getter falls back to its matching default constant while the
 * key has never been written. The play, download and cache keys and their defaults are the same
 * strings and values as in SettingLiteFragment, so both classes read and write one stored value
 * per key.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lannero.music.R;
import com.lannero.music.ui.activity.DecoderSettingActivity;

/**
 * 设置详情Fragment
 */
public class SettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "SettingFragment";
    /**
     * Stored preference keys; each getter and setter pair below reads and writes exactly one of
     * them.
     */
    public static final String KEY_PLAY = "play";
    public static final String KEY_DOWNLOAD = "download";
    public static final String KEY_CACHE = "cache";

    public static final String KEY_DEFAULT_DEVICE = "device_default";

    /**
     * Fallbacks the getters return while a key is absent: play and download read false, while
     * cache and device_default read true.
     */
    public static final boolean ALLOW_MOBITE_PLAY_DEFAULT = false;
    public static final boolean ALLOW_MOBITE_DOWNLOAD_DEFAULT = false;
    public static final boolean ALLOW_CACHE_PLAY = true;

    public static final boolean DEFAULT_DEVICE = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("feedback").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // openFeedbackActivity returns an error text; TextUtils.isEmpty treats both null
                // and "" as success, so a toast appears only when there is a real message to show.
                String errorMessage = FeedbackAPI.openFeedbackActivity(getActivity());
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the click unhandled, so the preference framework still
                // runs its default click processing for this entry.
                return false;
            }
        });
        findPreference("decoder_option").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), DecoderSettingActivity.class));
                return false;
            }
        });
        // Registered on the same default preferences the static helpers use, so writes made
        // through setAllowMobilePlay and the other setters also reach onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Tints the parent container rather than the list the superclass builds, so the colour
        // shows behind the whole preference list.
        container.setBackgroundColor(getResources().getColor(R.color.translucent_white));
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    public static boolean isAllowMobilePlay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_PLAY, ALLOW_MOBITE_PLAY_DEFAULT);
    }

    public static void setAllowMobilePlay(Context context, boolean allow) {
        // commit() returns only after the value is written, blocking the calling thread; an
        // isAllowMobilePlay call afterwards returns allow.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_PLAY, allow)
                .commit();
    }

    public static boolean isAllowMobileDownload(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_DOWNLOAD, ALLOW_MOBITE_DOWNLOAD_DEFAULT);
    }

    public static void setAllowMobileDownload(Context context, boolean allow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_DOWNLOAD, allow)
                .commit();
    }

    public static boolean isCachePlay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_CACHE, ALLOW_CACHE_PLAY);
    }

    public static void setCachePlay(Context context, boolean allow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_CACHE, allow)
                .commit();
    }

    /**
     * Reads device_default, giving true until something has stored a value for it.
     */
    public static boolean isDefaultDevice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_DEFAULT_DEVICE, DEFAULT_DEVICE);
    }

    public static void setDefaultDevice(Context context, boolean allow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_DEFAULT_DEVICE, allow)
                .commit();
    }

}
