/*
 * Shows a reduced settings screen from the lite preferences XML and keeps static helpers for three
 * boolean settings in the default SharedPreferences. onCreate inflates the preferences, wires only
 * the feedback entry, and registers the fragment as a change listener on those preferences. The
 * play, download and cache keys and defaults match SettingFragment, so a value written through
 * either class is read back by the other. This screen has no device_default helper and no
 * decoder_option entry.
 */
package com.lannero.music.fragment;

import android.content.Context;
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

/**
 * 设置详情Fragment
 */
public class SettingLiteFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "SettingFragment";
    /**
     * Same key strings as SettingFragment, which is what lets the two classes share stored values.
     */
    public static final String KEY_PLAY = "play";
    public static final String KEY_DOWNLOAD = "download";
    public static final String KEY_CACHE = "cache";

    /**
     * A getter returns these only while its key is absent, so play and download read false and
     * cache reads true until first written.
     */
    public static final boolean ALLOW_MOBITE_PLAY_DEFAULT = false;
    public static final boolean ALLOW_MOBITE_DOWNLOAD_DEFAULT = false;
    public static final boolean ALLOW_CACHE_PLAY = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_lite);
        findPreference("feedback").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A null or empty result means the feedback screen opened; any other text is shown
                // as a short toast.
                String errorMessage = FeedbackAPI.openFeedbackActivity(getActivity());
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // false lets the preference framework continue its normal click handling.
                return false;
            }
        });
        // Listens on the default preferences, the same store the static helpers below write to.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Colours the parent container, not the list the superclass creates, so the background
        // spans the whole preference list.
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
        // Written with commit(), which returns only after the value is stored, so a following
        // isAllowMobilePlay sees it.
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

    /**
     * Defaults to true, so cached play stays on until a setter stores false.
     */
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

}
