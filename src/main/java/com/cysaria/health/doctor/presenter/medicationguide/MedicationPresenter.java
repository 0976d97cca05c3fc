/*
 * Manages a list of medication guides for a MedicationGuideListView: it attaches a guide to a
 * patient, pages through guides for a UserGoodsTemplate, and deletes guides, all through a
 * MedicationGuideShareRepository held in the inherited model field. Each method checks
 * connectivity first and calls showError instead of issuing a request when offline. Results and
 * failures arrive through observer callbacks that update the view; only attachGuide shows and
 * hides a loading indicator.
 */
package com.cysaria.health.doctor.presenter.medicationguide;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.data.model.medication.MedicationGuideShareRepository;
import com.cysaria.health.doctor.mvp.view.medicationguide.MedicationGuideListView;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;

import java.util.List;

public class MedicationPresenter extends BasePresenter {
  /**
   * Returns newModel(), whose MedicationGuideShareRepository return type keeps the casts in the
   * request methods valid for any subclass override.
   */
  @Override protected BaseModel createModel() {
    return newModel();
  }

  protected MedicationGuideShareRepository newModel() {
    return new MedicationGuideShareRepository();
  }

  /**
   * Calls the repository's shareGuide with the patient ID and the guide; the returned string goes
   * to returnAttachedGuide, and hideLoading comes before the outcome call on both paths.
   */
  public void attachGuide(String patientId, MedicationGuide guideShare) {
    if (isNetworkAvailable()) {
      ((MedicationGuideListView) view).showLoading();
      ((MedicationGuideShareRepository) model).shareGuide(patientId, guideShare,
          new ResultObserver<String>() {
            @Override public void onResultNext(String result) {
              super.onResultNext(result);
              ((MedicationGuideListView) view).hideLoading();
              ((MedicationGuideListView) view).returnAttachedGuide(result);
            }

            @Override public void onResultError(Throwable throwable) {
              super.onResultError(throwable);
              ((MedicationGuideListView) view).hideLoading();
              ((MedicationGuideListView) view).showAttachFailure();
            }
          });
    } else {
      ((MedicationGuideListView) view).showError();
    }
  }

  /**
   * template, offset and limit are passed to loadGuideList unchanged to select which guides come
   * back; a delivered list goes to showGuides and a failure to showLoadError.
   */
  public void loadMedicationGuides(UserGoodsTemplate template, int offset, int limit) {
    if (isNetworkAvailable()) {
      ((MedicationGuideShareRepository) model).loadGuideList(template, offset, limit,
          new ListObserver<MedicationGuide>() {
            @Override public void onListNext(List<MedicationGuide> medicationGuides) {
              super.onListNext(medicationGuides);
              ((MedicationGuideListView) view).showGuides(medicationGuides);
            }

            // Progress has no super call; count and total are forwarded as they arrive so the view
            // can show how far the load has got.
            @Override public void onProgressUpdate(int count, int total) {
              ((MedicationGuideListView) view).showProgress(count, total);
            }

            @Override public void onListError(Throwable throwable) {
              super.onListError(throwable);
              ((MedicationGuideListView) view).showLoadError();
            }

            // onFinish does not call super. It is the only place that calls showEmpty;
            // onResult and onFailure do not.
            @Override public void onListComplete() {
              ((MedicationGuideListView) view).showEmpty();
            }
          });
    } else {
      ((MedicationGuideListView) view).showError();
    }
  }

  /**
   * Deletion shows no loading indicator; the view learns the result only through showDeleteSuccess
   * or showDeleteError, or through showError when offline.
   */
  public void deleteGuide(MedicationGuide guide) {
    if (isNetworkAvailable()) {
      ((MedicationGuideShareRepository) model).deleteGuide(guide, new VoidObserver() {
        @Override public void onVoidNext() {
          super.onVoidNext();
          ((MedicationGuideListView) view).showDeleteSuccess();
        }

        @Override public void onVoidError(Throwable throwable) {
          super.onVoidError(throwable);
          ((MedicationGuideListView) view).showDeleteError();
        }
      });
    } else {
      ((MedicationGuideListView) view).showError();
    }
  }
}
