/*
 * Sends an AVTransport Stop. Once the device confirms it, the callback posts message 2 to the
 * supplied Handler for a plain stop, or message 14 when isRePlay was set.
 */
package com.lannero.music.dlna.dmc.callback;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

public class StopCallback extends Stop {
	private Boolean isRePlay = false;
	private Handler handler;
	private int type ;
	public StopCallback(Service service, Handler handler,Boolean isRePlay) {
		super(service);
		this.handler = handler;
		this.isRePlay = isRePlay;
	}
	/**
	 * Failures post nothing, so neither message is sent when the device rejects the stop.
	 */
	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
		
	}
	@Override
	public void success(ActionInvocation invocation) {
		super.success(invocation);
		if (!isRePlay) {
			handler.sendEmptyMessage(2);
		}else {
			handler.sendEmptyMessage(14);
		}
	}

}
