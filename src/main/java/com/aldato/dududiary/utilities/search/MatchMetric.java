package com.aldato.dududiary.utilities.search;

/**
 * How well a text matches a query: 0 for no match, higher for a match nearer the start.
 */
public class MatchMetric {
    public int score(String query, String text) {
        if (text == null) {
            return 0;
        }
        int index = text.toLowerCase().indexOf(query.trim().toLowerCase());
        return index < 0 ? 0 : Integer.MAX_VALUE - index;
    }
}
