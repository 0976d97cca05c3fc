/*
 * View callbacks for knowledge comments: the comment list, a posting result or posting failure,
 * free-text messages, a load error and a deleting dialog. Dismiss and progress callbacks are
 * inherited.
 */
package com.cysaria.health.doctor.knowledge2;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.ksoap.client.health.entity.KnowledgeCommentVO;

import java.util.List;

public interface KnowledgeResultView extends BaseView, DismissListener, ProgressListener {

    void showItems(List<KnowledgeCommentVO> items);

    void showMessage(String message);

    void showResult(WSResult result);

    void showPostFailure();

    void showLoadError();

    void showDeletingDialog();
}
