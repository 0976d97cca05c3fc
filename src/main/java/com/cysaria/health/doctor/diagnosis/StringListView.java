/*
 * View callbacks for a list of strings: the loaded strings, an empty state, or a load error.
 */
package com.cysaria.health.doctor.diagnosis;

import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

public interface StringListView extends BaseView {

    void showLoadError();

    void showEmpty();

    void showStrings(List<String> strings);
}
