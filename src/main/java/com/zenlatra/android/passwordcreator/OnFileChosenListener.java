/*
 * Lets the host activity receive the chosen backup file's name.
 */
package com.zenlatra.android.passwordcreator;

public interface OnFileChosenListener {
    void onFileChosen(String file);
}
