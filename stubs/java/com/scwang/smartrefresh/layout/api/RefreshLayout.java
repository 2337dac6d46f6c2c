// Stand-in for the com.scwang.smartrefresh.layout library: a pull-to-refresh container.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Stops the refreshing indicator after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout setEnableRefresh(boolean enabled);
}
