/*
 * Ties an AssociatedHospitalStructureView to an AssociatedHospitalBasePresenter model and adds no
 * requests of its own.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.file.AssociatedHospitalBasePresenter;
import com.cysaria.health.doctor.mvp.view.associated.AssociatedHospitalStructureView;

public class DataPresenter extends BasePresenter<AssociatedHospitalStructureView, AssociatedHospitalBasePresenter>
{
    @Override
    protected AssociatedHospitalBasePresenter createModel()
    {
        // Each call returns a new model instance.
        return new AssociatedHospitalBasePresenter();
    }


}
