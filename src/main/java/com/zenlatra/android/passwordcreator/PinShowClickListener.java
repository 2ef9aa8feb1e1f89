/*
 * Shows or masks two PIN fields of the change-PIN screen according to the checkbox state at the
 * moment of the click.
 */
package com.zenlatra.android.passwordcreator;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class PinShowClickListener implements View.OnClickListener {
    final ChangePinFragment fragment;
    final CheckBox checkBox;
    /**
     * ChangePinFragment passes its new-PIN field here and its repeat field as newPinField.
     */
    final EditText pinField;
    final EditText newPinField;

    PinShowClickListener(ChangePinFragment fragment, CheckBox checkBox, EditText pinField, EditText newPinField) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.pinField = pinField;
        this.newPinField = newPinField;
    }

    @Override
    public void onClick(View view) {
        // CompoundButton toggles its state before click listeners run, so isChecked already holds
        // the new state. Checked shows plain text and unchecked masks it again.
        if (checkBox.isChecked()) {
            pinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
