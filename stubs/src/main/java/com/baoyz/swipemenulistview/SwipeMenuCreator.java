// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served on Maven Central: the app
// hands the list a creator (ui/message/MessageMenuCreator) that fills each row's menu.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of one row; called once for every row view the list makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
