/*
 * Paged list taking a raw List of records, so the element type is left to the caller.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

public interface PagedListView extends BaseView {

    void showPageRange(int currentPage, int pageCount);

    void showRecords(List records);

    void showLoadError();

}
