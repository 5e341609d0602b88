// Stand-in for SwipyRefreshLayout (com.orangegangsters.github.swipyrefreshlayout.library): the served
// swipy 1.2.3 lacks SwipyRefreshLayoutDirection.NONE, which the app sets to switch pulling off.
package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Where a pull may start: at the top of the content, at its bottom, at both ends, or nowhere.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH, NONE
}
