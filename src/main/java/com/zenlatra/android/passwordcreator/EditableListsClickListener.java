/*
 * Sends every click on its view to the generator fragment, which then shows the editable lists
 * dialog.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class EditableListsClickListener implements View.OnClickListener {

    final GeneratorFragment fragment;

    EditableListsClickListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showEditableListsDialog();
    }
}
