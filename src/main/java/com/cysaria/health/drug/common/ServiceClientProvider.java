/*
 * Implementers hand out the PrescriptionService client used for service calls.
 */
package com.cysaria.health.drug.common;

import com.cysaria.ksoap.client.health.service.PrescriptionService;

/**
 * 获得ServiceClient接口
 */
public interface ServiceClientProvider {
    PrescriptionService getServiceClient();
}
