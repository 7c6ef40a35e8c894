// Stands in for smart_rv's listener.PullLoadMoreCallback (library not served): told when the list is
// pulled to refresh and when it is scrolled to its end.
package com.xue.smart_rv.listener;

public abstract class PullLoadMoreCallback {

    public void onRefresh() {
    }

    public void onLoadMore() {
    }
}
