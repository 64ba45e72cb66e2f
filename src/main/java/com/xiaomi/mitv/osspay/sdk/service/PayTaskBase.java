/*
 * Turns pay service callback outcomes into values on the binder's future. A result bundle with no
 * "intent" key completes the future with code 0. Error code 4 cancels the future, and any other
 * error completes it with a mapped code and the message.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.os.Bundle;

import com.xiaomi.mitv.aidl.pay.IPayCallback;
import com.xiaomi.mitv.osspay.sdk.data.PayResult;

abstract class PayTaskBase extends PayServiceBinder {

	protected IPayCallback createCallback() {

		return new PayResultCallback(this);
	}

	protected void postResult(Bundle result) {

		// A bundle containing "intent" posts nothing, and the future stays pending.
		if(!result.containsKey("intent")) {
			PayResult msg = new PayResult(0, null, result);
			future.setResult(msg);
		}
	}

	protected void postError(int errorCode, String msg, Bundle result) {

		// Code 4 cancels the future instead of storing a result.
		if(errorCode == 4) {
			future.cancel(true);
		}
		else {
			PayResult result1 = new PayResult(mapErrorCode(errorCode), msg, null);
			future.setResult(result1);
		}
	}

	/**
	 * For example, 12 becomes 40012, while 10005 is returned unchanged.
	 */
	protected int mapErrorCode(int errorCode) {

		// service-side codes below 10000 are shifted into the 40000 range
		if(errorCode < 10000) {
			return errorCode + 40000;
		}

		return errorCode;
	}
}
