/*
 * View callbacks for a question list, receiving the loaded questions or a load error, plus
 * inherited dismiss and progress callbacks.
 */
package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.List;

public interface KnowledgeQuestionListView extends BaseView, DismissListener, ProgressListener {

    void showQuestions(List<KnowledgeQuestionVO> questions);

    void showLoadError();
}
