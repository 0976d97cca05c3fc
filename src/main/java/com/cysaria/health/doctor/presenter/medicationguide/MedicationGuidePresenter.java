/*
 * Drives a medication guide screen: each public method checks connectivity, hands the request to
 * the MedicationGuideRepository held in the inherited model field, and routes the observer's
 * success or error callback to a matching MedicationGuideView method. When the network is
 * unavailable, no request is made and the view gets showError instead. Only submitGuide and
 * shareGuide show a loading indicator, and both hide it in their success and error callbacks.
 * Every callback calls its super method before it touches the view.
 */
package com.cysaria.health.doctor.presenter.medicationguide;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.data.model.medication.MedicationGuideRepository;
import com.cysaria.health.doctor.medicationguide.MedicationGuideView;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;

public class MedicationGuidePresenter extends BasePresenter {

  /**
   * Delegates to newModel so a subclass can supply a different repository; because newModel is
   * typed as MedicationGuideRepository, any override must return that type or a subtype, and the
   * casts in the request methods rely on that.
   */
  @Override protected BaseModel createModel() {
    return newModel();
  }

  protected MedicationGuideRepository newModel() {
    return new MedicationGuideRepository();
  }

  /**
   * Loads the medication guide with the specified ID.
   *
   * @param guideId the ID to identify the medication guide
   */
  public void loadGuide(String guideId) {
    // Loading shows no progress indicator; a success passes the fetched guide straight to
    // showGuide, and a failure maps to showLoadError, which is separate from the offline
    // showError.
    if (isNetworkAvailable()) {
      ((MedicationGuideRepository) model).loadGuide(guideId, new ResultObserver<MedicationGuide>() {
        @Override public void onResultNext(MedicationGuide guide) {
          super.onResultNext(guide);
          ((MedicationGuideView) view).showGuide(guide);
        }

        @Override public void onResultError(Throwable throwable) {
          super.onResultError(throwable);
          ((MedicationGuideView) view).showLoadError();
        }
      });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }

  /**
   * Saves the medication guide.
   *
   * @param guide the medication guide to be saved
   */
  public void submitGuide(MedicationGuide guide) {
    // showLoading runs before the request is issued, and each callback calls hideLoading before
    // reporting, so the indicator is cleared whichever way the save ends.
    if (isNetworkAvailable()) {
      ((MedicationGuideView) view).showLoading();
      ((MedicationGuideRepository) model).saveGuide(guide, new VoidObserver() {
        @Override public void onVoidNext() {
          super.onVoidNext();
          ((MedicationGuideView) view).hideLoading();
          ((MedicationGuideView) view).showSaveSuccess();
        }

        @Override public void onVoidError(Throwable throwable) {
          super.onVoidError(throwable);
          ((MedicationGuideView) view).hideLoading();
          ((MedicationGuideView) view).showSaveError();
        }
      });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }

  /**
   * Adds the specified medication to the medication guide.
   *
   * @param guide the medication guide to which a new medication is to be added
   */
  public void addMedication(MedicationGuide guide, Medication addedMedication) {
    // The view receives the Medication delivered by the repository's observer, not the
    // addedMedication argument, so the screen shows whatever object the repository returns.
    if (isNetworkAvailable()) {
      ((MedicationGuideRepository) model).addMedication(guide, addedMedication,
          new ResultObserver<Medication>() {
            @Override public void onResultNext(Medication medication) {
              super.onResultNext(medication);
              ((MedicationGuideView) view).showMedication(medication);
            }

            @Override public void onResultError(Throwable throwable) {
              super.onResultError(throwable);
              ((MedicationGuideView) view).showAddMedicationError();
            }
          });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }

  /**
   * position is final so the anonymous observer can capture it; it goes to the repository and,
   * only on success, to showMedicationRemoved, so the view drops the row at that index after the
   * removal has succeeded.
   */
  public void removeMedication(MedicationGuide guide, Medication medication,
      final int position) {
    if (isNetworkAvailable()) {
      ((MedicationGuideRepository) model).removeMedication(guide, medication, position,
          new VoidObserver() {
            @Override public void onVoidNext() {
              super.onVoidNext();
              ((MedicationGuideView) view).showMedicationRemoved(position);
            }

            @Override public void onVoidError(Throwable throwable) {
              super.onVoidError(throwable);
              ((MedicationGuideView) view).showRemoveMedicationError();
            }
          });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }

  /**
   * The string delivered on success is handed to showGuideShared as the share URL; as in
   * submitGuide, the loading indicator is hidden on both outcomes.
   */
  public void shareGuide(MedicationGuide guide) {
    if (isNetworkAvailable()) {
      ((MedicationGuideView) view).showLoading();
      ((MedicationGuideRepository) model).shareGuide(guide, new ResultObserver<String>() {
        @Override public void onResultNext(String guideShareUrl) {
          super.onResultNext(guideShareUrl);
          ((MedicationGuideView) view).hideLoading();
          ((MedicationGuideView) view).showGuideShared(guideShareUrl);
        }

        @Override public void onResultError(Throwable throwable) {
          super.onResultError(throwable);
          ((MedicationGuideView) view).hideLoading();
          ((MedicationGuideView) view).showShareError();
        }
      });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }

  /**
   * Calls the repository's publishGuide and passes the returned message ID to showSendResult; no
   * loading indicator is shown for this request.
   */
  public void sendGuide(MedicationGuide guide) {
    if (isNetworkAvailable()) {
      ((MedicationGuideRepository) model).publishGuide(guide, new ResultObserver<String>() {
        @Override public void onResultNext(String messageId) {
          super.onResultNext(messageId);
          ((MedicationGuideView) view).showSendResult(messageId);
        }

        @Override public void onResultError(Throwable throwable) {
          super.onResultError(throwable);
          ((MedicationGuideView) view).showSendError();
        }
      });
    } else {
      ((MedicationGuideView) view).showError();
    }
  }
}
