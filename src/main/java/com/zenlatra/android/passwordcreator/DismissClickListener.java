package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Click listener that is applied to the OK button of the information dialog.
 * Pops the fragment stack and the back stack.
 */
class DismissClickListener implements View.OnClickListener {
    final InformationDialogFragment fragment;

    DismissClickListener(InformationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // fragmentStack is popped first so it stays in step with the back stack entry removed next.
        fragment.fragmentStack.pop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
