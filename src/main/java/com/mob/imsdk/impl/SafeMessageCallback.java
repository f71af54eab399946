/*
 * Handler callback that replays a stored error code and text onto a ResultCallback when its
 * message is handled.
 */
package com.mob.imsdk.impl;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.ResultCallback;
import com.mob.imsdk.net.ImServiceRegistry;

/** 在Handler回调中将错误码和错误信息转发给监听器 */
final class SafeMessageCallback implements Handler.Callback {
	final ResultCallback listener;
	final int code;
	final String detail;

	SafeMessageCallback(ResultCallback listener, int code, String detail) {
		this.listener = listener;
		this.code = code;
		this.detail = detail;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			listener.onError(code, detail);
		} catch (Throwable t) {
			// A throw from the listener is caught here and passed to the registry, so it does not
			// reach the Handler's dispatch.
			ImServiceRegistry.getInstance().a(t);
		}
		// Returning false lets the Handler go on to its own handleMessage.
		return false;
	}

}
