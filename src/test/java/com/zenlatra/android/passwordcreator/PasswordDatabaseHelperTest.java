/*
 * Robolectric tests call PasswordDatabaseHelper directly on the app's database, with no screen
 * involved. setUp resets through AppDriver and then fills the static AppSettings.context and
 * AppSettings.secretKey, which the helper reads when it stores and loads rows. The key is derived
 * from AppDriver.PASSPHRASE with a fresh salt. Each test then builds its own helper on that
 * context.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The database's upgrade and the error paths that the category jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        context = RuntimeEnvironment.getApplication();
        AppSettings.context = context;
        // Set before any helper is built. categoriesUnderAnotherKeyLoadAsNone later swaps this key
        // to read the same rows under another one.
        AppSettings.secretKey = Crypto.deriveKey(AppDriver.PASSPHRASE, Crypto.toBase64(Crypto.generateSalt()));
    }

    @Test
    public void aVersion1DatabaseGainsTheUrlColumn() {
        // Builds by hand a version-1 database under the helper's database name, with a passwords
        // table that has no url column, so opening the helper must run the upgrade.
        SQLiteDatabase db = context.openOrCreateDatabase("PasswordCreator", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE passwords(id INTEGER PRIMARY KEY,name TEXT,password TEXT,description TEXT,"
                + "category INTEGER,creation_date INTEGER,modification_date INTEGER)");
        db.setVersion(1);
        db.close();

        PasswordDatabaseHelper helper = new PasswordDatabaseHelper(context);
        // The Password arguments are password, name, description, category and url. Reading the
        // url back shows that the added column is both stored and loaded.
        helper.insertPassword(new Password("pw", "mail", "", 1, "example.org"));
        assertEquals("example.org", ((Password) helper.loadAllPasswords().get(0)).getUrl());
    }

    @Test
    public void deletingACategoryWithItsPasswordsKeepsTheOthers() {
        PasswordDatabaseHelper helper = new PasswordDatabaseHelper(context);
        // The test relies on these two taking ids 1 and 2 in insert order, which puts pw1 under
        // Email and pw2 under General.
        helper.insertCategory(new Category("General"));
        helper.insertCategory(new Category("Email"));
        helper.insertPassword(new Password("pw1", "mail", "", 2, ""));
        helper.insertPassword(new Password("pw2", "bank", "", 1, ""));

        // Passing true also removes the category's passwords, so only the password under category
        // 1 remains.
        helper.deleteCategory(helper.loadCategory(2), true);
        List<Password> left = helper.loadAllPasswords();
        assertEquals(1, left.size());
        assertEquals("bank", left.get(0).getName());
        assertEquals(1, helper.loadAllCategories().size());
    }

    @Test
    public void categoriesUnderAnotherKeyLoadAsNone() throws Exception {
        PasswordDatabaseHelper helper = new PasswordDatabaseHelper(context);
        helper.insertCategory(new Category("General"));
        helper.insertCategory(new Category("Email"));

        // Rows written under the first key are read with a key from another passphrase and salt.
        // The helper is expected to return an empty list rather than throw.
        AppSettings.secretKey = Crypto.deriveKey("other phrase", Crypto.toBase64(Crypto.generateSalt()));
        assertTrue(helper.loadAllCategories().isEmpty());
    }
}
