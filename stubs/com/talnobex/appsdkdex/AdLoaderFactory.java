// Stand-in for the talnobex (WM) ad SDK (com.talnobex.appsdkdex.AdLoaderFactory): the SDK's loader.
// No ad service here: every slot gets a plain placeholder ad - a grey "广告" (ad) panel in the given
// container, a dialog for an interstitial, one NativeWmResponse for a native slot. Rewarded videos
// have no video to show and give no reward.
package com.talnobex.appsdkdex;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnobex.common.IAdLoader;
import com.talnobex.common.IBannerInterface;
import com.talnobex.common.IBannerParameter;
import com.talnobex.common.INativeExpressInterface;
import com.talnobex.common.INativeExpressParameter;
import com.talnobex.common.INativePotInterface;
import com.talnobex.common.INativePotParameter;
import com.talnobex.common.IRewardOrdinaryInterface;
import com.talnobex.common.IRewardOrdinaryParameter;
import com.talnobex.common.IRewordInterface;
import com.talnobex.common.IRewordParameter;
import com.talnobex.common.InterstialParameter;
import com.talnobex.common.InterstitialInterface;
import com.talnobex.common.NativeWmResponse;

import java.util.Collections;

/**
 * Each fetch method gives its parameter an implementation through setImplement. Banner and native
 * express ads go through show, which empties the container before adding the grey panel, and
 * destroying them leaves the container empty. Every slot reports ready except the two rewarded
 * kinds. A rewarded kind reports not ready and sends "no video" to its listener's onAdError when
 * shown.
 */
public class AdLoaderFactory {
    private static final String LANDING_PAGE = "about:blank";

    public static IAdLoader getAdLoader(Context context, String appToken, String appSign) {
        return new PlaceholderAdLoader();
    }

    /** The placeholder ad's look. */
    public static View placeholderView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /** Puts ad (or nothing, when null) into the container. */
    private static void show(View ad, ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            if (ad != null) {
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private static class PlaceholderAdLoader implements IAdLoader {
        @Override
        public void fetchBanner(IBannerParameter p) {
            p.setImplement(new IBannerInterface() {
                public void onLoad() {
                    show(placeholderView(p.getBannerAct()), p.getBannerViewGroup());
                }

                public void onShow(Context context) {
                    show(placeholderView(p.getBannerAct()), p.getBannerViewGroup());
                }

                public boolean isReady() {
                    return true;
                }

                public void onReset() {
                }

                public void onStop() {
                }

                public void onDestroy() {
                    show(null, p.getBannerViewGroup());
                }
            });
        }

        @Override
        public void fetchNativeExpress(INativeExpressParameter p) {
            p.setImplement(new INativeExpressInterface() {
                public void onLoad() {
                    show(placeholderView(p.getNativeExpressAct()), p.getNativeExpressViewGroup());
                }

                public void onShow(Context context) {
                    show(placeholderView(p.getNativeExpressAct()), p.getNativeExpressViewGroup());
                }

                public boolean isReady() {
                    return true;
                }

                public void onDestroy() {
                    show(null, p.getNativeExpressViewGroup());
                }

                public void startVideo() {
                }

                public void stopVideo() {
                }

                public void setVideoMute(boolean mute) {
                }
            });
        }

        @Override
        public void fetchInterstial(InterstialParameter p) {
            p.setImplement(new InterstitialInterface() {
                private AlertDialog dialog;

                public boolean isReady() {
                    return true;
                }

                public void showAd(Context context) {
                    dialog = new AlertDialog.Builder(context).setView(placeholderView(context)).show();
                }

                public void closeAd() {
                    if (dialog != null) dialog.dismiss();
                }

                public void LoadAd() {
                }

                public void destroyAd() {
                    closeAd();
                }
            });
        }

        @Override
        public void fetchNativePot(INativePotParameter p) {
            p.setImplement(new INativePotInterface() {
                public void onLoad() {
                    p.getNativePotListener().onAdRequests();
                    p.getNativePotListener().onNativepresent(
                            Collections.singletonList(new NativeWmResponse(LANDING_PAGE)));
                }

                public void onShow(Context context) {
                }

                public boolean isReady() {
                    return true;
                }
            });
        }

        @Override
        public void fetchRewordOrdinary(IRewardOrdinaryParameter p) {
            p.setImplement(new IRewardOrdinaryInterface() {
                public void onLoad() {
                }

                public void onShow(Context context) {
                    p.getWmRewardOrdinalListener().onAdError("no video");
                }

                public boolean isReady() {
                    return false;
                }

                public void onDestroy() {
                }
            });
        }

        @Override
        public void fetchReword(IRewordParameter p) {
            p.setImplement(new IRewordInterface() {
                public void onDestroy() {
                }

                public void onLoad() {
                }

                public void onShow(Context context) {
                    p.getRewardListener().onAdError("no video");
                }

                public boolean isReady() {
                    return false;
                }
            });
        }
    }
}
