/*
 * Delivers one outcome: a typed result, or an error code with text.
 */
package com.mob.imsdk;

public interface ResultCallback<T> {

	void onSuccess(T result);

	void onError(int code, String text);

}
