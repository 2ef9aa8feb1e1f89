/*
 * Closes the changelog fragment when its close button is clicked, popping its own stack and then
 * the activity's fragment back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ChangelogCloseListener implements View.OnClickListener {
    final ChangelogDialog fragment;

    ChangelogCloseListener(ChangelogDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fragmentStack.pop();

        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
