/*
 * Empty subclass of BaseModel, with no members beyond those it inherits.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.presenter.BaseModel;

public class EmrListPresenter extends BaseModel {
}
