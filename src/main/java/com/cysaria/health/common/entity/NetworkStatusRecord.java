/*
 * Mutable record of four values, a count of failed calls, login and network flags, and a login
 * time, each read and written through plain getters and setters.
 */
package com.cysaria.health.common.entity;

/**
 * 网络状态记录
 */
public class NetworkStatusRecord {
	/**
	 * 接口调用失败次数
	 */
	private int callFailureCount;
	/**
	 * 是否登录成功
	 */
	private boolean isLoginSuccess;
	/**
	 * 网络是否链接
	 */
	private boolean isNetworkAvailable;
	/**
	 * 登录时间
	 */
	private long timeOfLogin;

	/**
	 * Until a setter runs the count and time read 0 and both flags read false.
	 */
	public int getCallFailureCount() {
		return callFailureCount;
	}

	/**
	 * No bounds check is made, so any int, including a negative one, is stored unchanged.
	 */
	public void setCallFailureCount(int callFailureCount) {
		this.callFailureCount = callFailureCount;
	}

	public boolean isLoginSuccess() {
		return isLoginSuccess;
	}

	public void setLoginSuccess(boolean isLoginSuccess) {
		this.isLoginSuccess = isLoginSuccess;
	}

	public boolean isNetworkAvailable() {
		return isNetworkAvailable;
	}

	public void setNetworkAvailable(boolean isNetworkAvailable) {
		this.isNetworkAvailable = isNetworkAvailable;
	}

	public long getTimeOfLogin() {
		return timeOfLogin;
	}

	public void setTimeOfLogin(long timeOfLogin) {
		this.timeOfLogin = timeOfLogin;
	}

}
