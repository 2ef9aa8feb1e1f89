package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.j.a.aa;
import android.support.v4.j.a.g;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.zenlatra.android.passwordcreator.database.DatabaseManager;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The two public support classes, through their own calls. */
@RunWith(RobolectricTestRunner.class)
public class SupportClassesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void nodeProviderAnswersComeBackThroughThePlatformProvider() {
        final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        final AccessibilityNodeInfo focused = AccessibilityNodeInfo.obtain();
        final int[] performed = new int[2];
        aa compat = new aa() {
            @Override
            public g a(int id) {
                return id == 1 ? new g(node) : null;
            }

            @Override
            public List a(String text, int id) {
                return Collections.singletonList(new g(node));
            }

            @Override
            public boolean a(int id, int action, Bundle arguments) {
                performed[0] = id;
                performed[1] = action;
                return true;
            }

            @Override
            public g b(int id) {
                return id == AccessibilityNodeInfo.FOCUS_INPUT ? new g(focused) : null;
            }
        };
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.a();

        assertSame(node, provider.createAccessibilityNodeInfo(1));
        assertNull(provider.createAccessibilityNodeInfo(2));
        assertEquals(Collections.singletonList(node), provider.findAccessibilityNodeInfosByText("x", 1));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(1, performed[0]);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, performed[1]);
        assertSame(focused, provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
    }

    @Test
    public void databaseStaysOpenWhileHeldAndClosesAtTheLastRelease() {
        try {
            DatabaseManager.getInstance();
            fail("getInstance before initialize");
        } catch (IllegalStateException expected) {
        }
        DatabaseManager.initialize(new PasswordDatabaseHelper(RuntimeEnvironment.getApplication()));
        DatabaseManager manager = DatabaseManager.getInstance();

        SQLiteDatabase first = manager.acquireDatabase();
        assertTrue(first.isOpen());
        assertSame(first, manager.acquireDatabase());
        manager.releaseDatabase();
        assertTrue(first.isOpen());
        manager.releaseDatabase();
        assertFalse(first.isOpen());
    }
}
