/*
 * Robolectric tests of the passphrase login that guards the generator, the manager and the
 * settings. Each section opened from the drawer shows LoginFragment first. The right passphrase
 * replaces it with the section asked for, while a wrong or empty one shows the incorrect message.
 * Other tests check that leaving the app locks the section and that the login-without-clicking
 * setting lasts across launches. They also check that data written under the DES scheme by
 * installLegacy and des is converted on the first correct login, after which the manager opens
 * with the same PIN.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void rightPassphraseOpensTheSectionAskedFor() {
        PasswordCreatorActivity main = AppDriver.installed();

        // The installed app opens on the login screen; the fragment is kept so its field can be
        // checked later.
        LoginFragment login = (LoginFragment) shown(main);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        assertTrue(shown(main) instanceof GeneratorFragment2);
        // The PIN field is emptied after a successful login.
        assertEquals("", login.pinField.getText().toString());

        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        assertTrue(shown(main) instanceof PasswordManagerFragment);

        AppDriver.drawer(main, R.id.settings);
        AppDriver.type(main, R.id.pin, AppDriver.PASSPHRASE);
        // Here the passphrase is confirmed by an Enter key event on the PIN field.
        main.findViewById(R.id.pin).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.idle();
        assertTrue(shown(main) instanceof SettingsFragment2);
    }

    @Test
    public void wrongOrEmptyPassphraseShowsIncorrect() {
        PasswordCreatorActivity main = AppDriver.installed();

        AppDriver.login(main, "wrong phrase");
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect).getVisibility());
        assertTrue(shown(main) instanceof LoginFragment);

        AppDriver.drawer(main, R.id.manager_textview);
        // Switching section through the drawer hides the earlier incorrect message.
        assertEquals(View.GONE, main.findViewById(R.id.incorrect).getVisibility());
        AppDriver.login(main, "");
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect).getVisibility());
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void dataSavedUnderOneLoginDecryptsAfterTheNext() throws Exception {
        AppDriver.installed();

        // reset and a new launch start a second session. The category stored during installed()
        // must still decrypt after this login, with General at spinner position 1.
        AppDriver.reset();
        PasswordCreatorActivity main = AppDriver.launch().get();
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);

        Spinner categories = (Spinner) main.findViewById(R.id.category_spinner);
        assertEquals("General", categories.getItemAtPosition(1));
    }

    @Test
    public void leavingTheAppLocksTheSection() {
        ActivityController<PasswordCreatorActivity> controller = AppDriver.launch();
        PasswordCreatorActivity main = controller.get();
        AppDriver.finishSetup(main, AppDriver.setup(main, AppDriver.PASSPHRASE, AppDriver.PASSPHRASE));
        AppDriver.click(main, R.id.fragment_changelog_b_close);
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);

        // ignorePause lets the first pause and resume keep the manager open.
        main.ignorePause = true;
        controller.pause().resume();
        AppDriver.idle();
        assertTrue(shown(main) instanceof PasswordManagerFragment);

        // A second pause locks the section again, so the flag covers only one pause.
        controller.pause().resume();
        AppDriver.idle();
        assertTrue(shown(main) instanceof LoginFragment);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        assertTrue(shown(main) instanceof PasswordManagerFragment);
    }

    /** Data and PIN of the old DES scheme, as an install from before the AES upgrade holds them. */
    private static void installLegacy(Context context, String pin) throws Exception {
        // Writes one category and one password, with every column DES-encrypted under the PIN.
        SQLiteDatabase db = new PasswordDatabaseHelper(context).getWritableDatabase();
        ContentValues category = new ContentValues();
        category.put("category_name", des(pin, "General"));
        category.put("creation_date", des(pin, "100"));
        db.insert("categories", null, category);
        ContentValues password = new ContentValues();
        password.put("password", des(pin, "s3cr3t"));
        password.put("name", des(pin, "mail"));
        password.put("description", des(pin, "work"));
        password.put("url", des(pin, "example.org"));
        password.put("category", des(pin, "1"));
        password.put("creation_date", des(pin, "200"));
        db.insert("passwords", null, password);
        // Preferences mark the app as already set up, with a DES-encrypted manager_pin, and the
        // rating request as already answered.
        context.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit()
                .putBoolean("first_time_launched", true)
                .putString("manager_pin", des(pin, ""))
                .putInt("is_new_version", 77)
                .putBoolean("is_rating_request_opened", true)
                .commit();
    }

    @Test
    public void legacyPinIsUpgradedToAesOnLogin() throws Exception {
        String pin = "4321";
        Context context = RuntimeEnvironment.getApplication();
        installLegacy(context, pin);
        PasswordCreatorActivity main = AppDriver.launch().get();

        // A wrong PIN is rejected and converts nothing: no util rows are written.
        AppDriver.login(main, "1111");
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect).getVisibility());
        PasswordDatabaseHelper helper = new PasswordDatabaseHelper(context);
        assertEquals(0, helper.countUtils());

        AppDriver.login(main, pin);
        assertTrue(shown(main) instanceof GeneratorFragment2);
        // The right PIN opens the generator and marks the PIN as moved to AES.
        assertTrue(context.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE)
                .getBoolean("is_pin_updated_to_aes", false));
        // The conversion writes three util rows, and every field reads back through the helper as
        // the plain value installLegacy encrypted.
        assertEquals(3, helper.countUtils());
        assertEquals("General", helper.loadCategory(1).getName());
        List<Password> passwords = helper.loadAllPasswords();
        assertEquals("s3cr3t", passwords.get(0).getPassword());
        assertEquals("mail", passwords.get(0).getName());
        assertEquals("example.org", passwords.get(0).getUrl());
        assertEquals(1, passwords.get(0).getCategory());
        // The legacy row had no modification date, and the conversion adds none.
        assertNull(passwords.get(0).getModificationDate());

        // A second login with the same PIN must also work under the new scheme.
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, pin);
        assertTrue(shown(main) instanceof PasswordManagerFragment);
    }

    @Test
    public void legacyUpgradeOverEarlierUtilRowsStoresTheNewKeyAndLogsInAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installLegacy(context, "4321");
        PasswordDatabaseHelper helper = new PasswordDatabaseHelper(context);
        // These util rows exist before the conversion runs.
        helper.insertUtil1("b2xkIHNhbHQ=");
        helper.insertUtil2("old check");
        PasswordCreatorActivity main = AppDriver.launch().get();

        // After converting over those rows, a second login into the manager must succeed and the
        // password must still decrypt. So the login checks against what the conversion stored, not
        // against the earlier rows.
        AppDriver.login(main, "4321");
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, "4321");
        assertTrue(shown(main) instanceof PasswordManagerFragment);
        assertEquals("s3cr3t", ((Password) helper.loadAllPasswords().get(0)).getPassword());
    }

    @Test
    public void loginWithoutClickingFollowsTheSetting() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();

        // By default, typing alone neither logs in nor shows the incorrect message.
        AppDriver.type(main, R.id.pin, AppDriver.PASSPHRASE);
        assertTrue(shown(main) instanceof LoginFragment);
        assertEquals(View.GONE, main.findViewById(R.id.incorrect).getVisibility());

        AppDriver.drawer(main, R.id.settings);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        // Turns the setting on from the settings section.
        AppDriver.click(main, R.id.loginWithoutClicking);

        // The setting must survive reset and a new launch.
        AppDriver.reset();
        main = AppDriver.launch().get();

        // Now each typed value is checked at once: a wrong one shows incorrect, and the right one
        // opens the generator.
        AppDriver.type(main, R.id.pin, "wrong phrase");
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect).getVisibility());
        AppDriver.type(main, R.id.pin, AppDriver.PASSPHRASE);
        AppDriver.idle();
        assertTrue(shown(main) instanceof GeneratorFragment2);
    }

    private static Fragment shown(PasswordCreatorActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The old scheme: DES/ECB/PKCS5Padding under the PIN's bytes padded with zeros, in base64. */
    private static String des(String pin, String text) throws Exception {
        // Arrays.copyOf pads with zero bytes up to 8 or cuts a longer PIN to 8; 4321 becomes four
        // digit bytes followed by four zeros.
        byte[] key = Arrays.copyOf(pin.getBytes("UTF-8"), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        // The ciphertext is encoded with java.util.Base64's standard encoder, and that text is
        // what installLegacy stores in each column.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
