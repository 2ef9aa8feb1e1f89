/*
 * Routes taps on password cards to the manager fragment. While a selection action mode is open, a
 * short tap toggles that card's selection; otherwise it tries to open a link from the card. A long
 * tap first starts the action mode if none is open, then toggles the card.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class CardClickHandler implements CardClickListener {
    final PasswordManagerFragment manager;

    CardClickHandler(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onCardClick(int position, View v) {
        // A non-null actionMode means selection is in progress;
        // SelectionActionCallback.onDestroyActionMode sets it back to null.
        if (manager.actionMode != null) {
            manager.toggleSelection(position);
        } else {
            // Open the web site if one of the card's fields looks like a url
            manager.openLink(position);
        }
    }

    @Override
    public void onCardLongClick(int position, View v) {
        if (manager.actionMode == null) {
            manager.actionMode = ((PasswordCreatorActivity)manager.getActivity()).startSupportActionMode(manager.actionModeCallback);
        }

        manager.toggleSelection(position);
    }
}
