/*
 * Dismisses the import confirmation without restoring anything, popping the fragment's own stack
 * and then the activity's back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ImportCancelClickListener implements View.OnClickListener {
    final ConfirmationDialog fragment;

    ImportCancelClickListener(ConfirmationDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fragmentStack.pop();

        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
