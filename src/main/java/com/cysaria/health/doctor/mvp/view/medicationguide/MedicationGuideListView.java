/*
 * Callbacks a presenter drives for a medication guide list. It gets a loaded list or an empty or
 * error state, and progress as a count out of a total. It also gets the attached guide back as a
 * string or an attach failure, and the outcome of a delete.
 */
package com.cysaria.health.doctor.mvp.view.medicationguide;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.common.entity.MedicationGuide;

import java.util.List;

/**
 * View contract that MedicationPresenter drives for the medication guide list: loading, sharing a
 * guide with a patient and deleting a guide. showLoading, hideLoading and showError come from
 * BaseView.
 */
public interface MedicationGuideListView extends BaseView {

    void returnAttachedGuide(String guide);

    void showAttachFailure();

    void showGuides(List<MedicationGuide> guides);

    void showProgress(int count, int total);

    void showLoadError();

    void showEmpty();

    void showDeleteSuccess();

    void showDeleteError();

    void showLoading();

    void hideLoading();
}
