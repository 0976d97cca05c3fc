/*
 * Callback contract: given the RecyclerView, report whether a header applies and which header id
 * it has.
 */
package com.cysaria.health.doctor.widget.stickyheadersrecyclerview.callback;

import android.support.v7.widget.RecyclerView;

public interface StickyHeaderCallback {
    boolean isHeader(RecyclerView parent);

    int getHeaderId(RecyclerView parent);
}
