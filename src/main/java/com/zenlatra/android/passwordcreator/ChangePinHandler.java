/*
 * Applies the steps of a PIN change to the change-PIN screen on the UI thread, one message code at
 * a time. Codes 0 and 1 clear the error state of the current and new PIN fields. Codes 2 to 4 mark
 * a mismatch, a too-short PIN or a wrong current PIN in red. Code 5 saves is_passphrase and
 * updates the login fragment's input type, and code 6 stores the new PIN in the settings arguments
 * and leaves the screen. It shares the fragment's progressDialog, editor, showToggle and
 * fragmentStack, so the dialog must exist before any message arrives.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.util.AppUtils;

class ChangePinHandler extends Handler {
    final ChangePinFragment fragment;
    final EditText pinField;
    final TextView incorrectView;
    final EditText newPinField;
    final EditText repeatPinField;
    final TextView minLengthView;
    final TextView mismatchView;

    ChangePinHandler(ChangePinFragment fragment, EditText pinField, TextView incorrectView,
                     EditText newPinField, EditText repeatPinField, TextView minLengthView, TextView mismatchView) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.incorrectView = incorrectView;
        this.newPinField = newPinField;
        this.repeatPinField = repeatPinField;
        this.minLengthView = minLengthView;
        this.mismatchView = mismatchView;
    }

    @Override
    public void handleMessage(Message m) {
        // Any code outside 0 to 6 only dismisses the dialog and leaves the field colors as they
        // are.
        switch (m.what) {
            case 0:
                // Current PIN accepted: the dialog moves to the next check and the old-PIN error
                // is cleared.
                fragment.progressDialog.setMessage("Checking new PIN...");
                pinField.setBackgroundResource(R.drawable.edit_text_blue);
                incorrectView.setVisibility(View.GONE);
                break;
            case 1:
                newPinField.setBackgroundResource(R.drawable.edit_text_blue);
                repeatPinField.setBackgroundResource(R.drawable.edit_text_blue);
                // Clears only the length label; a mismatch label shown by code 2 keeps its
                // visibility.
                minLengthView.setVisibility(View.GONE);
                break;
            case 2:
                newPinField.setBackgroundResource(R.drawable.edit_text_red);
                repeatPinField.setBackgroundResource(R.drawable.edit_text_red);
                mismatchView.setVisibility(View.VISIBLE);
                break;
            case 3:
                newPinField.setBackgroundResource(R.drawable.edit_text_red);
                repeatPinField.setBackgroundResource(R.drawable.edit_text_red);
                minLengthView.setVisibility(View.VISIBLE);
                break;
            case 4:
                pinField.setBackgroundResource(R.drawable.edit_text_red);
                incorrectView.setVisibility(View.VISIBLE);
                break;
            case 5:
                fragment.progressDialog.setMessage("Updating database...");

                // with the toggle off, the PIN's content decides its type
                if (!fragment.showToggle.isChecked()) {

                    // if PIN is passphrase
                    if (! TextUtils.isDigitsOnly(newPinField.getText().toString())) {
                        fragment.editor.putBoolean("is_passphrase", true);
                    }
                    else {
                        fragment.editor.putBoolean("is_passphrase", false);
                    }
                }
                else {
                    fragment.editor.putBoolean("is_passphrase", true);
                }

                // save
                fragment.editor.apply();

                // update login input type based on is_passphrase
                try {
                    LoginFragment loginFragment = (LoginFragment) fragment.getFragmentManager()
                            .findFragmentByTag("LoginToFragment");
                    loginFragment.updateInputType();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 6:
                fragment.progressDialog.setMessage("Done!");
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.getActivity().getApplicationContext(),
                        fragment.getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                // the rest of this settings visit uses the new passphrase
                fragment.getFragmentManager().findFragmentByTag("SettingsFragment").getArguments()
                        .putString("pass", newPinField.getText().toString());
                AppUtils.showKeyboard();
                // The fragment's own stack is popped before the support back stack, the same order
                // the other screens use.
                fragment.fragmentStack.pop();
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                fragment.progressDialog.dismiss();
                break;
        }
    }
}
