/*
 * Starts a PIN change when the change button is tapped: it reads the three PIN fields, shows a
 * spinner dialog and hands the strings to a PasswordSetupTask on a new thread. The dialog is
 * stored on the fragment so that ChangePinHandler can change its message and dismiss it.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

class ChangePinClickListener implements View.OnClickListener {
    final ChangePinFragment fragment;
    final EditText pinField;
    final EditText newPinField;
    final EditText repeatPinField;
    final Handler handler;

    ChangePinClickListener(ChangePinFragment fragment, EditText pinField, EditText newPinField, EditText repeatPinField, Handler handler) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.newPinField = newPinField;
        this.repeatPinField = repeatPinField;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // Text is copied out on the UI thread, so the background task works only with plain
        // strings.
        String oldPin = pinField.getText().toString();
        String newPin = newPinField.getText().toString();
        String newPinRepeated = repeatPinField.getText().toString();
        fragment.progressDialog = new ProgressDialog(view.getContext());
        fragment.progressDialog.setMessage("Checking current PIN...");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.setIndeterminate(true);
        // The dialog is shown before the thread starts, so it already exists when the handler
        // first updates it.
        fragment.progressDialog.show();
        new Thread(new PasswordSetupTask(this, oldPin, newPin, newPinRepeated)).start();
    }
}
