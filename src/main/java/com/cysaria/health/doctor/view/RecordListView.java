/*
 * Paged record list using a raw List; showPageRange gives current and total page.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

public interface RecordListView extends BaseView {

	void showRecords(List records);

	void showPageRange(int currentPage, int totalPage);

	void showLoadError();
}
