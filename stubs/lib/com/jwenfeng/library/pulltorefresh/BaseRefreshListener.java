// Stand-in for jwenfeng PullToRefreshLayout 1.2.x (JCenter only, not served here): what a pull asks for.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
