/*
 * Exercises the category editor reached from settings and the history screen reached from the
 * drawer, each test on a fresh install made by AppDriver. Rows are read as the text1 labels of the
 * list fragment's child views, and taps go through performItemClick. Results are checked in
 * toasts, in dialog fragments looked up by tag, and through a new PasswordDatabaseHelper reading
 * the stored data.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings → modify categories, and the drawer's history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CategoriesAndHistoryTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /**
     * Casts whatever fragment sits in the R.id.fragment container to ListFragment, so this helper
     * works only while a list screen is showing.
     */
    private static ListView list(PasswordCreatorActivity main) {
        return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment)).getListView();
    }

    /**
     * Reads only the list's child views, which exist just for rows laid out on screen. The class's
     * h1200dp qualifier gives the list room, so every category row is laid out and read.
     */
    private static List<String> rows(PasswordCreatorActivity main) {
        ListView list = list(main);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    /**
     * Passes the row's view, position and adapter id as a real tap does. The position is used as a
     * child index, which matches the list position only while the list is scrolled to the top.
     */
    private static void tapRow(PasswordCreatorActivity main, int position) {
        ListView list = list(main);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }

    /**
     * Each visit logs in on the settings screen before tapping the category option.
     */
    private static void openCategories(PasswordCreatorActivity main) {
        AppDriver.drawer(main, R.id.settings);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        AppDriver.click(main, R.id.modifyCategories);
    }

    /**
     * The categories a fresh install lists, in list order. The tests below rely on position 1
     * being Email and position 2 being Social networks.
     */
    private static final List<String> DEFAULTS =
            Arrays.asList("General", "Email", "Social networks", "Banking", "Shopping", "Work");

    @Test
    public void categoryListAddsACategoryAndRefusesAnEmptyName() {
        PasswordCreatorActivity main = AppDriver.installed();
        openCategories(main);
        assertEquals(DEFAULTS, rows(main));

        AppDriver.click(main, R.id.fabaddcategory);
        // Two spaces count as no name: the error toast shows and the add dialog stays open.
        AppDriver.type(main, R.id.category_name, "  ");
        AppDriver.click(main, R.id.add_category);
        assertEquals("Enter a category name", ShadowToast.getTextOfLatestToast());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("AddCategoryFragmentDialog"));

        AppDriver.type(main, R.id.category_name, "Travel");
        AppDriver.click(main, R.id.add_category);
        assertEquals("Category added", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AddCategoryFragmentDialog"));
        // The new category is appended after the six defaults, at position 6, and is stored as the
        // seventh category.
        assertEquals("Travel", rows(main).get(6));
        assertEquals(7, new PasswordDatabaseHelper(main).loadAllCategories().size());
    }

    @Test
    public void editDialogRenamesDeletesAndCancels() {
        PasswordCreatorActivity main = AppDriver.installed();
        // a password in Email, which is deleted below
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        AppDriver.click(main, R.id.fabadd);
        AppDriver.type(main, R.id.password_in_adding, "pw1");
        AppDriver.type(main, R.id.name, "Mail");
        ((Spinner) main.findViewById(R.id.category)).setSelection(1);
        AppDriver.click(main, R.id.add_password);
        openCategories(main);

        // Row 2 is Social networks. Its dialog opens with the current name filled in, and a blank
        // name is refused just as in the add dialog.
        tapRow(main, 2);
        EditText name = (EditText) main.findViewById(R.id.category_modify_name);
        assertEquals("Social networks", name.getText().toString());
        AppDriver.type(main, R.id.category_modify_name, " ");
        AppDriver.click(main, R.id.modify_category);
        assertEquals("The category name cannot be empty", ShadowToast.getTextOfLatestToast());
        AppDriver.type(main, R.id.category_modify_name, "Friends");
        AppDriver.click(main, R.id.modify_category);
        assertEquals("Category name changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Friends", rows(main).get(2));

        // Row 0, General, is refused for deletion; cancel then closes the dialog and leaves the
        // list unchanged.
        tapRow(main, 0);
        AppDriver.click(main, R.id.category_delete);
        assertEquals("The default category cannot be deleted", ShadowToast.getTextOfLatestToast());
        AppDriver.click(main, R.id.modify_category_cancel);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ModifyCategoryDialogFragment"));
        assertEquals("General", rows(main).get(0));

        // Row 1 is Email, which holds the password added above.
        tapRow(main, 1);
        AppDriver.click(main, R.id.category_delete);
        assertEquals("Category removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("General", "Friends", "Banking", "Shopping", "Work"), rows(main));
        PasswordDatabaseHelper database = new PasswordDatabaseHelper(main);
        // Removing the category keeps its password: the password still loads, with category value
        // 1.
        assertEquals(1, ((Password) database.loadAllPasswords().get(0)).getCategory());
    }

    @Test
    public void historyListsGeneratedPasswordsNewestFirstCopiesAndClears() {
        PasswordCreatorActivity main = AppDriver.installed();
        AppDriver.drawer(main, R.id.generator_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        // Each generated password is read from the password view right after its tap, giving two
        // history entries.
        AppDriver.click(main, R.id.fabgenerate);
        String first = ((TextView) main.findViewById(R.id.password)).getText().toString();
        AppDriver.click(main, R.id.fabgenerate);
        String second = ((TextView) main.findViewById(R.id.password)).getText().toString();

        AppDriver.drawer(main, R.id.history_textview);
        // History lists the newest entry first, so the second password is row 0.
        assertEquals(Arrays.asList(second, first), rows(main));
        // Tapping a row puts its password on the clipboard as the first clip item.
        tapRow(main, 1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The menu's delete item empties both the shown list and the stored history.
        shadowOf(main).clickMenuItem(R.id.menu_fragment_history_delete);
        AppDriver.idle();
        assertEquals(0, rows(main).size());
        assertEquals(0, new PasswordDatabaseHelper(main).countHistory());
    }
}
