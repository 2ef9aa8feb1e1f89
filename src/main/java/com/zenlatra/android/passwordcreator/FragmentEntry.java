/*
 * Holds one stack record: the pushed id and tag plus the handle that pushed it.
 */
package com.zenlatra.android.passwordcreator;

class FragmentEntry {

    final FragmentStack owner;
    int id;
    String tag;

    public FragmentEntry(FragmentStack owner, int id, String tag) {
        this.owner = owner;
        this.id = id;
        this.tag = tag;
    }
}
