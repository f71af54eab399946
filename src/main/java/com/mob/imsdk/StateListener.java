package com.mob.imsdk;

/**
 * Gets connection state codes plus start and stop events.
 */
public interface StateListener {
	/**
	 * 连接状态改变时回调
	 * @param stateCode 状态码
	 */
	void onStateChanged(int stateCode);

	/**
	 * 开始时回调
	 */
	void onStart();

	/**
	 * 结束时回调
	 */
	void onStop();
}
