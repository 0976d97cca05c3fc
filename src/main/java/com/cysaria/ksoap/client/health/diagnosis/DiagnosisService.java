package com.cysaria.ksoap.client.health.diagnosis;

import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

public interface DiagnosisService {

	/**
	 * Sends the template detail through the updateTemplate operation.
	 * 
	 * @param response
	 * @return
	 */
	String getTemplateDetail(GoodsTemplateDetail response);

	/**
	 * In the SOAP client this returns null when the call yields nothing or fails with an I/O or
	 * parse error.
	 */
	GoodsTemplateDetail getTemplate(String templateId);
}
