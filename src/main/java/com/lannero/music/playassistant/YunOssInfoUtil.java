/*
 * Builds a YunOssInfo from the JSON body that the flac stream request returns. Each of the six
 * keys that is present is copied as a string into its matching setter, and an absent key leaves
 * that field untouched. Blank input yields null. Malformed JSON also yields null, because the
 * JSONObject constructor throws before the info object is created.
 */
package com.lannero.music.playassistant;

import com.lannero.music.util.StringUtil;

import org.json.JSONObject;

public class YunOssInfoUtil {
    public final static String URL = "url";
    public final static String DATE = "date";
    /**
     * These keys must match the JSON field names exactly, including case.
     */
    public final static String AUTHOR = "Authorization";
    public final static String OSS_SECURITY = "x-oss-security-token";
    public final static String VALIDATECODE = "validatecode";
    public final static String PLAY = "play";
    /**
     * 通过json to yun oss
     */
    public static YunOssInfo getYunOssInfo(String json) {
        YunOssInfo ossInfo = null;
        if (!StringUtil.isBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                ossInfo = new YunOssInfo();
                if (jsonObject.has(URL)) {
                    // optString converts non-string values, such as numbers, to their text form.
                    ossInfo.seturl(jsonObject.optString(URL));
                }
                if (jsonObject.has(DATE)) {
                    ossInfo.setdate(jsonObject.optString(DATE));
                }
                if (jsonObject.has(AUTHOR)) {
                    ossInfo.setAuthorization(jsonObject.optString(AUTHOR));
                }
                if (jsonObject.has(OSS_SECURITY)) {
                    ossInfo.setXOssSecurity(jsonObject.optString(OSS_SECURITY));
                }
                if (jsonObject.has(VALIDATECODE)) {
                    ossInfo.setValidatecode(jsonObject.optString(VALIDATECODE));
                }
                if (jsonObject.has(PLAY)) {
                    ossInfo.setPlay(jsonObject.optString(PLAY));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ossInfo;
    }
}
