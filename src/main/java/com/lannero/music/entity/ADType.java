/*
 * String constants for ads: one business code, three content kinds and six placement kinds. Each
 * group has a @StringDef annotation, so lint can flag a String parameter or field carrying it that
 * gets a value from outside its group. The annotations use source retention and are gone after
 * compiling.
 */
package com.lannero.music.entity;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ADType {

    /**
     * 广告业务
     */
    public static final String BUSINESS_WM = "wmad";

    /**
     * 广告内容类型
     */
    public static final String AD_IMG = "img";
    public static final String AD_GIF = "gif";
    public static final String AD_VIDEO = "mp4";

    /**
     * 功能类型
     */
    public static final String WM_AD_TYPE_BANNER = "banner";
    public static final String WM_AD_TYPE_FLOW = "flow";
    public static final String WM_AD_TYPE_BOOTPAGE = "bootpage";
    public static final String WM_AD_TYPE_VIDEO = "video";
    public static final String WM_AD_TYPE_TABLE_PLAQUE = "table_plaque";
    public static final String WM_AD_TYPE_EX_VIDEO = "ex_video";

    /**
     * Annotate a String parameter, field or return value with this to restrict it to the business
     * code.
     */
    @StringDef({
            BUSINESS_WM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADBusiness {
    }

    /**
     * Restricts a String to the six placement kinds declared above.
     */
    @StringDef({
            WM_AD_TYPE_BANNER,
            WM_AD_TYPE_FLOW,
            WM_AD_TYPE_BOOTPAGE,
            WM_AD_TYPE_VIDEO,
            WM_AD_TYPE_TABLE_PLAQUE,
            WM_AD_TYPE_EX_VIDEO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADTypeDef {
    }

    /**
     * Restricts a String to the content kinds; video content is given by the value "mp4".
     */
    @StringDef({
            AD_VIDEO,
            AD_IMG,
            AD_GIF
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OtherADType {
    }
}
