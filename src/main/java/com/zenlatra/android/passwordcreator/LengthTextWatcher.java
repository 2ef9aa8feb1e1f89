package com.zenlatra.android.passwordcreator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the length seek bar to the length typed in the field, the counterpart of
 * LengthSeekBarListener.
 */
class LengthTextWatcher implements TextWatcher {

    final GeneratorFragment fragment;

    LengthTextWatcher(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is not a number, such as the empty field while typing, leaves the seek bar
        // where it is. A length above the seek bar's maximum stops at the maximum.
        try {
            fragment.lengthSeekBar.setProgress(Integer.parseInt(s.toString().trim()));
        } catch (NumberFormatException e) {
            return;
        }
        // LengthSeekBarListener writes the new progress back into the field, which moves the
        // cursor to the start; it goes back after the digits so typing continues there.
        fragment.passwordLengthEdit.setSelection(fragment.passwordLengthEdit.length());
    }
}
