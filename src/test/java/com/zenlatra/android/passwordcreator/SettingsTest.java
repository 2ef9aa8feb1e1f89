/*
 * Robolectric tests drive the settings screen, reached from the drawer through the login. Each row
 * opens its tagged fragment, two choice dialogs and three switches write the shared preferences,
 * and the change-passphrase and encryption screens re-encrypt the stored data. Fragments are found
 * by tag, and preferences are read from the app's PasswordCreator file. PasswordDatabaseHelper is
 * used directly to seed rows and to read them back under whatever key is current. relogin, or a
 * fresh AppDriver.launch after reset, checks that a new passphrase or count still holds at the
 * next login.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings: its rows, dialogs and switches, the passphrase and the encryption level. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The passphrase the tests change to. It is long enough to pass the minimum-length check that
     * "abc" fails.
     */
    private static final String NEW_PASSPHRASE = "new phrase";

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        // the user allows the storage access that settings asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the drawer, through the login, to the settings screen. */
    static void openSettings(PasswordCreatorActivity main, String passphrase) {
        AppDriver.drawer(main, R.id.settings);
        // the drawer's closing animation runs only when drawn, so it is ended here
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
        // After the settings row, the login lands on the settings screen, which relogin relies on.
        AppDriver.login(main, passphrase);
    }

    static Fragment fragment(PasswordCreatorActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static SharedPreferences prefs(PasswordCreatorActivity main) {
        // Mode 0 is MODE_PRIVATE, the same file the manager tests read sort_by from.
        return main.getSharedPreferences("PasswordCreator", 0);
    }

    private static String text(PasswordCreatorActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the row, sees its screen come up, and closes it with back. */
    private static void opens(PasswordCreatorActivity main, int rowId, String tag) {
        AppDriver.click(main, rowId);
        // isVisible needs the fragment to be added and shown. After back it must be gone from the
        // fragment manager altogether, so back pops it rather than hiding it.
        assertTrue(tag, fragment(main, tag).isVisible());
        main.onBackPressed();
        AppDriver.idle();
        assertNull(tag, fragment(main, tag));
    }

    /**
     * Types into the change-passphrase screen and taps Change. PasswordSetupTask runs on its own
     * thread and reports through the screen's handler; its last message closes the progress dialog.
     */
    private static void changePassphrase(PasswordCreatorActivity main, String current, String next, String repeat)
            throws InterruptedException {
        // Fetched before the tap, so its progress dialog can be polled while the worker runs.
        ChangePinFragment screen = (ChangePinFragment) fragment(main, "ChangePinFragment");
        AppDriver.type(main, R.id.current_pin, current);
        AppDriver.type(main, R.id.new_pin, next);
        AppDriver.type(main, R.id.new_pin_repeat, repeat);
        main.findViewById(R.id.change_pin).performClick();
        // Polls for up to 30 s of wall time, idling the main looper each round so messages posted
        // from the worker get handled. When the dialog is not showing, the loop does not run at
        // all.
        long end = System.currentTimeMillis() + 30000;
        while (screen.progressDialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppDriver.idle();
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Maps passwords to their secret text, not their name, and categories to their names.
            // Any other item type fails the cast.
            names.add(item instanceof Password ? ((Password) item).getPassword() : ((Category) item).getName());
        }
        return names;
    }

    /** Leaves settings and logs in again; true when the settings screen opened. */
    private static boolean relogin(PasswordCreatorActivity main, String passphrase) {
        main.onBackPressed();
        AppDriver.idle();
        AppDriver.login(main, passphrase);
        // After back and a new login, the presence of the settings screen is the only sign that
        // the passphrase was accepted.
        return fragment(main, "SettingsFragment") != null;
    }

    @Test
    public void settingsRowsOpenWhatTheyNameAndLabelsShowTheStoredValues() {
        PasswordCreatorActivity main = AppDriver.installed();
        // Both keys are preset to 2 before opening, which the labels then show as the manager
        // start screen and show-on-hold.
        prefs(main).edit().putInt("selected_navigation_drawer_position", 2).putInt("show_password_method", 2).commit();
        openSettings(main, AppDriver.PASSPHRASE);

        assertEquals(main.getString(R.string.manager), text(main, R.id.fragment_settings_tv_default_login_to));
        assertEquals(main.getString(R.string.show_password_on_hold), text(main, R.id.show_password_method));
        opens(main, R.id.changePin, "ChangePinFragment");
        opens(main, R.id.encryptionSettings, "EncryptionSettingsFragment");
        opens(main, R.id.modifyCategories, "EditCategoriesFragment");
        opens(main, R.id.importPasswords, "ImportDatabaseFragment");
        opens(main, R.id.fragment_settings_ll_default_login_to, "DefaultLoginScreenToDialogFragment");
        opens(main, R.id.showPasswordMethods, "ShowPasswordMethodDialogFragment");
        // After each row's screen is popped, settings is showing again.
        assertTrue(fragment(main, "SettingsFragment").isVisible());
    }

    @Test
    public void tipsAndLicensesOpenAndTheVersionShows() {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);

        opens(main, R.id.tips, "TipsFragment");
        opens(main, R.id.fragment_settings_open_source_licenses, "SettingsOpenSourceLicensesFragment");
        assertEquals("Version: 1.0", text(main, R.id.version));
    }

    @Test
    public void dialogsStoreTheStartScreenAndShowPasswordMethod() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);

        AppDriver.click(main, R.id.fragment_settings_ll_default_login_to);
        AppDriver.click(main, R.id.fragment_default_login_screen_dialog_rb_manager);
        // Picking a radio button stores the choice and closes the dialog at once.
        assertNull(fragment(main, "DefaultLoginScreenToDialogFragment"));
        // 2 is the manager's position. The default 1 passed to getInt would show up if nothing had
        // been stored.
        assertEquals(2, prefs(main).getInt("selected_navigation_drawer_position", 1));
        assertEquals(main.getString(R.string.manager), text(main, R.id.fragment_settings_tv_default_login_to));

        AppDriver.click(main, R.id.showPasswordMethods);
        AppDriver.click(main, R.id.radio_on_hold);
        assertNull(fragment(main, "ShowPasswordMethodDialogFragment"));
        assertEquals(2, prefs(main).getInt("show_password_method", 1));
        assertEquals(main.getString(R.string.show_password_on_hold), text(main, R.id.show_password_method));

        // cancel closes both and changes nothing
        AppDriver.click(main, R.id.fragment_settings_ll_default_login_to);
        AppDriver.click(main, R.id.fragment_default_login_screen_b_cancel);
        AppDriver.click(main, R.id.showPasswordMethods);
        AppDriver.click(main, R.id.show_password_cancel);
        assertNull(fragment(main, "DefaultLoginScreenToDialogFragment"));
        assertNull(fragment(main, "ShowPasswordMethodDialogFragment"));
        assertEquals(2, prefs(main).getInt("selected_navigation_drawer_position", 1));
        assertEquals(2, prefs(main).getInt("show_password_method", 1));

        // the next start opens the manager
        AppDriver.reset();
        // launch builds a new activity on the stored preferences, and the login then has to open
        // the manager's fragment.
        PasswordCreatorActivity next = AppDriver.launch().get();
        AppDriver.login(next, AppDriver.PASSPHRASE);
        assertNotNull(fragment(next, "ManagerFragment"));
    }

    @Test
    public void switchesStoreTheirPrefsAndTheGeneratorHonoursThem() {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);

        // Tapping the label rows turns their switches on.
        AppDriver.click(main, R.id.expandMoreOptionsText);
        AppDriver.click(main, R.id.showDefaultItemsLinear);
        AppDriver.click(main, R.id.loginWithoutClickingText);
        assertTrue(((Switch) main.findViewById(R.id.expandMoreOptions)).isChecked());
        assertTrue(((Switch) main.findViewById(R.id.showDefaultItems)).isChecked());
        assertTrue(((Switch) main.findViewById(R.id.loginWithoutClicking)).isChecked());
        assertTrue(prefs(main).getBoolean("expand_more_options", false));
        assertTrue(prefs(main).getBoolean("show_default_items", false));
        assertTrue(prefs(main).getBoolean("login_without_click", false));
        // a tap on a switch itself stores what it now shows
        AppDriver.click(main, R.id.expandMoreOptions);
        AppDriver.click(main, R.id.showDefaultItems);
        assertFalse(prefs(main).getBoolean("expand_more_options", true));
        assertFalse(prefs(main).getBoolean("show_default_items", true));
        // Both are switched back on, so the generator sees both preferences set.
        AppDriver.click(main, R.id.expandMoreOptions);
        AppDriver.click(main, R.id.showDefaultItems);

        main.onBackPressed();
        AppDriver.drawer(main, R.id.generator_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        // With expand_more_options set, the generator opens with its additional options shown.
        // With show_default_items set, the digits box is filled with the ten digits.
        assertEquals(View.VISIBLE, main.findViewById(R.id.additionalOptions).getVisibility());
        assertEquals("0 1 2 3 4 5 6 7 8 9", text(main, R.id.etDigits));
    }

    @Test
    public void changePassphraseReencryptsEverything() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);
        PasswordDatabaseHelper database = new PasswordDatabaseHelper(main);
        // Seeded under the current key, so the change has a row to re-encrypt.
        database.insertPassword(new Password("pw-1", "mail", "", 1, ""));

        AppDriver.click(main, R.id.changePin);
        changePassphrase(main, AppDriver.PASSPHRASE, NEW_PASSPHRASE, NEW_PASSPHRASE);
        assertEquals(main.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "ChangePinFragment"));
        // "new phrase" has letters, so is_passphrase is stored as true.
        assertTrue(prefs(main).getBoolean("is_passphrase", false));

        // The old passphrase is refused and the incorrect text shows.
        assertFalse(relogin(main, AppDriver.PASSPHRASE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect).getVisibility());
        AppDriver.login(main, NEW_PASSPHRASE);
        assertNotNull(fragment(main, "SettingsFragment"));
        // The row and the default categories from R.array.categories both decrypt under the new
        // key.
        assertEquals(Arrays.asList("pw-1"), names(database.loadAllPasswords()));
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.categories)),
                names(database.loadAllCategories()));
    }

    @Test
    public void anEncryptionChangeAfterAPassphraseChangeInOneVisitKeepsTheNewPassphrase() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);
        new PasswordDatabaseHelper(main).insertPassword(new Password("pw-1", "mail", "", 1, ""));
        AppDriver.click(main, R.id.changePin);
        changePassphrase(main, AppDriver.PASSPHRASE, NEW_PASSPHRASE, NEW_PASSPHRASE);
        AppDriver.click(main, R.id.encryptionSettings);
        // In the same visit, the medium level is applied right after the passphrase change.
        AppDriver.click(main, R.id.fragment_encryption_settings_rb_medium);
        AppDriver.click(main, R.id.fragment_encryption_settings_b_change);

        AppDriver.reset();
        PasswordCreatorActivity next = AppDriver.launch().get();
        // After a fresh launch the old passphrase still fails, so the level change kept the new
        // passphrase.
        AppDriver.login(next, AppDriver.PASSPHRASE);
        assertEquals(View.VISIBLE, next.findViewById(R.id.incorrect).getVisibility());
        AppDriver.login(next, NEW_PASSPHRASE);
        // With no start screen chosen, the login opens the fragment tagged GeneratorFragment_v21.
        assertNotNull(fragment(next, "GeneratorFragment_v21"));
        PasswordDatabaseHelper database = new PasswordDatabaseHelper(next);
        // getUtil3 returns the count of the applied level, 5000 for medium.
        assertEquals("5000", database.getUtil3());
        assertEquals(Arrays.asList("pw-1"), names(database.loadAllPasswords()));
    }

    @Test
    public void changePassphraseRefusesAWrongCurrentAShortOrAMismatchedNew() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);
        PasswordDatabaseHelper database = new PasswordDatabaseHelper(main);
        // Kept so the test can show that none of the refused attempts changes the value getUtil1
        // returns.
        String salt = database.getUtil1();
        AppDriver.click(main, R.id.changePin);

        changePassphrase(main, "wrong phrase", NEW_PASSPHRASE, NEW_PASSPHRASE);
        // A wrong current passphrase shows change_incorrect.
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_incorrect).getVisibility());

        changePassphrase(main, AppDriver.PASSPHRASE, "abc", "abc");
        // Each attempt first hides the earlier error: the wrong-current text goes away, and "abc"
        // shows the minimum-length text.
        assertEquals(View.GONE, main.findViewById(R.id.change_incorrect).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_min_length).getVisibility());

        changePassphrase(main, AppDriver.PASSPHRASE, NEW_PASSPHRASE, "other phrase");
        assertEquals(View.GONE, main.findViewById(R.id.change_min_length).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.incorrect_new_pin).getVisibility());

        assertNotNull(fragment(main, "ChangePinFragment"));
        assertEquals(salt, database.getUtil1());
    }

    @Test
    public void aNumericPinIsStoredAsPinOnlyWithThePinTypeChosen() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);

        AppDriver.click(main, R.id.changePin);
        // Tapping the type toggle before a digits-only entry stores it with is_passphrase false.
        AppDriver.click(main, R.id.fragment_change_pin_tb_password_type);
        changePassphrase(main, AppDriver.PASSPHRASE, "1234", "1234");
        assertFalse(prefs(main).getBoolean("is_passphrase", true));

        AppDriver.click(main, R.id.changePin);
        AppDriver.click(main, R.id.fragment_change_pin_tb_password_type);
        // The second change needs "1234" as the current entry. "12ab" has letters and is stored
        // with is_passphrase true.
        changePassphrase(main, "1234", "12ab", "12ab");
        assertTrue(prefs(main).getBoolean("is_passphrase", false));
    }

    @Test
    public void encryptionLevelReencryptsAndThePassphraseChangeKeepsItsCount() throws Exception {
        PasswordCreatorActivity main = AppDriver.installed();
        openSettings(main, AppDriver.PASSPHRASE);
        PasswordDatabaseHelper database = new PasswordDatabaseHelper(main);
        database.insertPassword(new Password("pw-1", "mail", "", 1, ""));
        String salt = database.getUtil1();

        AppDriver.click(main, R.id.encryptionSettings);
        // The count field opens at 10000, the high level, and each radio button puts its own count
        // in the field.
        assertEquals("10000", text(main, R.id.fragment_encryption_settings_et_pbe_iteration_count));
        AppDriver.click(main, R.id.fragment_encryption_settings_rb_low);
        assertEquals("1000", text(main, R.id.fragment_encryption_settings_et_pbe_iteration_count));
        AppDriver.click(main, R.id.fragment_encryption_settings_rb_medium);
        assertEquals("5000", text(main, R.id.fragment_encryption_settings_et_pbe_iteration_count));
        AppDriver.click(main, R.id.fragment_encryption_settings_rb_high);
        assertEquals("10000", text(main, R.id.fragment_encryption_settings_et_pbe_iteration_count));
        // Applying high while already at 10000 keeps the value getUtil1 returns.
        AppDriver.click(main, R.id.fragment_encryption_settings_b_change);
        assertEquals(salt, database.getUtil1());
        // an empty or zero count changes nothing
        AppDriver.type(main, R.id.fragment_encryption_settings_et_pbe_iteration_count, "");
        AppDriver.click(main, R.id.fragment_encryption_settings_b_change);
        AppDriver.type(main, R.id.fragment_encryption_settings_et_pbe_iteration_count, "0");
        AppDriver.click(main, R.id.fragment_encryption_settings_b_change);
        // After the empty and zero tries, the count stays 10000 and getUtil1 is unchanged.
        assertEquals("10000", database.getUtil3());
        assertEquals(salt, database.getUtil1());

        AppDriver.click(main, R.id.fragment_encryption_settings_rb_low);
        // Low stores 1000 and replaces the getUtil1 value, so the data must have been re-encrypted
        // to still load afterwards.
        AppDriver.click(main, R.id.fragment_encryption_settings_b_change);
        assertEquals("1000", database.getUtil3());
        assertFalse(salt.equals(database.getUtil1()));
        // Back closes the encryption screen, and relogin then leaves settings and logs in again.
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(relogin(main, AppDriver.PASSPHRASE));
        assertEquals(Arrays.asList("pw-1"), names(database.loadAllPasswords()));

        AppDriver.click(main, R.id.changePin);
        changePassphrase(main, AppDriver.PASSPHRASE, NEW_PASSPHRASE, NEW_PASSPHRASE);
        assertEquals(main.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        // The passphrase change keeps the count chosen before it, 1000.
        assertEquals("1000", database.getUtil3());
        assertTrue(relogin(main, NEW_PASSPHRASE));
        assertEquals(Arrays.asList("pw-1"), names(database.loadAllPasswords()));
    }
}
