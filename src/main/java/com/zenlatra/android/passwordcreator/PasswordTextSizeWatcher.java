/*
 * Sets the password field's text size in sp from the length of its text after every change, using
 * smaller sizes as the text gets longer.
 */
package com.zenlatra.android.passwordcreator;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

class PasswordTextSizeWatcher implements TextWatcher {

    final GeneratorFragment fragment;

    PasswordTextSizeWatcher(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bands are: empty 20, 1 to 10 gives 42, 11 to 15 gives 32, 16 to 22 gives 24, 23 to
        // 25 gives 22, 26 to 27 gives 20, and 28 or more gives 18; for example a 16-character
        // password is shown at 24.
        int length = s.length();
        if (length == 0) {
            // An empty field gets a smaller size than short text.
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (length > 0 && length <= 10) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
        } else if (length > 10 && length <= 15) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        } else if (length > 15 && length <= 22) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else if (length > 22 && length <= 25) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else if (length > 25 && length <= 27) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (length > 27) {
            fragment.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
