/*
 * Changes the master password as a Runnable and reports progress to ChangePinClickListener's
 * handler as integer messages. It checks the old password against the stored util2 value, then
 * checks the new password's length and its confirmation. If all pass, it reads every entry and
 * category, switches to a key derived from a fresh salt and saves everything again. Every early
 * return, and the normal end, sends -1 as the last message.
 */
package com.zenlatra.android.passwordcreator;

import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.crypto.SecretKeyPair;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.List;

class PasswordSetupTask implements Runnable {
    final ChangePinClickListener host;
    final String oldPassword, newPassword, confirmPassword;

    PasswordSetupTask(ChangePinClickListener host, String oldPassword, String newPassword, String confirmPassword) {
        this.host = host;

        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void run() {
        boolean oldPasswordCorrect;
        host.fragment.getActivity().getSharedPreferences("", 0);
        PasswordDatabaseHelper mPasswordDB = new PasswordDatabaseHelper(host.fragment.getActivity()
                .getApplicationContext());

        // Validate if we entered the current password correctly
        try {
            SecretKeyPair keys = Crypto.deriveKey(oldPassword, mPasswordDB.getUtil1(), Integer.parseInt(mPasswordDB.getUtil3()));

            // The old password counts as correct only when decrypting util2 with the derived key
            // yields the expected check string; a key that makes decryption throw is caught below
            // and counts as wrong.
            oldPasswordCorrect = StringCipher.decryptWithKeys(mPasswordDB.getUtil2(), keys).equals(StringCipher.xorString(
                    "", 2314));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            oldPasswordCorrect = false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            oldPasswordCorrect = false;
        }

        if (!oldPasswordCorrect) {
            // On a wrong old password the handler gets 4 and then -1, and nothing is changed.
            host.handler.sendEmptyMessage(4);
            host.handler.sendEmptyMessage(-1);
            return;
        }

        AppUtils.showKeyboard();
        host.handler.sendEmptyMessage(0);

        // Four characters is the minimum: "abc" sends 3 then -1 and stops, while "abcd" sends 1
        // and goes on.
        if (newPassword.length() >= 4) {
            host.handler.sendEmptyMessage(1);
        } else {
            host.handler.sendEmptyMessage(3);
            host.handler.sendEmptyMessage(-1);
            return;
        }

        if (newPassword.equals(confirmPassword)) {
            host.handler.sendEmptyMessage(5);
        } else {
            host.handler.sendEmptyMessage(2);
            host.handler.sendEmptyMessage(-1);
            return;
        }

        // These are loaded before AppSettings.secretKey is replaced and written back by saveAll
        // after the replacement.
        List entryList = mPasswordDB.loadAllPasswords();
        List categoryList = mPasswordDB.loadAllCategories();

        try {
            String rawSalt = Crypto.toBase64(Crypto.generateSalt());

            // The fresh salt gives a new key even when the new password equals the old one; the
            // number parsed from util3 is reused.
            AppSettings.secretKey = Crypto.deriveKey(newPassword, rawSalt, Integer.parseInt(mPasswordDB.getUtil3()));

            mPasswordDB.setUtil1(rawSalt);
            // Util2 is re-encrypted after the key change, and the next old-password check decrypts
            // this value.
            mPasswordDB.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));

            mPasswordDB.saveAll(entryList, categoryList);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            host.handler.sendEmptyMessage(-1);
            return;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            host.handler.sendEmptyMessage(-1);
            return;
        }

        host.handler.sendEmptyMessage(6);

        host.handler.sendEmptyMessage(-1);
    }
}
