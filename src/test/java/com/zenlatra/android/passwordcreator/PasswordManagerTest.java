/*
 * Robolectric tests drive the password manager screen end to end. Each test installs the app
 * through AppDriver, opens the manager from the drawer with the shared passphrase, and adds
 * passwords through the FAB's dialog. It then checks the RecyclerView's cards, toasts, the
 * clipboard, and the rows a new PasswordDatabaseHelper reads back. Selection runs through a real
 * long press and the manager fragment's actionMode menu, sorting through the options menu, and
 * filtering through the category spinner. The manager must be open before add, card or names is
 * used, and the helpers call AppDriver.idle after acting.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.exception.Purchase;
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

/** The password manager's jobs, from the drawer's manager row and the login on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PasswordManagerTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    private static PasswordCreatorActivity openManager(PasswordCreatorActivity main) {
        // Opening the manager needs a login after the row tap. The method returns main so it can
        // wrap AppDriver.installed() in one call.
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        AppDriver.idle();
        return main;
    }

    /** Fills the FAB's dialog; category is the position in its spinner (0 General, 1 Email, 3 Banking). */
    private static void add(PasswordCreatorActivity main, String password, String name, String description,
                            String url, int category) {
        // The FAB opens the add dialog. Its four text fields are typed in and the category spinner
        // is set by position before the dialog is confirmed.
        AppDriver.click(main, R.id.fabadd);
        AppDriver.type(main, R.id.password_in_adding, password);
        AppDriver.type(main, R.id.name, name);
        AppDriver.type(main, R.id.description, description);
        AppDriver.type(main, R.id.url, url);
        ((Spinner) main.findViewById(R.id.category)).setSelection(category);
        // add_password saves the entry. The tests read names right after this, so the card list
        // must already show the new entry.
        AppDriver.click(main, R.id.add_password);
    }

    private static View card(PasswordCreatorActivity main, int position) {
        // getChildAt reaches only the views the RecyclerView has laid out. The tall-screen
        // qualifier on the class gives it room to lay out every card these tests add.
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static void tap(View view) {
        // performClick runs the view's click listener, and the idle lets any posted work, such as
        // a started screen or a toast, arrive.
        view.performClick();
        AppDriver.idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the names in on-screen order, which is the order the sort and filter tests compare
     * against.
     */
    private static List<String> names(PasswordCreatorActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.card_name));
        }
        return names;
    }

    private static PasswordManagerFragment manager(PasswordCreatorActivity main) {
        // The cast holds only while the manager is the fragment in R.id.fragment. actionMode and
        // adapter are read straight from it.
        return (PasswordManagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends a single event at (5, 5) inside the view, with the same down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        // Idling past the platform's long-press timeout lets the view's pending long-press
        // callback fire before the finger lifts.
        AppDriver.idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(view, MotionEvent.ACTION_UP);
        AppDriver.idle();
    }

    private static void menu(PasswordCreatorActivity main, int itemId) {
        // Robolectric clicks the options-menu item, so it goes through the activity's menu
        // handling as a user's tap would.
        shadowOf(main).clickMenuItem(itemId);
        AppDriver.idle();
    }

    private static void selectionBar(PasswordCreatorActivity main, int itemId) {
        // Fires the item on the contextual action bar's menu directly. This needs actionMode to be
        // non-null, so a long press must come first.
        manager(main).actionMode.getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the primary clip's first item. It expects something to have been
        // copied already.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static List<Password> saved(Context context) {
        // A new helper reads the stored rows straight from the database, apart from what the list
        // shows.
        return new PasswordDatabaseHelper(context).loadAllPasswords();
    }

    @Test
    public void savedPasswordsShowAsCardsUnderTheCategorySpinner() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        Spinner spinner = (Spinner) main.findViewById(R.id.category_spinner);
        // The spinner lists All first and then the categories. With nothing saved, the empty view
        // shows.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("All", spinner.getAdapter().getItem(0));
        assertEquals("General", spinner.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

        // Spinner position 1 is Email, as the card's category text confirms.
        add(main, "s3cret", "Mail", "my mail", "", 1);

        View card = card(main, 0);
        assertEquals("Mail", text(card, R.id.card_name));
        assertEquals("my mail", text(card, R.id.card_description));
        assertEquals("Email", text(card, R.id.card_category));
        TextView password = (TextView) card.findViewById(R.id.card_password);
        assertEquals("s3cret", password.getText().toString());
        // The password is on the card but masked by a PasswordTransformationMethod until it is
        // shown.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void addSavesUpToFivePasswordsInTheFreeVersion() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Mail", "box", "www.mail.example", 1);
        assertEquals("Password added", ShadowToast.getTextOfLatestToast());
        Password stored = saved(main).get(0);
        // Position 1 of the dialog's spinner is stored here as category 2.
        assertEquals(Arrays.asList("pw1", "Mail", "box", "www.mail.example", 2), Arrays.asList(
                stored.getPassword(), stored.getName(), stored.getDescription(), stored.getUrl(), stored.getCategory()));
        // Four more entries under General bring the count to the free limit of five.
        for (int i = 2; i <= 5; i++) {
            add(main, "pw" + i, "Site" + i, "", "", 0);
        }
        assertEquals(5, names(main).size());

        // The sixth add is refused: the information text shows free_limit_used, and neither the
        // database nor the list gains a row.
        add(main, "pw6", "Site6", "", "", 0);

        assertEquals(main.getString(R.string.free_limit_used), text(main.findViewById(R.id.content), R.id.informationText));
        assertEquals(5, saved(main).size());
        assertEquals(5, names(main).size());
    }

    @Test
    public void theFullVersionSavesASixthPassword() {
        // A full_version test purchase, set before the app is installed, lifts the five-password
        // limit.
        Inventory.setTestPurchase(new Purchase("full_version", 0, ""));
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        for (int i = 1; i <= 6; i++) {
            add(main, "pw" + i, "Site" + i, "", "", 0);
        }
        assertEquals(6, saved(main).size());
        assertEquals(6, names(main).size());
    }

    @Test
    public void longPressThenModifyUpdatesTheCard() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Mail", "box", "www.mail.example", 1);

        // The long press starts selection mode with this card selected.
        longPress(card(main, 0));
        assertNotNull(manager(main).actionMode);
        assertEquals(1, manager(main).adapter.getSelectedCount());
        // Modify opens the add dialog filled from the selected card, with its title and button
        // text switched to the update form.
        selectionBar(main, R.id.modify_password);

        assertEquals("Modify password", text(main.findViewById(R.id.content), R.id.card_name));
        assertEquals("pw1", text(main.findViewById(R.id.content), R.id.password_in_adding));
        assertEquals("Mail", ((EditText) main.findViewById(R.id.name)).getText().toString());
        assertEquals("box", ((EditText) main.findViewById(R.id.description)).getText().toString());
        assertEquals("www.mail.example", ((EditText) main.findViewById(R.id.url)).getText().toString());
        assertEquals("Email", ((Spinner) main.findViewById(R.id.category)).getSelectedItem());
        assertEquals("Update", ((Button) main.findViewById(R.id.add_password)).getText().toString());
        // Only the name changes. The password stays pw1, and the existing row is updated rather
        // than a new one added.
        AppDriver.type(main, R.id.name, "Post");
        AppDriver.click(main, R.id.add_password);

        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Post"), names(main));
        assertEquals("Post", saved(main).get(0).getName());
        assertEquals("pw1", saved(main).get(0).getPassword());
    }

    @Test
    public void selectionTogglesCopiesAndDeletesCards() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "A", "", "", 0);
        add(main, "pw2", "B", "", "", 0);
        add(main, "pw3", "C", "", "", 0);
        // With no sort chosen, the cards show in insertion order.
        assertEquals(Arrays.asList("A", "B", "C"), names(main));

        // a tap while selecting toggles a card; none selected closes the bar
        longPress(card(main, 0));
        tap(card(main, 1));
        // Two are selected: A from the long press and B from the tap.
        assertEquals(2, manager(main).adapter.getSelectedCount());
        tap(card(main, 1));
        tap(card(main, 0));
        assertNull(manager(main).actionMode);

        longPress(card(main, 1));
        // Copy puts the selected card's password, pw2, on the clipboard and ends the selection.
        selectionBar(main, R.id.copy_password);
        assertEquals("pw2", clipboard(main));
        assertNull(manager(main).actionMode);

        longPress(card(main, 0));
        tap(card(main, 2));
        // Delete removes A and C from both the list and the database, leaves B and ends the mode.
        selectionBar(main, R.id.delete_password);
        assertEquals(Arrays.asList("B"), names(main));
        assertEquals(1, saved(main).size());
        assertEquals("B", saved(main).get(0).getName());
        assertNull(manager(main).actionMode);
    }

    @Test
    public void sortMenuSortsReversesAndIsRememberedForTheNextOpening() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        // The categories are Bank in Banking, Chat in General and Aqua in Email.
        add(main, "pw1", "Bank", "", "", 3);
        add(main, "pw2", "Chat", "", "", 0);
        add(main, "pw3", "Aqua", "", "", 1);

        // The first tap sorts by name ascending, and the second reverses it.
        menu(main, R.id.menu_fragment_manager_sortbyname);
        assertEquals(Arrays.asList("Aqua", "Bank", "Chat"), names(main));
        menu(main, R.id.menu_fragment_manager_sortbyname);
        assertEquals(Arrays.asList("Chat", "Bank", "Aqua"), names(main));
        // By category the expected order is Banking, Email, General, and a second tap reverses
        // that as well.
        menu(main, R.id.menu_fragment_manager_sortbycategories);
        assertEquals(Arrays.asList("Bank", "Aqua", "Chat"), names(main));
        menu(main, R.id.menu_fragment_manager_sortbycategories);
        assertEquals(Arrays.asList("Chat", "Aqua", "Bank"), names(main));

        // The final name-sort tap leaves the list ascending by name. Going to history and back
        // reloads the manager, which must show the same order.
        menu(main, R.id.menu_fragment_manager_sortbyname);
        AppDriver.drawer(main, R.id.history_textview);
        openManager(main);
        // Reads the preference straight from the file the app uses, where the name sort is stored
        // as 0.
        assertEquals(0, main.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).getInt("sort_by", -1));
        assertEquals(Arrays.asList("Aqua", "Bank", "Chat"), names(main));
    }

    @Test
    public void aChosenSortKeepsItsModeAndDirectionAfterAnAddAndAFilter() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Bank", "", "", 3);
        add(main, "pw2", "Aqua", "", "", 0);
        menu(main, R.id.menu_fragment_manager_sortbyname);
        // Two taps leave the name sort descending.
        menu(main, R.id.menu_fragment_manager_sortbyname);
        assertEquals(Arrays.asList("Bank", "Aqua"), names(main));

        add(main, "pw3", "Chat", "", "", 0);
        // The new card takes its descending place, so both the mode and the direction survive an
        // add.
        assertEquals(Arrays.asList("Chat", "Bank", "Aqua"), names(main));
        ((Spinner) main.findViewById(R.id.category_spinner)).setSelection(1);
        AppDriver.idle();
        // Spinner position 1 is General, since 0 is All. Bank, which is in Banking, drops out and
        // the descending order stays.
        assertEquals(Arrays.asList("Chat", "Aqua"), names(main));
    }

    @Test
    public void categorySpinnerShowsOnlyThatCategory() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Bank", "", "", 3);
        add(main, "pw2", "Chat", "", "", 0);
        add(main, "pw3", "Aqua", "", "", 0);
        Spinner spinner = (Spinner) main.findViewById(R.id.category_spinner);

        spinner.setSelection(1);
        AppDriver.idle();
        assertEquals(Arrays.asList("Chat", "Aqua"), names(main));
        // Position 2 is a category none of the three use, so the list is empty and the empty view
        // shows.
        spinner.setSelection(2);
        AppDriver.idle();
        assertEquals(0, names(main).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        // All brings every card back.
        spinner.setSelection(0);
        AppDriver.idle();
        assertEquals(3, names(main).size());
    }

    @Test
    public void tapOpensTheCardsLinkInABrowserAndCopiesThePassword() {
        PasswordCreatorActivity main = AppDriver.installed();
        // A browser activity is registered with a VIEW filter for http and https, so the app finds
        // a handler for a card's link.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
        openManager(main);
        // A link may come from the url, the name or the description. A has a bare url, B's name is
        // a link and C's description is one, while D has only an ftp url and plain text.
        add(main, "pw1", "A url", "", "www.a.example", 0);
        add(main, "pw2", "https://b.example", "", "", 0);
        add(main, "pw3", "C description", "http://c.example", "", 0);
        add(main, "pw4", "D nothing", "no link", "ftp://d.example", 0);
        // Clears activities started earlier, so getNextStartedActivity returns only what the taps
        // start.
        shadowOf(main).clearNextStartedActivities();

        String[] links = {"http://www.a.example", "https://b.example", "http://c.example"};
        for (int i = 0; i < links.length; i++) {
            tap(card(main, i));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(links[i], started.getDataString());
            // Each tap also copies the card's password.
            assertEquals("pw" + (i + 1), clipboard(main));
        }
        tap(card(main, 3));
        // D's ftp url and plain description start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutABrowserATapSaysSo() {
        // No browser is registered here, so no activity can view the link.
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Mail", "", "www.mail.example", 0);
        shadowOf(main).clearNextStartedActivities();

        tap(card(main, 0));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Install web browser or correct url", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardsToggleShowsThePasswordOnClickOrWhileHeld() {
        PasswordCreatorActivity main = openManager(AppDriver.installed());
        add(main, "pw1", "Mail", "", "", 0);
        TextView password = (TextView) card(main, 0).findViewById(R.id.card_password);
        View toggle = card(main, 0).findViewById(R.id.card_show);
        // In the default mode a tap on the toggle removes the mask, and a second tap puts it back.
        tap(toggle);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(toggle);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // settings: show password on hold
        AppDriver.drawer(main, R.id.settings);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        // The show-password dialog's on-hold choice turns the card toggle into press-and-hold.
        AppDriver.click(main, R.id.showPasswordMethods);
        AppDriver.click(main, R.id.radio_on_hold);
        // Reopening the manager rebuilds the cards, so the views are fetched again.
        openManager(main);
        password = (TextView) card(main, 0).findViewById(R.id.card_password);
        toggle = card(main, 0).findViewById(R.id.card_show);

        // Down reveals the password and up masks it again, with no click in between.
        touch(toggle, MotionEvent.ACTION_DOWN);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        touch(toggle, MotionEvent.ACTION_UP);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
