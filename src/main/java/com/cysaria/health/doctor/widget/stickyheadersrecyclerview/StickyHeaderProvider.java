/*
 * Gives a header id for any adapter position; the type parameter ties the provider to the
 * adapter's holder type.
 */
package com.cysaria.health.doctor.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter that groups its rows under headers: rows with the same header id share one header.
 */
public interface StickyHeaderProvider<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);
}
