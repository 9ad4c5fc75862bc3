/* Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh layout, written from this app's callers. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
