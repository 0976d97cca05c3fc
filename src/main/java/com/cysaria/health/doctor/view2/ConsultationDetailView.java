/*
 * Consultation conversation screen combining DismissListener, CancelListener and ProgressListener:
 * it receives the consultation and its comment list, and after a reply is sent learns either
 * onReplySent or showSendFailure.
 */
package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;

import java.util.List;

public interface ConsultationDetailView extends BaseView, DismissListener, CancelListener, ProgressListener {
	/**
	 * Called once a reply is saved, with its message type and the text that was sent.
	 */
	void onReplySent(int type, String message);

	void showConsultation(Consultation consultation);

	/**
	 * The refresh flag lets the view tell a reloaded comment list apart from other deliveries.
	 */
	void showComments(List<ConsultationComment> comments, boolean refresh);

	void showConsultationLoadError(boolean offline);

	void hideLoading();

	void showSendFailure();
}
