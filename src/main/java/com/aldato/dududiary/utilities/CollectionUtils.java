/*
 * Makes an empty ArrayList whose element type the caller's assignment infers.
 */
package com.aldato.dududiary.utilities;

import java.util.ArrayList;

public class CollectionUtils {
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }
}
