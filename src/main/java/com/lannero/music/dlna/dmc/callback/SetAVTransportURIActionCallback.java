/*
 * Hands a renderer the media URI and its metadata, and on success notifies the supplied Handler
 * with message 3.
 */
package com.lannero.music.dlna.dmc.callback;

import android.os.Handler;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

/**
 * 设置播放链接回调
 */
public class SetAVTransportURIActionCallback extends SetAVTransportURI {
	private Handler handler;
	public SetAVTransportURIActionCallback(Service service, String currentURI, String currentURIMetaData,Handler handler) {
		super(service, currentURI, currentURIMetaData);
		this.handler = handler;
	}

	@Override
	public void failure(ActionInvocation invocation,
			UpnpResponse operation, String defaultMsg) {
	}

	@Override
	public void success(ActionInvocation invocation) {
		super.success(invocation);
		try {
			// Message 3 is posted only after a two-second blocking sleep on the thread running
			// this callback. If the sleep is interrupted, the message is never sent and only the
			// stack trace is printed.
			Thread.sleep(2000);
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
