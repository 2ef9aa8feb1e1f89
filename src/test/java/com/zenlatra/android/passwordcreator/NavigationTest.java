/*
 * Robolectric tests drive the main activity's navigation through drawer rows, the toolbar's
 * navigation button and the back key. After each step they check which section fragment fills the
 * main container, the toolbar title, which row is highlighted and whether the drawer is open or
 * locked. Each test gets an installed activity from AppDriver and moves through it with small
 * helpers. openRow taps a row and logs in when asked, and clickNavigation taps the toolbar's
 * button. Both end with settle, so the drawer's slide has finished before the next assertion.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from AppDriver's reset state and not from
        // what an earlier test left behind.
        AppDriver.reset();
    }

    /** The section showing in the main container. */
    private static Fragment shown(PasswordCreatorActivity activity) {
        // Looks the fragment up by container id, so it returns whichever fragment was last placed
        // in R.id.fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static CharSequence title(PasswordCreatorActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    private static boolean drawerOpen(PasswordCreatorActivity activity) {
        // Checks only the start-side drawer, which is the one the toolbar button opens in these
        // tests.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    /** Lets the drawer's slide finish: it moves on only while the screen is drawn. */
    private static void settle(PasswordCreatorActivity activity) {
        // Ten rounds of 100 ms idling, each followed by a draw, give the slide about a second of
        // clock and a frame after every step.
        for (int i = 0; i < 10; i++) {
            AppDriver.idle(100);
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** Taps the toolbar's navigation button. */
    private static void clickNavigation(PasswordCreatorActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar. The support Toolbar shows its navigation
        // button as one, so no id is needed to find it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
    }

    private static void openRow(PasswordCreatorActivity activity, int rowId, boolean login) {
        // The history row is opened with login false, while the manager, generator and settings
        // rows are each followed by a login with the shared passphrase.
        AppDriver.drawer(activity, rowId);
        if (login) {
            AppDriver.login(activity, AppDriver.PASSPHRASE);
        }
        settle(activity);
    }

    private static int colour(PasswordCreatorActivity activity, int rowId) {
        // Reads the row's current text colour, which the tests expect to equal the highlight only
        // for the chosen row.
        return ((TextView) activity.findViewById(rowId)).getCurrentTextColor();
    }

    @Test
    public void drawerRowsOpenTheirSectionsHighlightedAndTitled() {
        PasswordCreatorActivity activity = AppDriver.installed();
        // The text colour the chosen drawer row is expected to take.
        int highlight = Color.parseColor("#03a9f4");

        openRow(activity, R.id.history_textview, false);
        assertTrue(shown(activity) instanceof PasswordHistoryFragment);
        assertEquals(highlight, colour(activity, R.id.history_textview));
        assertEquals(activity.getString(R.string.history), title(activity));
        // The category spinner belongs to the manager: it is hidden on history and shown on the
        // manager.
        assertEquals(View.GONE, activity.findViewById(R.id.category_spinner).getVisibility());

        openRow(activity, R.id.manager_textview, true);
        assertTrue(shown(activity) instanceof PasswordManagerFragment);
        assertEquals(highlight, colour(activity, R.id.manager_textview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_spinner).getVisibility());

        openRow(activity, R.id.generator_textview, true);
        assertTrue(shown(activity) instanceof GeneratorFragment2);
        assertEquals(highlight, colour(activity, R.id.generator_textview));
        // Choosing another row must also drop the highlight from the row chosen before.
        assertFalse(highlight == colour(activity, R.id.manager_textview));
        assertEquals(activity.getString(R.string.generator), title(activity));

        // The settings row is tapped by its own id, but its colour is read from settings_textview.
        openRow(activity, R.id.settings, true);
        assertTrue(shown(activity) instanceof SettingsFragment2);
        assertEquals(highlight, colour(activity, R.id.settings_textview));
        assertEquals(activity.getString(R.string.settings), title(activity));
    }

    @Test
    public void toolbarButtonOpensDrawerOnMainScreenAndGoesBackInSubScreen() {
        PasswordCreatorActivity activity = AppDriver.installed();
        openRow(activity, R.id.history_textview, false);
        // Once settled after the row tap, the drawer is closed.
        assertFalse(drawerOpen(activity));

        clickNavigation(activity);
        assertTrue(drawerOpen(activity));

        openRow(activity, R.id.settings, true);
        assertTrue(shown(activity) instanceof SettingsFragment2);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // On a sub-screen such as settings the drawer is locked closed, so a swipe cannot open it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // Here the same button acts as up: it leaves settings for the login screen instead of
        // opening the drawer, and it lifts the lock.
        clickNavigation(activity);
        assertTrue(shown(activity) instanceof LoginFragment);
        assertFalse(drawerOpen(activity));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void backClosesDrawerThenPopsSubScreenThenExitsOnSecondPressWithinTwoSeconds()
            throws InterruptedException {
        PasswordCreatorActivity activity = AppDriver.installed();
        openRow(activity, R.id.history_textview, false);
        clickNavigation(activity);

        // The first back only closes the open drawer and leaves the section in place.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawerOpen(activity));
        assertTrue(shown(activity) instanceof PasswordHistoryFragment);

        openRow(activity, R.id.settings, true);
        // Back from settings pops to the login screen without showing the exit toast.
        activity.onBackPressed();
        settle(activity);
        assertTrue(shown(activity) instanceof LoginFragment);
        assertNull(ShadowToast.getLatestToast());

        // On a main screen the first back shows the toast and arms the exit.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // the app reads the wall clock
        Thread.sleep(2100);
        // After 2.1 s the two-second window has lapsed. This press therefore counts as a first
        // press again: the activity stays and a second toast is shown.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // Pressed at once after that toast, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
