/*
 * Counts how often a character occurs between begin and end, both inclusive; empty text yields 0
 * whatever range is given.
 */
package com.ralvatia.tool;

public class CharCounter {

    private static Object lock = new Object();
    private static char[] buffer = null;

    public static int countChar(CharSequence text, char character, int begin, int end) {
        if (text.length() == 0) return 0;
        int count = 0;
        for (int i = begin; i <= end; i++) {
            if (text.charAt(i) == character) {
                count++;
            }
        }
        return count;
    }

}
