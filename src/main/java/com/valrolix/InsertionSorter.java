/*
 * Sorts a Vector in place with insertion sort, ordering elements by the supplied comparator.
 */
package com.valrolix;

import java.util.Vector;

public final class InsertionSorter {
    private InsertionSorter() {
    }

    public static void sort(Vector v, ElementComparator cmp) {
        int size = v.size();
        for (int i = 1; i < size; i++) {
            Object curr = v.elementAt(i);
            int j = i - 1;
            while (j >= 0) {
                Object prev = v.elementAt(j);
                // Stopping when the comparison is zero leaves equal elements in their original
                // order, so the sort is stable.
                if (cmp.compare(prev, curr) <= 0) {
                    break;
                }
                v.setElementAt(prev, j + 1);
                j--;
            }
            v.setElementAt(curr, j + 1);
        }
    }
}
