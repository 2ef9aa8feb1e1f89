/*
 * Robolectric tests of the password generator screen, GeneratorFragment2, reached by logging in on
 * the login screen that an installed app opens with. The tests press the generate button, the list
 * toggles, the length field and seek bar, and the expandable list options. They read the results
 * from the views, the PasswordCreator preferences and the fragment's storage, which holds both the
 * generation history and the manager's saved passwords. Several tests compare the free app with
 * one holding a full_version test purchase. reopen() leaves for the history and comes back, to
 * show which state the fragment restores.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The generator screen (GeneratorFragment2), reached from the app's start and the login. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /** Logs in on the login screen the app shows first and returns the generator it opens. */
    private static GeneratorFragment2 open(PasswordCreatorActivity main) {
        // open relies on the installed app showing the login first and on that login leading to
        // the generator.
        AppDriver.login(main, AppDriver.PASSPHRASE);
        // Waits for pending work, so the generator is in place before the fragment lookup.
        AppDriver.idle();
        return (GeneratorFragment2) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Leaves the generator for the history and opens it again from the drawer. */
    private static GeneratorFragment2 reopen(PasswordCreatorActivity main) {
        // Going to the history and back makes the drawer open the generator again, so what it
        // shows afterwards is what it restored.
        AppDriver.drawer(main, R.id.history_textview);
        AppDriver.drawer(main, R.id.generator_textview);
        return (GeneratorFragment2) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static String text(PasswordCreatorActivity main, int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    private static boolean checked(PasswordCreatorActivity main, int id) {
        return ((CheckBox) main.findViewById(id)).isChecked();
    }

    private static SharedPreferences prefs(PasswordCreatorActivity main) {
        return main.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
    }

    private static int rateImage(PasswordCreatorActivity main) {
        // Compares drawables by the resource id they were loaded from, since the strength image is
        // the view's background.
        return shadowOf(main.findViewById(R.id.passwordRate).getBackground()).getCreatedFromResId();
    }

    @Test
    public void fabGeneratesPasswordFromTheListsShowsItsStrengthAndWritesHistory() {
        PasswordCreatorActivity main = AppDriver.installed();
        GeneratorFragment2 generator = open(main);
        // A fresh install starts at length 8.
        assertEquals("8", text(main, R.id.passwordLength));
        int emptyRate = rateImage(main);

        AppDriver.click(main, R.id.fabgenerate);

        String password = text(main, R.id.password);
        // Eight characters drawn only from digits, lowercase and uppercase, the lists that start
        // switched on.
        assertTrue(password, password.matches("[0-9a-zA-Z]{8}"));
        // The strength image must differ from the one shown before any password existed.
        assertTrue(rateImage(main) != emptyRate);
        // One generation writes exactly one history entry, with the same text as the field.
        List<Password> history = generator.storage.loadHistory();
        assertEquals(1, history.size());
        assertEquals(password, history.get(0).getPassword());

        // every list off: nothing happens
        AppDriver.click(main, R.id.tbDigits);
        AppDriver.click(main, R.id.tbLowercase);
        AppDriver.click(main, R.id.tbUppercase);
        AppDriver.click(main, R.id.fabgenerate);
        // The check covers both the screen and storage: neither the password nor the history count
        // moves.
        assertEquals(password, text(main, R.id.password));
        assertEquals(1, generator.storage.countHistory());
    }

    @Test
    public void lengthFieldAndSeekBarFollowEachOther() {
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        SeekBar bar = (SeekBar) main.findViewById(R.id.sbPasswordLength);
        // The seek bar starts at the same 8 as the field.
        assertEquals(8, bar.getProgress());

        AppDriver.type(main, R.id.passwordLength, "20");
        assertEquals(20, bar.getProgress());
        // Progress 0 shows as 1, so the field never goes below one character, while 15 maps
        // straight to 15.
        bar.setProgress(0);
        assertEquals("1", text(main, R.id.passwordLength));
        bar.setProgress(15);
        assertEquals("15", text(main, R.id.passwordLength));

        // The generated length follows the last value set, here 15 from the bar.
        AppDriver.click(main, R.id.fabgenerate);
        assertEquals(15, text(main, R.id.password).length());
    }

    @Test
    public void repeatsAndAdjacentsOfEachListExcludeEachOther() {
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        // More options are opened first, then each list is expanded before its boxes are clicked.
        AppDriver.click(main, R.id.expandMore);
        // Each row holds one list's expand button, its repeats box and its adjacents box.
        int[][] lists = {
                {R.id.expandDigits, R.id.digitsRepeats, R.id.digitsAdjacents},
                {R.id.expandLowercase, R.id.lowercaseRepeats, R.id.lowercaseAdjacents},
                {R.id.expandUppercase, R.id.uppercaseRepeats, R.id.uppercaseAdjacents},
                {R.id.expandSpecial, R.id.specialCharactersRepeats, R.id.specialCharactersAdjacents},
                {R.id.expandMy, R.id.myRepeats, R.id.myAdjacents}};
        // For each list: repeats on; adjacents on turns repeats off; repeats on turns adjacents
        // off; repeats clicked again leaves both off. At most one of the two is ever checked, and
        // both may be off.
        for (int[] list : lists) {
            AppDriver.click(main, list[0]);
            AppDriver.click(main, list[1]);
            assertTrue(checked(main, list[1]));
            AppDriver.click(main, list[2]);
            assertTrue(checked(main, list[2]));
            assertFalse(checked(main, list[1]));
            AppDriver.click(main, list[1]);
            assertTrue(checked(main, list[1]));
            assertFalse(checked(main, list[2]));
            AppDriver.click(main, list[1]);
            assertFalse(checked(main, list[1]));
            assertFalse(checked(main, list[2]));
        }
    }

    @Test
    public void repeatsCountOfTheSpinnerReachesTheGenerator() {
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        AppDriver.click(main, R.id.tbLowercase);
        AppDriver.click(main, R.id.tbUppercase);
        AppDriver.type(main, R.id.passwordLength, "20");
        AppDriver.click(main, R.id.expandDigits);
        AppDriver.click(main, R.id.digitsRepeats);
        ((Spinner) main.findViewById(R.id.spDigitsCountRepeats)).setSelection(1);

        AppDriver.click(main, R.id.fabgenerate);

        String password = text(main, R.id.password);
        assertEquals(20, password.length());
        for (char digit = '0'; digit <= '9'; digit++) {
            // Counts one digit by how much shorter the password gets once that digit is removed.
            assertEquals(password, 2, password.length() - password.replace("" + digit, "").length());
        }
    }

    @Test
    public void passwordSavedInTheManagerIsNotProducedAgain() {
        PasswordCreatorActivity main = AppDriver.installed();
        GeneratorFragment2 generator = open(main);
        AppDriver.click(main, R.id.tbLowercase);
        AppDriver.click(main, R.id.tbUppercase);
        AppDriver.type(main, R.id.passwordLength, "1");
        // Digits 0 to 8 are stored straight into the manager's storage. That leaves 9 as the only
        // one-character digit password not already saved.
        for (int digit = 0; digit < 9; digit++) {
            generator.storage.insertPassword(new Password("" + digit, "n", "d", 1, "u"));
        }
        // Repeated presses must keep giving 9, so the exclusion holds on every press, not just
        // once.
        for (int i = 0; i < 3; i++) {
            AppDriver.click(main, R.id.fabgenerate);
            assertEquals("9", text(main, R.id.password));
        }
    }

    @Test
    public void freeHistoryKeepsTheLast25Passwords() {
        PasswordCreatorActivity main = AppDriver.installed();
        GeneratorFragment2 generator = open(main);
        AppDriver.click(main, R.id.fabgenerate);
        String first = text(main, R.id.password);
        // Together with the first press this makes 25 generations.
        for (int i = 1; i < 25; i++) {
            AppDriver.click(main, R.id.fabgenerate);
        }
        assertEquals(25, generator.storage.countHistory());
        // The 26th generation pushes out the oldest one. The count stays 25, the newest entry is
        // at index 0 and the first password is gone.
        AppDriver.click(main, R.id.fabgenerate);
        List<Password> history = generator.storage.loadHistory();
        assertEquals(25, history.size());
        assertEquals(text(main, R.id.password), history.get(0).getPassword());
        for (Password password : history) {
            assertFalse(first.equals(password.getPassword()));
        }
    }

    @Test
    public void freeListsExpandCollapseMoreOptionsAndAskForTheFullVersionOnEdit() {
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        // Collapsed, the free digits field shows the digits_default label rather than the list.
        assertEquals(main.getString(R.string.digits_default), text(main, R.id.etDigits));

        AppDriver.click(main, R.id.etDigits);
        assertEquals(View.VISIBLE, main.findViewById(R.id.digitsOptions).getVisibility());
        // Tapping the field expands its options and shows the list itself, separated by spaces.
        assertEquals("0 1 2 3 4 5 6 7 8 9", text(main, R.id.etDigits));
        // the expanded field is not edited in place: a tap tells of the full version
        AppDriver.click(main, R.id.etDigits);
        // The information dialog stays until its OK button dismisses it.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InformationDialogFragment"));
        AppDriver.click(main, R.id.information_ok);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InformationDialogFragment"));

        AppDriver.click(main, R.id.expandDigits);
        // Waits a second so the delayed work after collapsing has run before the options are
        // checked.
        AppDriver.idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.digitsOptions).getVisibility());
        assertEquals(main.getString(R.string.digits_default), text(main, R.id.etDigits));
        // The list is kept in preferences under digits, as the same space-separated text.
        assertEquals("0 1 2 3 4 5 6 7 8 9", prefs(main).getString("digits", null));

        AppDriver.click(main, R.id.expandMore);
        assertEquals(View.VISIBLE, main.findViewById(R.id.additionalOptions).getVisibility());
        // The more button is hidden once its options are shown.
        assertEquals(View.GONE, main.findViewById(R.id.expandMore).getVisibility());
        // the scroll runs as the screen is drawn
        AppDriver.idle(1000);
        // The decor view is drawn into an ARGB_8888 bitmap of its own size; afterwards the
        // generator's scroll view must have moved down.
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.findViewById(R.id.scrollViewGenerator).getScrollY() > 0);

        // the expanded options stay open however often the generator is opened again
        reopen(main);
        reopen(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.additionalOptions).getVisibility());
    }

    @Test
    public void fullVersionEditsListsInPlaceAndResetBringsBackTheDefaults() {
        Inventory.setTestPurchase(new Purchase("full_version", 0, ""));
        PasswordCreatorActivity main = AppDriver.installed();
        // show_default_items is set before the generator opens. With it, the collapsed field shows
        // the edited list instead of the label seen in the free test.
        prefs(main).edit().putBoolean("show_default_items", true).commit();
        GeneratorFragment2 generator = open(main);
        assertTrue(AppSettings.isPremium);

        AppDriver.click(main, R.id.expandDigits);
        AppDriver.click(main, R.id.etDigits);
        // With the purchase, tapping the expanded field opens no information dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InformationDialogFragment"));
        AppDriver.type(main, R.id.etDigits, "1 2 3");
        // Typing is written to preferences at once, before the list is collapsed.
        assertEquals("1 2 3", prefs(main).getString("digits", null));
        AppDriver.click(main, R.id.expandDigits);
        // Collapsing splits the text on spaces into the fragment's digits array.
        assertArrayEquals(new String[]{"1", "2", "3"}, generator.digits);
        assertEquals("1 2 3", text(main, R.id.etDigits));

        AppDriver.click(main, R.id.expandUppercase);
        AppDriver.type(main, R.id.etUppercase, "X");
        // Reset replaces the typed X with the default uppercase list joined by single spaces.
        AppDriver.click(main, R.id.resetUppercase);
        assertEquals(GeneratorFragment2.joinWithSeparator(AppSettings.defaultUppercase, " "), text(main, R.id.etUppercase));
        AppDriver.click(main, R.id.expandUppercase);
        // Collapsing then rebuilds the array so that it equals AppSettings.defaultUppercase.
        assertArrayEquals(AppSettings.defaultUppercase, generator.uppercase);

        // With lowercase and uppercase off, only the edited digits remain, so the result is eight
        // characters from 1, 2 and 3.
        AppDriver.click(main, R.id.tbLowercase);
        AppDriver.click(main, R.id.tbUppercase);
        AppDriver.click(main, R.id.fabgenerate);
        assertTrue(text(main, R.id.password).matches("[123]{8}"));
    }

    @Test
    public void longPressCopiesThePassword() {
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        AppDriver.click(main, R.id.fabgenerate);
        main.findViewById(R.id.password).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold the password text shown in the field.
        assertEquals(text(main, R.id.password), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Generates a password and saves it in the manager through the add menu, name field, category
     * spinner and add button. The one-second idle lets the save finish.
     */
    private static void addToManager(PasswordCreatorActivity main, String name, int category) {
        AppDriver.click(main, R.id.fabgenerate);
        shadowOf(main).clickMenuItem(R.id.menu_fragment_generator_add);
        AppDriver.idle();
        AppDriver.type(main, R.id.name, name);
        ((Spinner) main.findViewById(R.id.category)).setSelection(category);
        AppDriver.click(main, R.id.add_password);
        AppDriver.idle(1000);
    }

    @Test
    public void addSavesThePasswordInTheManagerUntilTheFreeLimit() {
        PasswordCreatorActivity main = AppDriver.installed();
        GeneratorFragment2 generator = open(main);
        AppDriver.click(main, R.id.fabgenerate);
        String password = text(main, R.id.password);
        shadowOf(main).clickMenuItem(R.id.menu_fragment_generator_add);
        AppDriver.idle();
        // The add screen opens with the generated password already filled in.
        assertEquals(password, text(main, R.id.password_in_adding));
        AppDriver.type(main, R.id.name, "mail");
        ((Spinner) main.findViewById(R.id.category)).setSelection(1);
        AppDriver.click(main, R.id.add_password);
        AppDriver.idle(1000);

        List<Password> saved = generator.storage.loadAllPasswords();
        assertEquals(1, saved.size());
        assertEquals(password, saved.get(0).getPassword());
        assertEquals("mail", saved.get(0).getName());
        // Spinner position 1 is stored as category 2.
        assertEquals(2, saved.get(0).getCategory());
        // Once the generated password is saved to the manager, the test expects no history entry
        // for it.
        assertEquals(0, generator.storage.countHistory());

        // Four more saves bring the manager to five passwords.
        for (int i = 2; i <= 5; i++) {
            addToManager(main, "n" + i, 0);
        }
        assertEquals(5, generator.storage.countPasswords());
        // A sixth save in the free app is refused: the count stays 5 and the information dialog
        // appears instead.
        addToManager(main, "n6", 0);
        assertEquals(5, generator.storage.countPasswords());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InformationDialogFragment"));
    }

    @Test
    public void stateComesBackWhenTheGeneratorIsOpenedAgain() {
        Inventory.setTestPurchase(new Purchase("full_version", 0, ""));
        PasswordCreatorActivity main = AppDriver.installed();
        open(main);
        // With the purchase, the My field can be edited in place, and x y becomes a two-item list.
        AppDriver.click(main, R.id.expandMy);
        AppDriver.type(main, R.id.etMy, "x y");
        AppDriver.click(main, R.id.expandMy);
        // Digits go off and My goes on, so the state to restore differs from the defaults.
        AppDriver.click(main, R.id.tbDigits);
        AppDriver.click(main, R.id.tbMy);
        AppDriver.type(main, R.id.passwordLength, "12");
        AppDriver.click(main, R.id.fabgenerate);
        String password = text(main, R.id.password);

        // After leaving and coming back, these must all return: the list, both toggles, length 12
        // in the field and the bar, and the last password.
        GeneratorFragment2 generator = reopen(main);
        assertArrayEquals(new String[]{"x", "y"}, generator.my);
        assertFalse(generator.digitsToggle.isChecked());
        assertTrue(generator.myToggle.isChecked());
        assertEquals("12", text(main, R.id.passwordLength));
        assertEquals(12, ((SeekBar) main.findViewById(R.id.sbPasswordLength)).getProgress());
        assertEquals(password, text(main, R.id.password));

        // An emptied password field is not what comes back; the last generated password is shown
        // again.
        AppDriver.type(main, R.id.password, "");
        reopen(main);
        assertEquals(password, text(main, R.id.password));

        // an empty length field generates nothing, and leaving keeps the stored length
        AppDriver.type(main, R.id.passwordLength, "");
        AppDriver.click(main, R.id.fabgenerate);
        assertEquals(password, text(main, R.id.password));
        reopen(main);
        // The stored 12 returns, so the empty length field was never saved.
        assertEquals("12", text(main, R.id.passwordLength));
    }
}
