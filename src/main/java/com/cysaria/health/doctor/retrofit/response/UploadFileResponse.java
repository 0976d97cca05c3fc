/*
 * Read-only result of RetrofitClient.uploadFile; the class has no setters, so its fields are set
 * by the converter from the response body.
 */
package com.cysaria.health.doctor.retrofit.response;

/**
 * 文件上传结果
 */

public class UploadFileResponse {
	private String id;	// 主体标识
	private String subDir;	// 文件父级目录
	private String url;	// 文件Url
	private int state;	// 上传状态
	private String msg;	// 返回信息

	public String getId() {
		return id;
	}

	public String getSubDir() {
		return subDir;
	}

	public String getUrl() {
		return url;
	}

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}
}
