/*
 * Makes Enter in the PIN field click the login button, so both start the same login.
 */
package com.zenlatra.android.passwordcreator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

class EnterKeyListener implements View.OnKeyListener {
    
    
    final LoginFragment loginFragment;
    final Button loginButton;
    
    
    EnterKeyListener(LoginFragment loginFragment, Button loginButton) {
        this.loginFragment = loginFragment;
        this.loginButton = loginButton;
    }
    
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean clicked = false;
        
        // Only the key-down event clicks, so the matching key-up does not click a second time;
        // true is returned only then, which consumes the Enter press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                loginButton.performClick();
                clicked = true;
                break;
            }
        }

        return clicked;
    }

}
