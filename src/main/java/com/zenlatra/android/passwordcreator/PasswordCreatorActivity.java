/*
 * Main screen that hosts every other screen and dialog. onCreate runs a fixed chain: crash
 * handler, database upgrade, billing setup, layout, the welcome activity on first launch, the
 * toolbar and drawer, a back-stack listener, then the changelog or rate dialog. onSelect turns a
 * drawer position into a fragment placed in R.id.fragment. Dialogs are added to R.id.content with
 * a "Dialog" back-stack entry and a matching FragmentStack push. The FragmentStack calls back into
 * onPushed and onPopped, which update the title and the category spinner. currentFragment,
 * lastFragment and generatorSelected are shared between onSelect, the back handling and onPause.
 * onPause resets the screen unless ignorePause is set.
 */
package com.zenlatra.android.passwordcreator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.exception.IabHelper;
import com.zenlatra.android.passwordcreator.exception.IabInventoryListener;
import com.zenlatra.android.passwordcreator.exception.IabPurchaseListener;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;
import com.zenlatra.android.passwordcreator.util.CrashReporter;

public class PasswordCreatorActivity extends AppCompatActivity implements FragmentStackListener,
        ItemSelectListener, OnFileChosenListener {

    private static final String LOG_TAG = "PasswordCreatorActivity";
    /**
     * Set to false in onCreate just before setupBilling reads it.
     */
    private static boolean billingReady = false;
    /**
     * Position of the screen now shown, or -1 before the first selection. onSelect uses -1 to seed
     * lastFragment with the new position.
     */
    public int currentFragment = -1;
    static final int PERMISSION_REQUEST_CODE_WRITE = 100001;
    SharedPreferences prefs;
    NavigationDrawerFragment navigationDrawer;
    FragmentStack fragmentStack;
    private Toolbar toolbar;
    private CharSequence title;
    /**
     * Screen to go back to. restoreFragment uses it for id 10, and positions 16 and 17 restore
     * currentFragment from it.
     */
    private int lastFragment = -1;
    /**
     * Time of the last back press with an empty back stack, used for the 2000 ms double-press
     * exit.
     */
    private long last_press_back_time = 0;
    /**
     * One-shot flag: the next back press clears it and goes straight to the default back handling.
     */
    public boolean exitOnBack = false;

    boolean drawerOpen = false;
    /**
     * While false, position 1 opens the login fragment instead of the generator. onPause clears
     * it, so leaving the app asks for login again.
     */
    public boolean generatorSelected = false;

    /**
     * Path chosen through request 101, held until onResumeFragments can show the confirmation
     * dialog.
     */
    private String pendingPath = null;

    /**
     * When set, the next onPause skips the screen reset and clears the flag instead.
     */
    public boolean ignorePause = false;
    IabHelper billingHelper;
    boolean pendingConfirmation = false;
    /**
     * Each of these listeners gets this activity, so the callbacks can reach its fields and
     * methods.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new BackStackChangeListener(this);
    IabInventoryListener inventoryListener = new InventoryQueryListener(this);
    IabPurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    /**
     * Shows the rate dialog only while the preference is_rating_request_opened is unset or false.
     * The push with id 23 comes before the commit so FragmentStack stays level with the back stack
     * that onBackPressed pops.
     */
    private void showRateDialogIfNeeded() {
        final SharedPreferences prefs = getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        boolean is_rating_request_opened = prefs.getBoolean("is_rating_request_opened", false);
        if (!is_rating_request_opened) {
            fragmentStack.push(23, "RateDialogFragment");
            getSupportFragmentManager().beginTransaction().add(R.id.content, RateDialogFragment.newInstance(),
                    "RateDialogFragment").addToBackStack("Dialog").commit();
        }
    }

    /**
     * Chooses the screen to reopen after a pause, empties both FragmentStack and the fragment back
     * stack, then rebuilds through onSelect. Example: with currentFragment 5, the settings
     * sub-screen branch sets it to 4, and onSelect(4) pushes 7 and shows
     * LoginFragment.newInstance(4).
     */
    private void restoreFragment(int currentFragment) {

        switch (currentFragment) {
            case 8:
            case 21:
            case 6:
            case 13:
            case 5:
            case 7:
            case 15:
            case 9:
            case 19:
            case 11:
            case 12:
            case 14:
            case 18:
            case 22:
                Log.d(LOG_TAG, "Back to settings");
                this.currentFragment = 4;
                fragmentStack.clear();
                clearFragmentBackStack();
                break;
            case 10:
                Log.d(LOG_TAG, "Back to last_fragment " + lastFragment);
                this.currentFragment = lastFragment;
                fragmentStack.clear();
                clearFragmentBackStack();
                break;

            // Id 23 is the rate dialog; it falls back to the stored drawer position, or 1 when
            // none is stored.
            case 23:
                this.currentFragment = prefs.getInt("selected_navigation_drawer_position", 1);
                Log.d(LOG_TAG, "Back to " + this.currentFragment);
                fragmentStack.clear();
                clearFragmentBackStack();
                break;

            // Any other id keeps currentFragment as it is and only clears both stacks.
            default:
                fragmentStack.clear();
                clearFragmentBackStack();
                break;
        }
        onSelect(this.currentFragment);
    }

    /**
     * Opening and closing the helper first lets it create or upgrade the schema. The raw handle
     * then reads the stored version; only version 3 gets the url column and the utils table, and
     * every other version leaves the schema unchanged.
     */
    private void setupDatabase() {
        new PasswordDatabaseHelper(getApplicationContext()).getWritableDatabase().close();
        SQLiteDatabase db = openOrCreateDatabase("PasswordCreator", Context.MODE_PRIVATE, null);

        int version = db.getVersion();
        Log.d("jebanegowno", "version: " + version);
        try {
            // Upgrade tables
            switch (version) {
                case 3:
                    db.execSQL("ALTER TABLE passwords ADD COLUMN url TEXT");
                    db.execSQL("CREATE TABLE utils(id INTEGER PRIMARY KEY,util_name TEXT)");
                    break;
                case 0:
                case 1:
                case 2:
                default:
                    break;
            }
        } catch (SQLiteException e) {
        }
        db.close();
    }

    private void setupBilling() {
        // ======= Setup in-app billing!
        String base64EncodedPublicKey = StringCipher.xorString("",9551);
        // Create an instance of in-app billing helper
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        Log.d(LOG_TAG, "Starting setup.");
        if (!billingReady) {
            // start IAB setup
            billingHelper.startSetup(new BillingSetupListener(this));
        } else {
            AppSettings.setupCompleted = true;
        }
    }

    /**
     * Needs setContentView to have run, since it finds the toolbar and drawer in the layout.
     * navigationDrawer is used afterwards by the back handling and by the back-navigation helpers.
     */
    private void setupToolbarAndDrawer() {
        // Find toolbar and set as default action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup navigation drawer
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);

        navigationDrawer.setUp(this, R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);

        toolbar.setNavigationOnClickListener(new BackButtonClickListener(this));
    }

    /**
     * Locks the drawer and shows the up arrow; disableBackNavigation undoes both.
     */
    final void enableBackNavigation() {
        navigationDrawer.lockDrawer();
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ignored) {

        }
    }

    final void disableBackNavigation() {
        try {
            getSupportActionBar().setHomeButtonEnabled(false);
        } catch (NullPointerException ignored) {

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        navigationDrawer.unlockDrawer();
    }


    /**
     * Pops every entry of the fragment back stack
     */
    private void clearFragmentBackStack() {
        // Get graphical fragment stack
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The count is read once, before the loop, because each popBackStackImmediate shrinks it.
        // Comparing i with the live count would pop only 2 of 4 entries.
        int fragmentCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < fragmentCount; i++) {
            Log.d(LOG_TAG, "Removing fragment");
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * The stored int defaults to 67, so a fresh install or any value other than 77 shows the
     * changelog once and writes 77. The rate dialog is considered only once 77 is already stored,
     * so a launch shows at most one of the two dialogs.
     */
    private void checkVersionChangelog() {
        SharedPreferences prefs = this.getSharedPreferences("PasswordCreator", android.content.Context.MODE_PRIVATE);
        int new_version = prefs.getInt("is_new_version", 67);
        if (new_version != 77) {
            Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("is_new_version", 77);
            prefsEditor.apply();
            fragmentStack.push(20, "ChangelogDialogFragment");
            getSupportFragmentManager().beginTransaction().add(R.id.content, ChangelogDialog.newInstance(),
                    "ChangelogDialogFragment").addToBackStack("Dialog").commit();
        } else {
            showRateDialogIfNeeded();
        }
    }

    /**
     * A null title together with the visible spinner is the look used for position 2.
     */
    public void showDefaultTitle() {
        setTitle(null);
        setCategorySpinnerVisibility(View.VISIBLE);
    }

    /**
     * Position 2, or id 10 pushed directly over 2, keeps the spinner header. Any other id hides
     * the spinner; setTitle(int) leaves the title as it is for ids it does not list.
     */
    @Override
    public void onPushed(int position) {
        Log.d(LOG_TAG, "pos: " + position + "\tlast: " + lastFragment);
        if (position == 2) {
            showDefaultTitle();
        } else if (position == 10 && fragmentStack.getPreviousId() == 2) {
            showDefaultTitle();
        } else {
            setTitle(position);
            setCategorySpinnerVisibility(View.GONE);
        }
    }

    /**
     * The stack reports the ids after a pop, and they become the activity's current and last
     * screen.
     */
    @Override
    public void onPopped(int current, int last) {

        Log.d(LOG_TAG, "currentFragment = " + current + "\tlastFragment = " +
                last + "\tlast_fragment = " + lastFragment);
        currentFragment = current;
        lastFragment = last;
        if (current == 2) {
            showDefaultTitle();
        } else {
            setTitle(current);
            setCategorySpinnerVisibility(View.GONE);

        }
    }


    /**
     * Passes 0 as the second argument, where the path that comes back through request 101 is shown
     * with 1.
     */
    @Override
    public void onFileChosen(String path) {
        // Launch dialog
        fragmentStack.push(12, "ConfirmationDialogFragment");
        getSupportFragmentManager().beginTransaction().add(R.id.content, ConfirmationDialog.newInstance(path, 0),
                "ConfirmationDialogFragment").addToBackStack("Dialog").commit();
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    boolean handlePayload(Purchase purchase) {
        // Only logs the payload and returns true.
        Log.d(LOG_TAG, "Payload: " + purchase.getPayload());
        return true;
    }

    /**
     * Launch actual purchase flow.
     */
    public void launchUpgradeFlow() {
        Log.d(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        String payload = "";
        // Request code 10001. The result comes back through onActivityResult, which hands it to
        // billingHelper first; purchaseListener receives the outcome.
        billingHelper.launchPurchaseFlow(this, "full_version", 10001, purchaseListener, payload);
    }

    /**
     * Shows the screen selected at the given position.
     */
    @Override
    public void onSelect(int position) {
        if (currentFragment == -1)
            lastFragment = position;
        else
            lastFragment = currentFragment;
        currentFragment = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (position) {
            case 4:
                fragmentStack.push(7, "LoginToFragment");
                fragmentManager.beginTransaction().replace(R.id.fragment,
                        LoginFragment.newInstance(4), "LoginToFragment").commit();
                break;
            case 3:
                fragmentStack.clear();
                fragmentStack.push(3, "HistoryFragment");
                fragmentManager.beginTransaction().replace(R.id.fragment,
                        PasswordHistoryFragment.newInstance(), "History").commit();
                break;
            case 2:
                fragmentStack.clear();
                fragmentStack.push(7, "LoginToFragment");
                fragmentManager.beginTransaction().replace(R.id.fragment, LoginFragment.newInstance(2), "LoginToFragment").commit();
                break;
            case 1:
                fragmentStack.clear();
                // Once login has succeeded the generator is shown directly: GeneratorFragment2
                // from API 21 up, GeneratorFragment below that.
                if (!generatorSelected) {
                    fragmentStack.push(7, "LoginToFragment");
                    fragmentManager.beginTransaction().replace(R.id.fragment,
                            LoginFragment.newInstance(1), "LoginToFragment").commit();
                } else {
                    // If login was successful
                    fragmentStack.push(1, "GeneratorFragment");
                    // Check API level and launch Generator Fragment
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragmentManager.beginTransaction().replace(R.id.fragment,
                                GeneratorFragment2.newInstance(), "Generator").commit();
                    } else {
                        fragmentManager.beginTransaction().replace(R.id.fragment,
                                GeneratorFragment.newInstance(), "Generator").commit();
                    }
                }
                break;
            case 16:
                Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Opinion/Bug");
                startActivity(Intent.createChooser(sendEmail, "Send email..."));
                currentFragment = lastFragment;
                break;
            case 17:
                launchUpgradeFlow();
                currentFragment = lastFragment;
                break;
            default:
                break;
        }
        // For positions that setTitle(int) does not list, such as 16 and 17, the title is left as
        // it was.
        setTitle(position);
    }

    /**
     * Shows an alert message.
     *
     */
    void handleBillingError(String message) {
        Log.e(LOG_TAG, "**** TrivialDrive Error: " + message);
        showAlert("Error: " + message);
    }

    /**
     * Passes the drawer flag on to the navigation drawer.
     */
    public void syncDrawerState() {
        // Hands the drawerOpen flag to the drawer's full-version label.
        navigationDrawer.updateFullVersionLabel(drawerOpen);
    }

    /**
     * Needs toolbar, so it can only be called after setupToolbarAndDrawer.
     */
    public void setCategorySpinnerVisibility(int visibility) {
        // Get category spinner
        toolbar.findViewById(R.id.category_spinner).setVisibility(visibility);
    }

    /**
     * Shows an alert dialog with the specified message.
     *
     * @param message String containing message to be displayed
     */
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("", null);
        Log.d(LOG_TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Callback after returning from another activity
     * @param requestCode Request code that was used to start the activity
     * @param resultCode Activity result code
     * @param data Extra data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // Insert default categories
                String[] categories = getResources().getStringArray(R.array.categories);
                // Get instance of database
                PasswordDatabaseHelper db = new PasswordDatabaseHelper(getApplicationContext());
                for (String category : categories) {
                    db.insertCategory(new Category(category));
                }
            }
            if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                finish();
            }
            if (requestCode == 100 && resultCode == RESULT_OK) {
                Toast.makeText(this, "Database exported", Toast.LENGTH_LONG).show();
            }
            if (requestCode == 101 && resultCode == RESULT_OK) {
                pendingPath = data.getData().getEncodedPath();
                pendingConfirmation = true;
            }
        } else {
            Log.d(LOG_TAG,
                    "onActivityResult handled by IABUtil.");
            Log.d(LOG_TAG, "requestCode = " + requestCode
                    + " resultCode = " + resultCode);
            // Error messages
            if (resultCode == 7) {
                Log.d(LOG_TAG, "Item buyed");
                handleBillingError("Full version already owned");
            } else if (resultCode == 2) {
                handleBillingError("Billin service unavailable");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(LOG_TAG, "stack count: " + getSupportFragmentManager().getBackStackEntryCount());
        if (this.exitOnBack) {
            exitOnBack = false;
            super.onBackPressed();
        } else {
            if (navigationDrawer.isDrawerOpen()) {
                navigationDrawer.closeDrawer();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    fragmentStack.pop();
                    getSupportFragmentManager().popBackStack();
                } else {
                    long cur_time = System.currentTimeMillis();
                    // Example: presses at t=0 and t=1500 ms exit, but presses at t=0 and t=2500 ms
                    // show the toast again and restart the window.
                    if (cur_time - last_press_back_time > 2000) {
                        last_press_back_time = cur_time;
                        Toast toast = Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        SharedPreferences prefs = this.getSharedPreferences("PasswordCreator", android.content.Context.MODE_PRIVATE);
                        final Editor prefs_editor = prefs.edit();
                        prefs_editor.putBoolean("is_more_expanded", false);
                        prefs_editor.apply();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Runs on app launch. Used for performing UI and database initialization,
     * setting up in-app billing and the exceptions logger
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("PasswordCreator", android.content.Context.MODE_PRIVATE);
        if (prefs.getBoolean("write_logs", true)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        }

        // Initialize variables
        setupDatabase();
        fragmentStack = new FragmentStack(this);
        title = getString(R.string.generator);
        // Static shared state that other code reads.
        AppSettings.context = getApplicationContext();

        // Setup in-app payments
        billingReady = false;

        setupBilling();

        setContentView(R.layout.activity_password_creator);

        // Then, if app runs for the 1st time
        if (!prefs.getBoolean("first_time_launched", false)) {
            // Invoke Welcome screen activity
            Intent intent = new Intent(getApplication(), WelcomeActivity.class);
            startActivityForResult(intent, 1);
        }

        setupToolbarAndDrawer();

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        checkVersionChangelog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the stored password_saved text and the is_more_expanded flag, deletes temporary
        // files, then releases the billing helper and drops the reference to it.
        super.onDestroy();
        final Editor prefs_editor = getSharedPreferences("PasswordCreator", android.content.Context.MODE_PRIVATE).edit();
        prefs_editor.putBoolean("is_more_expanded", false);
        prefs_editor.putString("password_saved", "");
        prefs_editor.apply();
        AppUtils.deleteTempFiles();

        // Destroy in-app billing resources
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;

    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "onPause");

        // If we are not calling external intent
        if (!ignorePause) {

            generatorSelected = false;
            Log.d(LOG_TAG, "onPause: Back to current_fragment: " +
                    this.currentFragment + " last " + lastFragment);
            restoreFragment(this.currentFragment);
            Log.d(LOG_TAG, "Fragments reseted");
        } else {
            ignorePause = false;
        }

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    Toast.makeText(this, "Permissions granted", Toast.LENGTH_SHORT).show();
                } else {

                    // permission denied
                    Toast.makeText(this, "Permissions not granted", Toast.LENGTH_SHORT).show();
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                }
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingConfirmation) {
            pendingConfirmation = false;
            fragmentStack.push(12, "ConfirmationDialogFragment");
            getSupportFragmentManager().beginTransaction().add(R.id.content, ConfirmationDialog.
                    newInstance(pendingPath, 1), "ConfirmationDialogFragment").
                    addToBackStack("Dialog").commit();
        }
    }

    @Override
    public void setTitle(int number) {
        switch (number) {
            case 1:
                title = getString(R.string.generator);
                break;
            case 2:
                title = getString(R.string.manager);
                break;
            case 3:
                title = getString(R.string.history);
                break;
            case 4:
                title = getString(R.string.settings);
                break;
            case 5:
                title = getString(R.string.change_password);
                break;
            case 18:
                title = getString(R.string.import_database);
                break;
            case 6:
                title = getString(R.string.modify_categories);
                break;
            case 21:
                title = getString(R.string.open_source_licenses);
                break;
            case 8:
                title = getString(R.string.tips);
                break;
            case 19:
                title = getString(R.string.encryption_settings);
                break;
            default:
                return;
        }
        setTitle(title);
    }

}
