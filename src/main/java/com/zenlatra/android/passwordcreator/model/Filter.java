package com.zenlatra.android.passwordcreator.model;

import java.util.List;

/**
 * The settings of one enabled generator list: its items, whether its "repeats" box or its
 * "adjacents" box is on, and the count chosen in its spinner. PasswordGenerator reads it.
 */
public class Filter {

    private List<String> items;
    private boolean repeats;
    private boolean adjacents;
    private int count;

    public Filter(List<String> items, boolean repeats, boolean adjacents, int count) {
        this.items = items;
        this.repeats = repeats;
        this.adjacents = adjacents;
        this.count = count;
    }

    public List<String> getItems() {
        return items;
    }

    public boolean isRepeats() {
        return repeats;
    }

    public boolean isAdjacents() {
        return adjacents;
    }

    public int getCount() {
        return count;
    }
}
