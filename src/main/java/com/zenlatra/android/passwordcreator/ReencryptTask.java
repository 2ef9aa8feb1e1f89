/*
 * Re-encrypts the stored passwords and categories under a key derived with the new iteration
 * count. onPreExecute shows a spinner dialog owned by the fragment, doInBackground loads every
 * password and category, makes a fresh salt, derives the key into AppSettings.secretKey and writes
 * the rows back through updateAll, and onPostExecute dismisses the dialog.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Background task reencrypting database
 */
public class ReencryptTask extends AsyncTask<Void, Void, Void> {

    private String password;

    final EncryptionSettingsFragment fragment;

    ReencryptTask(EncryptionSettingsFragment f, String pass) {
        fragment = f;
        password = pass;
    }


    /**
     * Runs on the worker thread; util3 is written before any crypto step, so the new count stays
     * stored even when key derivation throws.
     */
    protected Void reencryptDatabase(Void... params) {

        //update iteration count in database
        fragment.database.setUtil3(Integer.toString(fragment.iterationCount));

        //load plain data
        List passwords = fragment.database.loadAllPasswords();
        List categories = fragment.database.loadAllCategories();

        //reencrypt
        try {
            String salt = Crypto.toBase64(Crypto.generateSalt());
            // The new key is in place before updateAll writes the loaded rows back.
            AppSettings.secretKey = Crypto.deriveKey(password, salt, fragment.iterationCount);
            fragment.database.setUtil1(salt);
            fragment.database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
            fragment.database.updateAll(passwords, categories);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onReencryptFinished(Void result) {
        fragment.progressDialog.dismiss();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.reencryptDatabase(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.onReencryptFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog = new ProgressDialog(fragment.getContext());
        fragment.progressDialog.setMessage("Updating database. Please wait.");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.setIndeterminate(true);
        fragment.progressDialog.show();
    }
}
