/*
 * Receives the pushed id, or after a pop the new top id and the removed id.
 */
package com.zenlatra.android.passwordcreator;

interface FragmentStackListener {
    void onPushed(int id);

    void onPopped(int idOnTop, int idDeleted);
}
