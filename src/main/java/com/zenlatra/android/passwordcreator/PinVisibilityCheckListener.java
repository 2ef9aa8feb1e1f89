/*
 * Switches all three change-PIN fields between a text password keyboard and a numeric password
 * keyboard when the fragment's toggle changes. Unlike the welcome screen's switch it stores
 * nothing; ChangePinHandler reads the toggle itself when the new PIN is saved.
 */
package com.zenlatra.android.passwordcreator;

import android.graphics.Typeface;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class PinVisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePinFragment fragment;
    final EditText pinField;
    final EditText newPinField;
    final EditText repeatPinField;

    PinVisibilityCheckListener(ChangePinFragment fragment, EditText pinField, EditText newPinField, EditText repeatPinField) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.newPinField = newPinField;
        this.repeatPinField = repeatPinField;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked allows letters for a passphrase; unchecked brings back the numeric password
        // keypad for all three fields.
        if (b) {
            pinField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPinField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            repeatPinField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The typeface is set after each setInputType call so that all three fields stay
            // monospace in both modes.
            pinField.setTypeface(Typeface.MONOSPACE);
            newPinField.setTypeface(Typeface.MONOSPACE);
            repeatPinField.setTypeface(Typeface.MONOSPACE);
        }
        else {
            pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            newPinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            repeatPinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            pinField.setTypeface(Typeface.MONOSPACE);
            newPinField.setTypeface(Typeface.MONOSPACE);
            repeatPinField.setTypeface(Typeface.MONOSPACE);
        }
    }
}
