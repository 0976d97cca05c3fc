/*
 * Declares attach and detach hooks, plus a paired progress show and hide and a success and failure
 * callback for each of the save and delete operations.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;

/**
 * View contract for editing one medication of an EMR prescription: saving and deleting it.
 */
public interface MedicationEditorView extends BaseView {

    void onViewAttached();

    void onViewDetached();

    void showSaveProgress();

    void hideSaveProgress();

    void onSaveSuccess();

    void onSaveFailure();

    void showDeleteProgress();

    void hideDeleteProgress();

    void onDeleteSuccess();

    void onDeleteFailure();
}
