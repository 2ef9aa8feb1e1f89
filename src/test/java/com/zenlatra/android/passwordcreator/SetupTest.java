/*
 * Drives the first-run setup screen under Robolectric and checks what it leaves behind: database
 * rows, shared preferences, and which activities are finishing. Each test starts from
 * AppDriver.reset and launches the main activity. It then takes the WelcomeActivity that main
 * started for a result and builds it from the captured intent. Small helpers type a passphrase
 * pair and report which drawable resource a view's background was created from.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Runs before every test so that each one starts from the state AppDriver.reset gives, not
     * from whatever an earlier test left.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void setupStoresTheKeyAndTheMainScreenAddsTheDefaultCategories() throws Exception {
        // By the time installed returns, the checks below expect setup to have written three util
        // rows and set both preference flags.
        PasswordCreatorActivity main = AppDriver.installed();

        PasswordDatabaseHelper db = new PasswordDatabaseHelper(main);
        assertEquals(3, db.countUtils());
        assertEquals("", StringCipher.decrypt(db.getUtil2()));
        assertEquals("10000", db.getUtil3());
        SharedPreferences prefs = main.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("first_time_launched", false));
        assertTrue(prefs.getBoolean("is_pin_updated_to_aes", false));
        List<Category> categories = db.loadAllCategories();
        // The expected count comes from the R.array.categories resource, so editing that array
        // needs no change here. The first category must still get id 1 and be named General.
        assertEquals(main.getResources().getStringArray(R.array.categories).length, categories.size());
        assertEquals(1, categories.get(0).getId());
        assertEquals("General", categories.get(0).getName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void setupRefusesShortAndDifferingPassphrases() {
        PasswordCreatorActivity main = AppDriver.launch().get();
        WelcomeActivity welcome = welcome(main);
        welcome.findViewById(R.id.fabNext).performClick();

        // A matching three-character pair still fails. Only pinlonger shows, while incorrect stays
        // hidden, so the length check is reported on its own.
        enter(welcome, "abc", "abc");
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.pinlonger).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.incorrect).getVisibility());

        // Four characters pass the length check, but the entries differ in their last letter. The
        // mismatch message shows, and both fields get the red background.
        enter(welcome, "abcd", "abce");
        assertEquals(View.GONE, welcome.findViewById(R.id.pinlonger).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.incorrect).getVisibility());
        assertEquals(R.drawable.edit_text_red, background(welcome, R.id.pin));
        assertEquals(R.drawable.edit_text_red, background(welcome, R.id.pinRepeat));
        assertFalse(welcome.isFinishing());
        // Zero util rows shows that neither rejected attempt stored anything.
        assertEquals(0, new PasswordDatabaseHelper(welcome).countUtils());
    }

    @Test
    public void setupPagesTogglesAndCancelFinishTheApp() {
        PasswordCreatorActivity main = AppDriver.launch().get();
        WelcomeActivity welcome = welcome(main);
        ViewFlipper pages = (ViewFlipper) welcome.findViewById(R.id.viewFlipper);
        EditText pin = (EditText) welcome.findViewById(R.id.pin);
        SharedPreferences prefs = welcome.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);

        // fabNext moves the flipper from page 0 to page 1, where the button row becomes visible.
        welcome.findViewById(R.id.fabNext).performClick();
        assertEquals(1, pages.getDisplayedChild());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.buttonsRelative).getVisibility());

        // Each assertion on is_passphrase uses the opposite default, so it passes only if the
        // click actually wrote the key. The first click switches to numeric input and writes
        // false; the second switches back to text and writes true.
        welcome.findViewById(R.id.activity_welcome_tb_password_type).performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, pin.getInputType());
        assertFalse(prefs.getBoolean("is_passphrase", true));
        welcome.findViewById(R.id.activity_welcome_tb_password_type).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pin.getInputType());
        assertTrue(prefs.getBoolean("is_passphrase", false));

        welcome.findViewById(R.id.digitsAdjacents).performClick();
        assertTrue(pin.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        welcome.findViewById(R.id.previous).performClick();
        assertEquals(0, pages.getDisplayedChild());
        assertEquals(View.GONE, welcome.findViewById(R.id.buttonsRelative).getVisibility());

        welcome.findViewById(R.id.fabNext).performClick();
        // The first back press on page 1 only returns to page 0. The second, on page 0, finishes
        // the welcome activity.
        welcome.onBackPressed();
        assertEquals(0, pages.getDisplayedChild());
        assertFalse(welcome.isFinishing());
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        // finishSetup passes welcome's result back to main. A cancelled result is expected to
        // finish main as well.
        AppDriver.finishSetup(main, welcome);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(welcome).getResultCode());
        assertTrue(main.isFinishing());
    }

    /**
     * Builds the WelcomeActivity from the exact intent main queued for a result, so it sees the
     * same extras main sent.
     */
    private static WelcomeActivity welcome(PasswordCreatorActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static void enter(WelcomeActivity welcome, String passphrase, String repeat) {
        AppDriver.type(welcome, R.id.pin, passphrase);
        AppDriver.type(welcome, R.id.pinRepeat, repeat);
        AppDriver.click(welcome, R.id.nextLinear);
    }

    /**
     * The shadow of the background drawable records the resource id it was created from, which
     * lets tests compare it with R.drawable.edit_text_red.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
