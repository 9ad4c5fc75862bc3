/* Stand-in for SmartRefreshLayout 1.x (not served): a small working pull-to-refresh layout, written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

/** What the refresh and load-more listeners get back: ends the running refresh or load. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** No more data: load-more is not offered until this is set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Same as setNoMoreData. */
    void setLoadmoreFinished(boolean finished);

    boolean isLoadmoreFinished();

    boolean autoRefresh();

    boolean autoLoadMore();
}
