// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves: what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
