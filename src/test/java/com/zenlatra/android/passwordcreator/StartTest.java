/*
 * Checks that a fresh launch of the main activity, after AppDriver.reset, starts WelcomeActivity
 * for a result with request code 1. It also checks that main still builds its own screen: the
 * drawer, toolbar, action bar and four section labels.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void freshStartOpensSetupOverTheMainScreen() {
        PasswordCreatorActivity activity = AppDriver.launch().get();

        // Reads the first activity main queued for a result; the class name and request code
        // identify it as the setup screen.
        ShadowActivity.IntentForResult setup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(1, setup.requestCode);

        // These views are checked while setup is still pending, so main must inflate its layout
        // without waiting for setup's result.
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        // Each label is compared with its string resource rather than literal text, so resource
        // edits do not break the test.
        assertEquals(activity.getString(R.string.generator),
                ((TextView) activity.findViewById(R.id.generator_textview)).getText().toString());
        assertEquals(activity.getString(R.string.manager),
                ((TextView) activity.findViewById(R.id.manager_textview)).getText().toString());
        assertEquals(activity.getString(R.string.history),
                ((TextView) activity.findViewById(R.id.history_textview)).getText().toString());
        assertEquals(activity.getString(R.string.settings),
                ((TextView) activity.findViewById(R.id.settings_textview)).getText().toString());
    }
}
