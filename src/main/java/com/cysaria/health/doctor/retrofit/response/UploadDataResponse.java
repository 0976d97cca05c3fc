/*
 * Wraps the patient upload list returned by an attachment query; the list is null when the
 * response leaves it out.
 */
package com.cysaria.health.doctor.retrofit.response;

import com.cysaria.health.doctor.entity.PatientUploadData;

import java.util.List;

/**
 * 附件资料查询结果
 */

public class UploadDataResponse {

	private List<PatientUploadData> hashMapList;

	public List<PatientUploadData> getHashMapList() {
		return hashMapList;
	}

	public void setHashMapList(List<PatientUploadData> hashMapList) {
		this.hashMapList = hashMapList;
	}
}
