/*
 * Checks a new passphrase against its repeat and, on a worker thread, derives keys and stores the
 * setup values while a spinner shows. onPreExecute puts the dialog in the activity's
 * progressDialog field; doInBackground runs doLogin, whose code onPostExecute passes to
 * handleResult: 1 for a missing or under-four-character passphrase, 0 for a mismatch, -1 once
 * setup has run.
 */
package com.zenlatra.android.passwordcreator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class WelcomeLoginTask extends AsyncTask<Void, Void, Integer> {
    private final String passphrase;
    private final String confirmation;
    /**
     * Used only as the context of the progress dialog.
     */
    private Activity context;
    final WelcomeActivity activity;

    WelcomeLoginTask(WelcomeActivity activity, String passphrase, String confirmation, Activity context) {
        this.activity = activity;
        this.passphrase = passphrase;
        this.confirmation = confirmation;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = new ProgressDialog(this.context);
        activity.progressDialog.setMessage("Logging in. Please wait.");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.show();
    }

    protected Integer doLogin(Void... params) {
        // At least four characters are needed: "abc" returns 1, while "abcd" goes on to the match
        // check.
        if (passphrase != null && passphrase.length() >= 4) {
            if (passphrase.equals(confirmation)) {
                try {
                    // A new random salt as base64 text; this same string goes to deriveKey and
                    // into util row 1.
                    String salt = Crypto.toBase64(Crypto.generateSalt());
                    // Must be set before StringCipher.encrypt below, which reads
                    // AppSettings.secretKey and throws "No key" while it is null.
                    AppSettings.secretKey = Crypto.deriveKey(passphrase, salt);
                    activity.database.insertUtil1(salt);
                    activity.database.insertUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
                    // The iteration count that the two-argument deriveKey uses, stored as text.
                    activity.database.insertUtil3("10000");
                    SharedPreferences prefs = activity.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("first_time_launched", true);
                    editor.putBoolean("is_database_updated", true);
                    editor.putBoolean("is_pin_updated_to_aes", true);
                    editor.putBoolean("pin_updated", true);
                    // apply writes the four flags in the background rather than blocking this
                    // thread.
                    editor.apply();
                }
                catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                finally {
                    activity.progressDialog.dismiss();
                }

                return -1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    protected void handleResult(final Integer result) {

        activity.progressDialog.dismiss();
        // Mismatch: swaps the length hint for the mismatch hint and marks both fields red.
        if (result == 0) {
            activity.pinLongerText.setVisibility(View.GONE);
            activity.incorrectText.setVisibility(View.VISIBLE);
            activity.pinInput.setBackgroundResource(R.drawable.edit_text_red);
            activity.pinRepeatInput.setBackgroundResource(R.drawable.edit_text_red);
        }
        else if (result == 1) {
            activity.incorrectText.setVisibility(View.GONE);
            activity.pinLongerText.setVisibility(View.VISIBLE);
        }
        else if (result == -1) {

            // Success: hands RESULT_OK with the boolean extra "result" back to the activity that
            // started the welcome screen, then closes it.
            Intent output = new Intent();
            output.putExtra("result", true);
            activity.setResult(Activity.RESULT_OK, output);
            activity.finish();

        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Runs on a worker thread, so the PBKDF2 derivation inside doLogin stays off the main
        // thread.
        return doLogin(params);
    }

    @Override
    protected void onPostExecute(final Integer result) {
        handleResult(result);
    }
}
