/*
 * Declares an empty BaseModel subclass that adds no fields or methods of its own.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.presenter.BaseModel;

public class EmrBaseRepository extends BaseModel {
}
