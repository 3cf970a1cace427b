/*
 * Static string-array helper that sorts its argument in place with Arrays.sort and hands back the
 * same array.
 */
package com.TeltaTo.GreyStarQuest.Classes;

import java.util.Arrays;

public final class Utils {

    private Utils() {
    }

    /** Sorts the array in place, ascending, and returns it. */
    public static String[] sortStringArray(String[] a) {
        Arrays.sort(a);
        return a;
    }
}
