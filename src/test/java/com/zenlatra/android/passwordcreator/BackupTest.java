/*
 * Checks backup export and import from the settings screen, each test starting from a fresh
 * install that is logged in to settings and holds one stored password. The package manager shadow
 * decides which path the app takes: installApp registers fake apps for ACTION_SEND or
 * ACTION_GET_CONTENT, and the tests follow the plain file export, the share chooser, the in-app
 * backup list or the picker started for a result. Results are checked through toasts, backup file
 * sizes and row counts read straight from the database.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Export and import of the database, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Kept so that pick() and the export test can drive pause, resume and destroy on the same
     * activity.
     */
    private ActivityController<PasswordCreatorActivity> app;
    private PasswordCreatorActivity main;
    /**
     * A second helper on the app's database, used to seed, delete and count rows without going
     * through the screens.
     */
    private PasswordDatabaseHelper database;
    /**
     * Id of the seeded row. The import tests delete it after the backup is written, so a
     * successful import shows as the count going from 0 back to 1.
     */
    private long passwordId;

    /** Installs the app, logs in to settings and stores one password. */
    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        // Granted before launch, so export and import run with the external storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app = AppDriver.launch();
        main = app.get();
        AppDriver.finishSetup(main, AppDriver.setup(main, AppDriver.PASSPHRASE, AppDriver.PASSPHRASE));
        AppDriver.click(main, R.id.fragment_changelog_b_close);
        SettingsTest.openSettings(main, AppDriver.PASSPHRASE);
        database = new PasswordDatabaseHelper(main);
        passwordId = database.insertPassword(new Password("pw-1", "mail", "", 1, ""));
    }

    private static File backupDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "PasswordCreator");
    }

    /** Makes an app able to take the intent: the package manager lists it for the action. */
    private void installApp(String packageName, String action) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The default category and the wildcard type let the filter match implicit intents of any
        // MIME type. Activity resolution for such intents only lists activities that declare
        // CATEGORY_DEFAULT.
        filter.addDataType("*/*");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** With no app for ACTION_SEND, export writes a backup; returns its file. */
    private File backup() {
        AppDriver.click(main, R.id.exportPasswords);
        File[] files = backupDirectory().listFiles();
        File backup = null;
        // Keeps the last plain file in listing order and skips subdirectories. With a single
        // export that file is the new backup; a folder with no files gives null.
        for (File file : files) {
            if (file.isFile()) {
                backup = file;
            }
        }
        return backup;
    }

    /** The file picker hands back a file; the confirmation comes up when the app resumes. */
    private void pick(File file) {
        AppDriver.click(main, R.id.bSameImport);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // 101 is the request code the file picker comes back with, while 100 is used for the share
        // chooser in the export test.
        assertEquals(101, picker.requestCode);
        // The result arrives while the activity is paused, and the activity is then resumed, the
        // same order as returning from a real picker.
        app.pause();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.resume();
        AppDriver.idle();
        assertNotNull(SettingsTest.fragment(main, "ConfirmationDialogFragment"));
    }

    @Test
    public void exportWritesABackupOrOffersACopyToAnApp() throws Exception {
        File backup = backup();
        // The toast names the written file on a second line, in parentheses.
        assertEquals(main.getString(R.string.database_exported) + "\n(" + backup.getAbsolutePath() + ")",
                ShadowToast.getTextOfLatestToast());
        // Matching the length of the database file named PasswordCreator shows the backup holds
        // the whole database.
        assertEquals(main.getDatabasePath("PasswordCreator").length(), backup.length());

        // Once an app can take ACTION_SEND, export starts a chooser for a result. The send intent
        // wrapped inside it carries a copy of the database as EXTRA_STREAM.
        installApp("com.example.mail", Intent.ACTION_SEND);
        AppDriver.click(main, R.id.exportPasswords);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(backup.length(), copy.length());
        // Returning from the chooser with RESULT_OK and no data brings the plain "Database
        // exported" toast.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Database exported", ShadowToast.getTextOfLatestToast());

        // Tearing the activity down removes the shared copy but leaves the backup in external
        // storage.
        app.pause().stop().destroy();
        assertFalse(copy.exists());
        assertTrue(backup.exists());
    }

    @Test
    public void importFromTheBackupListRestoresAfterConfirmation() throws Exception {
        File backup = backup();
        database.deletePassword(passwordId);
        // the system picker alone offers no other app, so the in-app list shows
        installApp("com.google.android.documentsui", Intent.ACTION_GET_CONTENT);
        AppDriver.click(main, R.id.importPasswords);

        // Item 0 of the in-app list equals the backup's file name, so the adapter holds name
        // strings.
        AppDriver.click(main, R.id.bSameImport);
        ListView list = (ListView) main.findViewById(R.id.fileListView);
        assertEquals(backup.getName(), list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        AppDriver.idle();
        // Cancel closes the confirmation without importing, so the count stays at 0.
        AppDriver.click(main, R.id.import_cancel);
        assertNull(SettingsTest.fragment(main, "ConfirmationDialogFragment"));
        assertEquals(0, database.countPasswords());

        AppDriver.click(main, R.id.bSameImport);
        shadowOf((ListView) main.findViewById(R.id.fileListView)).performItemClick(0);
        AppDriver.idle();
        // Confirming restores the backup that was taken before the delete.
        AppDriver.click(main, R.id.import_passwords);
        assertEquals(main.getString(R.string.database_imported), ShadowToast.getTextOfLatestToast());
        assertNull(SettingsTest.fragment(main, "ConfirmationDialogFragment"));

        // After backing out, the manager screen, reached through a login, lists the restored
        // password from the database.
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.drawer(main, R.id.manager_textview);
        AppDriver.login(main, AppDriver.PASSPHRASE);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void importFromAPickerRestoresThatPathOrAsksToCheckIt() throws Exception {
        File backup = backup();
        database.deletePassword(passwordId);
        // With a second app taking ACTION_GET_CONTENT besides the system one, import goes through
        // a picker started for a result instead of the in-app list.
        installApp("com.android.documentsui", Intent.ACTION_GET_CONTENT);
        installApp("com.example.files", Intent.ACTION_GET_CONTENT);
        AppDriver.click(main, R.id.importPasswords);

        // A path under the backup folder that does not exist still brings up the confirmation.
        // Confirming it only shows the check-path toast and restores nothing.
        pick(new File(backupDirectory(), "missing"));
        AppDriver.click(main, R.id.import_passwords);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.check_db_path)));
        assertEquals(0, database.countPasswords());

        // The real backup then imports and brings the seeded row back.
        pick(backup);
        AppDriver.click(main, R.id.import_passwords);
        assertEquals(main.getString(R.string.database_imported), ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.countPasswords());
    }
}
