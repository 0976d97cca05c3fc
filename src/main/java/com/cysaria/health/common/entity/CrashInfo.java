/*
 * Holds nine text values describing one crash: who the user was, the build, the time, the device,
 * the stack trace and the user's recorded actions. Values are set once through the constructor and
 * only read back through getters, since the class has no setters.
 */
package com.cysaria.health.common.entity;

public class CrashInfo {
	private String userId;
	private String userName;
	private String mobileNumber;
	private String buildVersion;
	private String buildDate;
	private String currentTime;
	private String deviceCode;
	private String stackTrace;
	private String userActions;

	/**
	 * Stores each argument as given with no checks, so a null passed here is later returned
	 * unchanged by its getter; currentTime is a String, so its format is whatever the caller
	 * supplied.
	 */
	public CrashInfo(String userId, String userName, String mobileNumber,
			String buildVersion, String buildDate, String currentTime,
			String deviceCode, String stackTrace, String userActions) {
		this.userId = userId;
		this.userName = userName;
		this.mobileNumber = mobileNumber;
		this.buildVersion = buildVersion;
		this.buildDate = buildDate;
		this.currentTime = currentTime;
		this.deviceCode = deviceCode;
		this.stackTrace = stackTrace;
		this.userActions = userActions;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public String getBuildDate() {
		return buildDate;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public String getUserActions() {
		return userActions;
	}

}
