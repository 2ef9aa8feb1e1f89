package com.zenlatra.android.passwordcreator;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
    final WelcomeActivity activity;

    LoginClickListener2(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new LoginTask2(activity, activity.pinInput.getText().toString(), activity.pinRepeatInput.getText().toString(), activity).execute();
    }
}
