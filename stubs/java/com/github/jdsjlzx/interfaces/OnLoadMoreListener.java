/*
 * Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener of the LRecyclerView library, which
 * is not served on Maven Central. LRecyclerView calls it when the list is scrolled to its end.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
