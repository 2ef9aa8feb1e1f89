/*
 * Verifies a PIN on a background thread while a spinner dialog is shown. onPreExecute creates the
 * dialog on the fragment, doInBackground runs verifyPin, and onPostExecute passes its Boolean to
 * handleResult, which dismisses the dialog and either navigates or marks the PIN field incorrect.
 * verifyPin shares the fragment's preferences, database helper and AppSettings.secretKey with
 * LoginFragment.checkPin, and a NullPointerException during it sends the PIN to checkPin on the
 * retry fragment instead.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Asynchronous task which verifies PIN and holds secret key in memory.
 * 
 */
public class LoginTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Supplies the activity for preferences, the database helper, the progress dialog and the
     * views restyled in handleResult.
     */
    final LoginFragment fragment;
    private final String pin;
    /**
     * Set only when verifyPin catches a NullPointerException; handleResult then retries on the UI
     * thread instead of showing a result.
     */
    private Exception error = null;
    private LoginFragment retryFragment;

    /**
	 * 
	 * @param fragment
	 *            fragment from which this task is being executed.
	 * @param pin
	 *            the entered PIN
	 * @param retryFragment
	 *            fragment which checks the PIN again if verification fails
	 *            with an error
	 */
    LoginTask(LoginFragment fragment,
			String pin, LoginFragment retryFragment) {
		this.fragment = fragment;
		// A null PIN becomes empty, which checkPin rejects at once if the retry path runs.
		this.pin = (pin == null) ? "" : pin;
		this.retryFragment = retryFragment;
	}

    /**
     * Runs on the worker thread and follows the same steps as checkPin: the DES check and
     * migration before is_pin_updated_to_aes is set, the salted key check after it; it writes
     * AppSettings.secretKey and the database from this thread.
     */
    protected Boolean verifyPin(Void... vp) {
	    boolean verification = false;
	    try {
	        // One way this line throws is getActivity() returning null after the fragment is
	        // detached; the catch below turns any NullPointerException in this block into a retry.
	        SharedPreferences sp = fragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
			if(!sp.getBoolean("is_pin_updated_to_aes", false)) {
				verification = false;
				String decrypted_pin = StringCipher.decryptDes(pin, sp.getString("manager_pin", ""));
				if (decrypted_pin != null) {
					decrypted_pin = StringCipher.decryptDes(pin, sp.getString("manager_pin", ""));
					if (decrypted_pin != null) {
						verification = decrypted_pin.equals(StringCipher.xorString("", 2314));
						
					}
				}
				if(verification) {
					try {
						String b64salt = Crypto.toBase64(Crypto.generateSalt());
						AppSettings.secretKey = Crypto.deriveKey(pin, b64salt);
						long count = fragment.database.countUtils();
						if(count == 0) {
							fragment.database.insertUtil1(b64salt);
							fragment.database.insertUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							fragment.database.insertUtil3("10000");
						} else if(count == 1){
							fragment.database.setUtil1(b64salt);
							fragment.database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							fragment.database.setUtil3("10000");
						} else if(count == 2){
							fragment.database.setUtil1(b64salt);
							fragment.database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							fragment.database.setUtil3("10000");
						} else if(count == 3){
							fragment.database.setUtil1(b64salt);
							fragment.database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							fragment.database.setUtil3("10000");
						}
						fragment.database.reencryptAll(pin);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("is_pin_updated_to_aes", true);
						editor.apply();
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else { // new AES encryption used
			    try {
					AppSettings.secretKey = Crypto.deriveKey(pin, fragment.database.getUtil1(), Integer.parseInt(fragment.database.getUtil3()));
					verification = StringCipher.decrypt(fragment.database.getUtil2()).equals(StringCipher.xorString("", 2314));
				} catch (GeneralSecurityException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
	    } catch(NullPointerException e) {
	        error = e;
	        verification = false;
	    }

		return verification;
	}

    protected void handleResult(Boolean result) {
        // The dialog from onPreExecute is dismissed on every outcome, including the retry.
        fragment.progressDialog.dismiss();
        if(error == null) {
            // result is never null here, since verifyPin returns a boxed primitive boolean.
            boolean r = result.booleanValue();
            if (r) {
                AppUtils.showKeyboard();
                fragment.navigateAfterLogin();
                fragment.pinField.setBackgroundResource(R.drawable.edittext_default);
                fragment.incorrectText.setVisibility(View.GONE);
            } else {
                fragment.pinField.setBackgroundResource(R.drawable.edittext_incorrect);
                fragment.incorrectText.setVisibility(View.VISIBLE);
            }
        } else {
            // Verification hit an error in the background; check the PIN
            // again directly on the fragment.
            retryFragment.checkPin(pin);
        }
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		// Only the background step; all view work is left to onPostExecute, which runs on the UI
		// thread.
		return verifyPin(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stored on the fragment so handleResult can dismiss the same dialog after the worker
		// finishes.
		fragment.progressDialog = new ProgressDialog(fragment.getContext());
		fragment.progressDialog.setMessage("Logging in. Please wait.");
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.setIndeterminate(true);
		fragment.progressDialog.show();
	}

}
