/*
 * Runs an intro slideshow once per app version before the app continues. On every resume it asks
 * for runtime permissions on Android 6.0 and later; showIntroduction runs only once that grant
 * callback reports request code 100, and runs directly on older systems. showIntroduction compares
 * the stored version code with the installed one. If the installed one is newer, it builds a
 * non-looping pager of the five images, links the page indicator to it, and stores the new
 * version. Otherwise it opens SplashActivity and closes. Tapping the last slide opens
 * Main2Activity and closes this activity.
 */
package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.lannero.music.R;
import com.lannero.music.helper.PackageHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.PermissionUtils;
import com.rd.PageIndicatorView;

import java.util.Arrays;
import java.util.List;

public class IntroduceActivity extends BaseActivity {
    /**
     * DataManager key holding the version code the intro was last shown for; the default of 0
     * makes a fresh install show it.
     */
    private static final String PREFERENCE_OLD_VERSION = "oldVersion";

    /**
     * Array order is page order; the adapter makes only the last entry clickable, so appending an
     * image moves the exit tap to the new last page.
     */
    public Integer[] sliderImage = {R.drawable.introduce1, R.drawable.introduce2,
                                    R.drawable.introduce3, R.drawable.introduce4,
                                    R.drawable.introduce5};

    private LoopingViewPager mViewPager;
    private PageIndicatorView mPageIndicatorView;

    /**
     * onResume runs every time the activity returns to the front, so checkPermission and this
     * method can be reached repeatedly; the flag keeps the slider from being rebuilt and the
     * activity from being relaunched more than once.
     */
    private boolean isShowIntroductionCalled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    @Override
    public void findViews() {
        
    }

    @Override
    public void setViewListener() {

    }
    
    @Override
    public void processExtraData() {

    }
    
    @Override
    public void onClick(View v) {

    }

    private void showIntroduction() {
        if (isShowIntroductionCalled) return;
        isShowIntroductionCalled = true;
        int oldVersion = DataManager.getInstance().getInt(PREFERENCE_OLD_VERSION, 0);
        int newVersion = PackageHelper.getVersionCode(this);

        // Example: stored 0, installed 5, so the slider is shown and 5 is saved; on the next
        // launch 5 > 5 is false, so it goes to SplashActivity. A downgrade also goes there.
        if (newVersion > oldVersion) {
            initSlider();
            // The version is saved as soon as the slides appear, not when the user taps through,
            // so leaving halfway still counts as seen.
            DataManager.getInstance().putInt(PREFERENCE_OLD_VERSION, newVersion);
        } else {
            // 不显示了，直接去SplashActivity
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initSlider() {
        mViewPager = (LoopingViewPager) findViewById(R.id.viewpager);
        mPageIndicatorView = (PageIndicatorView) findViewById(R.id.indicator);
        List<Integer> imageList = Arrays.asList(sliderImage);
        IntroductionAdapter adapter = new IntroductionAdapter(this, imageList, false);
        mViewPager.setAdapter(adapter);
        // The dot count comes from the pager rather than the list so the indicator matches the
        // pages the pager reports.
        mPageIndicatorView.setCount(mViewPager.getIndicatorCount());
        mViewPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int selectingPosition, float progress) {
                // Forwarding the partial progress lets the indicator move during the swipe; the
                // page change callback is left empty.
                mPageIndicatorView.setProgress(selectingPosition, progress);
            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {
            }
        });
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The intro is deferred until mPermissionGrant receives the grant; if it never
            // arrives, this activity stays on its empty layout.
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
        } else {
            showIntroduction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to PermissionUtils, which reports granted codes through
        // mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Field initialisers run at construction, so this callback exists before the first onResume
     * needs it.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                // request code of the multi-permission request
                case 100:
                    showIntroduction();
                    break;
            }
        }
    };

    /**
     * Receives isInfinite false from initSlider, so the pages do not wrap around from the last to
     * the first.
     */
    static class IntroductionAdapter extends LoopingPagerAdapter<Integer> {
        public IntroductionAdapter(Context context, List<Integer> itemList, boolean isInfinite) {
            super(context, itemList, isInfinite);
        }

        @Override
        protected View inflateView(int viewType, ViewGroup container, int listPosition) {
            return LayoutInflater.from(context).inflate(R.layout.item_introduce, null);
        }

        @Override
        protected void bindView(View convertView, final int listPosition, int viewType) {
            ImageView imageView = convertView.findViewById(R.id.iv_introduce);
            // listPosition indexes itemList directly, which holds drawable resource ids.
            imageView.setImageResource(itemList.get(listPosition));

            // The cast below holds because initSlider passes the activity itself as the context.
            if (listPosition == itemList.size() - 1){
                convertView.setOnClickListener(v -> {
                    context.startActivity(new Intent(context, Main2Activity.class));
                    ((Activity)context).finish();
                });
            }
        }
    }


}
