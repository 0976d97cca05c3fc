package com.cysaria.health.doctor.view2;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;

import java.util.List;

/**
 * Combines DismissListener, CancelListener and ProgressListener, so one object fills all three
 * roles.
 */
public interface ConsultationDetailView extends BaseView, DismissListener, CancelListener, ProgressListener {
	/**
	 * index and url together identify the reply to show. The caller sets what index refers to.
	 */
	void showReply(int index, String url);

	void showConsultation(Consultation consultation);

	/**
	 * The refresh flag travels with the comments, so one call carries both the list and how to
	 * apply it.
	 */
	void showComments(List<ConsultationComment> comments, boolean refresh);

	void setReplyEnabled(boolean enable);

	void hideLoading();

	void refresh();
}
