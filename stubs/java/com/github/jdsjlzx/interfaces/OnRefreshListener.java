/*
 * Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener of the LRecyclerView library, which
 * is not served on Maven Central. LRecyclerView calls it when a refresh starts.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
