/*
 * Orders SortModel entries so that any entry named exactly "#" comes after all others, and each
 * group is ordered by String order of sortLetter: "B" before "C", and both before a "#"-named "A".
 */
package com.belrenia.bealinks.sortlist;

import java.util.Comparator;

public class SortModelComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // These casts are unchecked, so passing anything but a SortModel throws
        // ClassCastException.
        SortModel<T> sortModel1 = (SortModel<T>) o1;
        SortModel<T> sortModel2 = (SortModel<T>) o2;
        return compareModels(sortModel1, sortModel2);

    }

    public int compareModels(SortModel<T> sortModel1, SortModel<T> sortModel2) {

        if (sortModel1.getName().equals("#")) {
            if (sortModel2.getName().equals("#")) {
                return sortModel1.getSortLetter().compareTo(sortModel2.getSortLetter());
            } else {
                return 1;
            }
        } else if (sortModel2.getName().equals("#")) {
            return -1;
        } else {
            return sortModel1.getSortLetter().compareTo(sortModel2.getSortLetter());
        }
    }
}
