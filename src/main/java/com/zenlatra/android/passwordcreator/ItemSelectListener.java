package com.zenlatra.android.passwordcreator;

/**
 * Callback notified of item selections.
 */
public interface ItemSelectListener {
    /**
     * Callback for when an item has been selected.
     */
    public void onSelect(int position);
}
