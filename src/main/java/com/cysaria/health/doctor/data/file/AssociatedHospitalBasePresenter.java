/*
 * Declares a subclass of BaseModel that adds no members of its own.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;

public class AssociatedHospitalBasePresenter extends BaseModel {

}
