/*
 * Measures how far a ScrollView, ListView or RecyclerView is scrolled from its top when
 * isSlidingUp is true, or how much is left to scroll to its bottom otherwise. It returns 0 for
 * null, for lists with no children or no adapter, and for any other view type. List offsets are
 * estimates that treat every item as tall as one visible child.
 */
package com.norbetro.mallshop.ui.widget.slidingup;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollableViewHelper: helper to get correct scroll position for scrollable view
 * It is just a helper providing public method which may be used in other places you find useful.
 */
public class ScrollableViewHelper {

  public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
    if (scrollableView == null) {
      return 0;
    } else if (scrollableView instanceof ScrollView) {
      if (isSlidingUp) {
        return scrollableView.getScrollY();
      } else {
        ScrollView scrollView = (ScrollView) scrollableView;
        View child = scrollView.getChildAt(0);
        // Content bottom beyond the visible window: a child bottom of 2000, a height of 800 and a
        // scrollY of 500 give 700. The ScrollView is expected to hold a child.
        return (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
      }
    } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
      ListView listView = (ListView) scrollableView;
      if (listView.getAdapter() == null) {
        return 0;
      }
      if (isSlidingUp) {
        View child = listView.getChildAt(0);
        // A first visible position of 3, a row height of 100 and a top of -40 give 340 pixels
        // scrolled.
        return listView.getFirstVisiblePosition() * child.getHeight() - child.getTop();
      } else {
        View child = listView.getChildAt(listView.getChildCount() - 1);
        int lastPos = listView.getLastVisiblePosition();
        int offsetToBottom = (listView.getAdapter().getCount() - lastPos - 1) * (child.getHeight());
        // The bottom of the last visible row plus the rows not yet laid out, measured against the
        // list's bottom edge.
        return child.getBottom() + offsetToBottom - listView.getBottom();
      }
    } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
      RecyclerView recyclerView = (RecyclerView) scrollableView;
      RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
      if (recyclerView.getAdapter() == null) {
        return 0;
      }
      if (isSlidingUp) {
        View child = recyclerView.getChildAt(0);
        // Same estimate as the ListView case, but with decorated sizes so item decorations count
        // toward each row.
        return recyclerView.getChildLayoutPosition(child) * lm.getDecoratedMeasuredHeight(child) - lm.getDecoratedTop(child);
      } else {
        View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // Items after the last visible one, each counted at the last child's height.
        int offsetToBottom = (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(child) - 1) * (lm.getDecoratedMeasuredHeight(child));
        return lm.getDecoratedBottom(child) + offsetToBottom - recyclerView.getBottom();
      }
    }
    return 0;
  }
}
