package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Click listener that closes the dialog by popping the fragment stack and the back stack.
 */
class DialogCloseClickListener implements View.OnClickListener {
    final AddCategoryDialogFragment fragment;

    DialogCloseClickListener(AddCategoryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // We've just gone back to original state, so remove the last value from the stack
        fragment.fragmentStack.pop();
        // fragmentStack is popped before the back stack, so both drop the same dialog entry.
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
