/*
 * Toggles whether the PIN field shows its text, following the show-password checkbox on each
 * click.
 */
package com.zenlatra.android.passwordcreator;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class ShowPasswordListener implements View.OnClickListener {
    
    
    final LoginFragment loginFragment;
    
    
    ShowPasswordListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }
    
    
    @Override
    public void onClick(View v) {
        // Checked shows plain characters; unchecked restores the masking dots of a password field.
        if (loginFragment.showPasswordCheckBox.isChecked()) {
            loginFragment.pinField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());    
        } else {
            loginFragment.pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    
    
}
