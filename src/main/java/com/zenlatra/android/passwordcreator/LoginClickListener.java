/*
 * Starts a background LoginTask with the PIN field's current text when the login button is
 * clicked; the same fragment is both its caller and its retry target.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    
    
    final LoginFragment loginFragment;
    
    
    LoginClickListener(LoginFragment fragment) {
        loginFragment = fragment;
    }
    
    
    @Override
    public void onClick(View v) {
        new LoginTask(loginFragment, loginFragment.pinField.getText().toString(), loginFragment).execute();
    }
    
    
}
