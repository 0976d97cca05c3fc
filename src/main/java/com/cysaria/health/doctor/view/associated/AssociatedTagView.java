package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

/**
 * Also a DismissListener. addTag takes one name, showTags a whole list, and clearTags removes them
 * all.
 */
public interface AssociatedTagView extends BaseView, DismissListener {

	void openTagEditor();

	void saveTags();

	void addTag(String tagName);

	void showTags(List<String> tags);

	void clearTags();
}
