/*
 * View callbacks for submitting knowledge content: success, failure, or a saved draft.
 */
package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;

public interface KnowledgeStatusView extends BaseView {

    void onSubmitSuccess();

    void onSubmitFailure();

    void onDraftSaved();
}
