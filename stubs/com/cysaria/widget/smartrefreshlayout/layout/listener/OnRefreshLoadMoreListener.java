/* Stand-in for the SmartRefreshLayout library (com.cysaria.widget.smartrefreshlayout, not served by any registry): only the members this app calls. */
package com.cysaria.widget.smartrefreshlayout.layout.listener;

import android.support.annotation.NonNull;

import com.cysaria.widget.smartrefreshlayout.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
