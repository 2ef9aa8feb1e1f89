/*
 * Hides the soft keyboard and then leaves the add-password screen by popping the fragment's stack
 * and the activity's back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final AddPasswordFragment fragment;

    HideKeyboardClickListener(AddPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 sets no hide conditions, so the keyboard closes before the screen is popped and
        // does not stay open over the previous one.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        fragment.fragmentStack.pop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
