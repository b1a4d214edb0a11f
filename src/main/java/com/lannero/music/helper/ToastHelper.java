/*
 * Shows toasts from a lazily created single instance. Most methods use the application context,
 * which is refreshed on each getInstance call, and some overloads take the caller's context.
 * showToastNotRepeat suppresses a repeat of the same text within three seconds.
 */
package com.lannero.music.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lannero.music.app.AppContext;

public class ToastHelper {
	private static ToastHelper helper;
	private static AppContext appContext;
	
	private String content;
	
	private long lastTime;
	private long currentTime;
	
	public static ToastHelper getInstance(){
		if(helper==null){
			helper =new ToastHelper();
		}
		// Methods that use appContext rely on this having run at least once.
		appContext = AppContext.getMyContext();
		return helper;
	}
	
	public void showShortToast(String content){
		Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
	}
	public void showShortToastTop(String content){
		Toast toast = Toast.makeText(appContext, content, Toast.LENGTH_SHORT);
		// Pins the toast to the top of the screen with a 10-pixel vertical offset.
		toast.setGravity(Gravity.TOP, 0, 10);
		toast.show();
	}
	
	public void showShortToast(int resId){
		Toast.makeText(appContext, appContext.getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	public void showShortToast(Context context, String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public void showLongToast(String content){
		Toast.makeText(appContext, content, Toast.LENGTH_LONG).show();
	}
	
	public void showToast(Context context, int resId){
		// With a null context, nothing is shown.
		if(context!=null)
			Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();

	}
	
	public void showToastNotRepeat(String content) {
		currentTime = System.currentTimeMillis();
		// Shows the text if it differs from the last one shown or more than 3000 ms have passed.
		// For example, the same text at 0 ms and 2000 ms shows once, and again at 3500 ms.
		// lastTime moves only when a toast is shown, so suppressed repeats do not extend the
		// window.
		if ((this.content == null || !this.content.equals(content)) || (currentTime - lastTime) > 3000) {
			this.content = content;
			showShortToast(content);
			lastTime = System.currentTimeMillis();
		}
	}
}
