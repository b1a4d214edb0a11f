/*
 * Connects a host app to the companion app through a bound service, checks the host's app key once
 * through AppAuthChecker, and relays errors to the host's CLPlatformCallback. getInstance creates
 * the single manager and its Handler; init validates arguments, confirms the companion app is
 * installed at a high enough version, binds the service and starts the one-time check. When the
 * binding arrives, onServiceConnected wraps the binder in RemoteService and registers the callback
 * and error handler, and sendResp then forwards responses through it. Every error path posts to
 * the Handler, reports a code to the client and calls destroy, which unbinds and clears connection
 * state but keeps the authentication flags.
 */
package com.baidu.carlife.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import com.baidu.carlife.platform.remote.ErrorHandler;
import com.baidu.carlife.platform.remote.RemoteService;
import com.baidu.carlife.platform.request.CLRequest;
import com.baidu.carlife.platform.response.CLResponse;

/**
 * 底层管理类，单例
 */

public class CLPlatformManager {
    private static CLPlatformManager mInstance = null;

    private Context mContext; // 调用者context
    private boolean mConnected = false; // 服务建立标志
    /**
     * destroy never resets this, so the check runs at most once for the life of the singleton and
     * later init calls skip it.
     */
    private boolean mAuthenticationChecked = false; // 鉴权标志，避免重复鉴权
    /**
     * Once a check reports false this stays false, and init refuses every later call.
     */
    private boolean mIsLegal = true; // 鉴权结果
    /**
     * Read only when the check starts, so it must be set before the first init to have any effect.
     */
    private boolean mDebugMode = false; // 调试模式，走sandbox测试环境

    private Handler mHandler;
    private RemoteService mRemoteService;
    private String mPackageName;
    private String mAppKey;
    private CLPlatformCallback mClientCallback;

    /**
     * Passed to bindService in init; a service-side disconnect tears everything down through
     * destroy, the same way an error does.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            destroy();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // register needs mPackageName and mAppKey, which init sets before binding, so both are
            // present when this callback runs.
            mRemoteService = new RemoteService(service);
            mRemoteService.register(mClientCallback, mExceptionHandler, mPackageName, mAppKey);
        }
    };

    /**
     * Every method defers to mHandler so the client callback and destroy run on the thread that
     * first called getInstance, whichever thread reported the problem. The client is notified
     * before destroy because destroy clears mClientCallback.
     */
    private ErrorHandler mExceptionHandler = new ErrorHandler() {
        @Override
        public void onError(final int error, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClientCallback != null) {
                        mClientCallback.onCarlifeError(error, msg);
                    }
                    destroy();
                }
            });
        }

        @Override
        public void onDisconnected() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClientCallback != null) {
                        mClientCallback.onCarlifeError(6, "Carlife连接异常断开");
                    }
                    destroy();
                }
            });
        };

        @Override
        public void onRemoteException(RemoteException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClientCallback != null) {
                        mClientCallback.onCarlifeError(7, "Carlife连接断开");
                    }
                    destroy();
                }
            });
        }

        @Override
        public void onUncaughtException(Thread t, Throwable e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClientCallback != null) {
                        mClientCallback.onCarlifeError(2, "未知错误");
                    }
                    destroy();
                }
            });
        }
    };

    /**
     * Lazily creates the singleton; new Handler() binds to the calling thread's Looper, so the
     * first call must come from a thread that has one, usually the main thread.
     */
    public static CLPlatformManager getInstance() {
        if (mInstance == null) {
            mInstance = new CLPlatformManager();
            mInstance.mHandler = new Handler();
        }

        return mInstance;
    }

    /**
     * @param context
     * @return 是否已安装Carlife
     */
    public static boolean isCarlifeInstalled(Context context) {
        if (context == null) {
            return false;
        }

        // Scans every installed package for the target package name. Example: versionCode 2
        // against a minimum of 3 returns false, the same as not installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (PlatformConstants.PACKAGE_NAME.equals(packageInfo.packageName)) {
                return packageInfo.versionCode >= PlatformConstants.MIN_CARLIFE_VERSION_CODE;
            }
        }

        return false;
    }

    /**
     * 跳到Carlife的平台界面
     * @param context
     * @return 是否跳转成功，如果未安装Carlife，以及已安装但版本过低，都会返回false
     */
    public static boolean jumpToCarlife(Context context) {
        if (context == null) {
            return false;
        }

        if (!isCarlifeInstalled(context)) {
            Toast.makeText(context, "Carlife未安装，请安装后使用~", Toast.LENGTH_SHORT).show();

            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(PlatformConstants.ACTION_PLATFORM);
            intent.putExtra(PlatformConstants.EXTRA_THIRDPARTY_PACKAGE, context.getPackageName());
            // NEW_TASK lets a non-Activity context such as an Application start the activity; any
            // launch failure, such as no matching activity, is caught and reported as false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(PlatformConstants.PACKAGE_NAME);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * 发送响应给carlife
     * @param response
     * @return 错误码，0为成功
     */
    public int sendResp(CLResponse response) {
        // Returns 2 both when send reports failure and when no service is attached, which is the
        // case before onServiceConnected runs or after destroy.
        if (mRemoteService != null) {
            boolean orderly = mRemoteService.send(response);
            return orderly ? 0 : 2;
        }

        return 2;
    }

    /**
     * 暂时不实现
     * @param request
     * @return
     */
    public int sendReq(CLRequest request) {
        return 1;
    }

    /**
     * 调试模式，走sandbox测试环境；，缺省为正式环境
     * @param enabled
     */
    public void enableDebugMode(boolean enabled) {
        mDebugMode = enabled;
    }

    /**
     * 初始化底层管理类
     * @param context 必须，调用者context
     * @param appkey 必须，接入方登记的key
     * @param callback 必须，回调接口
     * @return 是否初始化成功
     */
    public boolean init(Context context, String appkey, CLPlatformCallback callback) {
        if (context == null || TextUtils.isEmpty(appkey) || callback == null) {
            return false;
        }

        // Blocks re-initialisation after a failed check, even after destroy.
        if (!mIsLegal) {
            return false;
        }

        // Stored before the install check, so a false return from that check still leaves these
        // fields set.
        mContext = context;
        mAppKey = appkey;
        mClientCallback = callback;

        if (!isCarlifeInstalled(mContext)) {
            Toast.makeText(mContext, "Carlife未安装，请安装后使用~", Toast.LENGTH_SHORT).show();
            return false;
        }

        boolean result = false;
        try {
            mPackageName = mContext.getPackageName();
            // Skips binding when already connected, so repeated init calls do not bind twice;
            // destroy clears mConnected so the next init binds again.
            if (!mConnected) {
                Intent intent = new Intent(PlatformConstants.SERVICE_ACTION);
                intent.setPackage(PlatformConstants.PACKAGE_NAME);
                // bindService only requests the connection; mRemoteService stays null until
                // onServiceConnected fires later, so a true return from init does not yet mean
                // sendResp can succeed.
                result = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                if (!result) { // 绑定失败了
                    Toast.makeText(mContext, "无法绑定服务", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            mConnected = true;

            // 鉴权
            if (!mAuthenticationChecked) {
                // Set before the asynchronous check starts, so a second init during the network
                // call does not start another.
                mAuthenticationChecked = true;
                AppAuthChecker authChecker = new AppAuthChecker(mContext, new AppAuthChecker.AuthCallback() {
                    @Override
                    public void onAuthResult(boolean result) {
                        // A true result changes nothing; only false marks the app illegal, reports
                        // code 3 and tears the connection down.
                        if (!result) {
                            mIsLegal = false;
                            if (mClientCallback != null) {
                                mClientCallback.onCarlifeError(3, "SDK鉴权失败");
                            }
                            destroy();
                        }
                    }
                }, mDebugMode);
                authChecker.check(mPackageName, mAppKey);
            }
        } catch (Exception e) {
            // mConnected is true when binding succeeded in this or an earlier init call, so that
            // connection is undone before returning false.
            if (mConnected) {
                mContext.unbindService(mServiceConnection);
            }
            e.printStackTrace();
            Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    /**
     * 释放资源。
     * 释放连接后，可再次{@link #init(Context, String, CLPlatformCallback)}建立连接
     */
    public void destroy() {
        // unbindService throws IllegalArgumentException when the connection is not currently
        // bound, and that case is caught here.
        if (mContext != null && mServiceConnection != null) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                // 服务尚未绑定
                e.printStackTrace();
            }
        }

        // Clearing mContext makes a repeated destroy skip the unbind entirely.
        mContext = null;
        mConnected = false;
        if (mRemoteService != null) {
            mRemoteService.release();
            mRemoteService = null;
        }

        // With the callback cleared, no further errors reach the client until init supplies a new
        // one.
        mClientCallback = null;
    }
}
