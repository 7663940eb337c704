package com.umeng.message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Umeng push's TagManager (not served by any registry): keeps the device's tags.
 */
public class TagManager {

    final Set<String> tags = Collections.synchronizedSet(new HashSet<String>());

    public void add(String... tags) {
        Collections.addAll(this.tags, tags);
    }
}
