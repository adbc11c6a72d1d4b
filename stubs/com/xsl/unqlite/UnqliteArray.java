package com.xsl.unqlite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the unqlite library's array (no registry serves it), in memory. */
public class UnqliteArray {

    private final List<String> items = new ArrayList<>();

    public UnqliteArray(String name) {
    }

    public synchronized void add(String item) {
        items.add(item);
    }

    public synchronized String get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }
}
