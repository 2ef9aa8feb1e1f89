/*
 * Builds the settings screen from fragment_settings. onCreate opens the PasswordCreator
 * preferences, and onCreateView finds every setting view, attaches one shared click listener to
 * the clickable ones, restores three toggles from boolean preferences, fills the password-method
 * and default-login labels and shows the package version name. Three rows also get touch listeners
 * that tint their background while pressed, through this fragment's package-private background
 * fields. Views exist only after onCreateView and preferences only after onCreate, which runs
 * first, so updateLabels depends on both.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

public class SettingsFragment extends Fragment {
    /**
     * Created once in the constructor and attached to every clickable view in onCreateView, so the
     * view passed to it is what separates the settings.
     */
    View.OnClickListener clickListener;
    private SharedPreferences preferences;
    File backupFile;
    private TextView openSourceLicensesView;
    ToggleButton expandMoreOptionsToggle;
    ToggleButton showDefaultItemsToggle;
    ToggleButton loginWithoutClickingToggle;
    private TextView exportButton;
    private TextView importButton;
    private TextView versionView;
    private TextView tipsView;
    private TextView numberOfDisplayedItemsView;
    private TextView expandMoreOptionsText;
    private TextView loginWithoutClickingText;
    /**
     * Package-private so that the three touch listeners can change these backgrounds while a row
     * is pressed.
     */
    LinearLayout expandMoreOptionsBackground;
    LinearLayout showDefaultItemsBackground;
    LinearLayout loginWithoutClickingBackground;
    private LinearLayout modifyCategoriesLayout;
    private LinearLayout encryptionSettingsLayout;
    private LinearLayout showDefaultItemsLayout;
    private LinearLayout showPasswordMethodsLayout;
    private LinearLayout defaultLoginLayout;
    private LinearLayout changePinLayout;
    private TextView defaultLoginView;
    private TextView showPasswordMethodView;
    FragmentStack fragmentStack;

    /**
     * Fragments are recreated through this no-argument constructor, so the listener also exists on
     * recreation before onCreateView attaches it.
     */
    public SettingsFragment() {
        clickListener = new PreferencesClickListener(this);
    }

    /**
     * The password goes into the arguments bundle under "pass", which the framework keeps when it
     * recreates the fragment.
     */
    public static SettingsFragment newInstance(String password) {
        SettingsFragment settingsFragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("pass", password);
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    /**
     * Reads two integer preferences and sets the matching labels; a value other than 1 or 2 leaves
     * a label's text unchanged. For example, show_password_method 2 selects the on-hold text, and
     * a missing selected_navigation_drawer_position defaults to 1, the generator label. Call only
     * after onCreateView has found both label views.
     */
    public void updateLabels() {
        int passwordVisibilityMethod = preferences.getInt("show_password_method", 1);
        switch (passwordVisibilityMethod) {
            case 1:
                showPasswordMethodView.setText(getString(R.string.show_password_on_click));
                break;
            case 2:
                showPasswordMethodView.setText(getString(R.string.show_password_on_hold));
                break;
        }

        int defaultLoginPosition = preferences.getInt("selected_navigation_drawer_position", 1);
        switch (defaultLoginPosition) {
            case 1:
                defaultLoginView.setText(R.string.generator);
                break;
            case 2:
                defaultLoginView.setText(R.string.manager);
                break;
        }
    }

    /**
     * Runs before onCreateView, so the preferences opened here are ready when the toggles and
     * labels are restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentStack = new FragmentStack(null);

        // Open preferences of application
        preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View settingsFragmentRoot = inflater.inflate(R.layout.fragment_settings, container, false);
        // Sets the soft input mode on the activity's window, so it affects the whole screen and
        // not only this fragment's views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //password change
        changePinLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.changePin);
        // Every clickable view below gets this same clickListener instance.
        changePinLayout.setOnClickListener(clickListener);

        modifyCategoriesLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.modifyCategories);
        modifyCategoriesLayout.setOnClickListener(clickListener);

        //backup buttons
        importButton = (TextView) settingsFragmentRoot.findViewById(R.id.importPasswords);
        importButton.setOnClickListener(clickListener);
        exportButton = (TextView) settingsFragmentRoot.findViewById(R.id.exportPasswords);
        exportButton.setOnClickListener(clickListener);

        versionView = (TextView) settingsFragmentRoot.findViewById(R.id.version);

        //toggle buttons
        expandMoreOptionsToggle = (ToggleButton) settingsFragmentRoot.findViewById(R.id.expandMoreOptions);
        expandMoreOptionsToggle.setOnClickListener(clickListener);
        showDefaultItemsToggle = (ToggleButton) settingsFragmentRoot.findViewById(R.id.showDefaultItems);
        showDefaultItemsToggle.setOnClickListener(clickListener);
        numberOfDisplayedItemsView = (TextView) settingsFragmentRoot.findViewById(R.id.numberOfDisplayedItems);
        numberOfDisplayedItemsView.setOnClickListener(clickListener);
        tipsView = (TextView) settingsFragmentRoot.findViewById(R.id.tips);
        tipsView.setOnClickListener(clickListener);
        encryptionSettingsLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.encryptionSettings);
        encryptionSettingsLayout.setOnClickListener(clickListener);
        openSourceLicensesView = (TextView) settingsFragmentRoot.findViewById(R.id.fragment_settings_open_source_licenses);
        openSourceLicensesView.setOnClickListener(clickListener);

        expandMoreOptionsText = (TextView) settingsFragmentRoot.findViewById(R.id.expandMoreOptionsText);
        expandMoreOptionsText.setOnClickListener(clickListener);
        // The touch listener returns false, so the same tap still reaches clickListener; it only
        // tints expandMoreOptionsBackground while pressed.
        expandMoreOptionsText.setOnTouchListener(new ExpandOptionsTouchListener(this));
        expandMoreOptionsBackground = (LinearLayout) settingsFragmentRoot.findViewById(R.id.expandMoreOptionsBackground);

        showDefaultItemsLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.showDefaultItemsLinear);
        showDefaultItemsLayout.setOnClickListener(clickListener);
        // Here both the touch and the click listener sit on the row layout itself rather than on a
        // text view.
        showDefaultItemsLayout.setOnTouchListener(new ShowDefaultItemsTouchListener(this));
        showDefaultItemsBackground = (LinearLayout) settingsFragmentRoot.findViewById(R.id.showDefaultItemsBackground);

        // A tap on the toggle or on its text reaches clickListener, which stores the toggle's state.
        loginWithoutClickingToggle = (ToggleButton) settingsFragmentRoot.findViewById(R.id.loginWithoutClicking);
        loginWithoutClickingToggle.setOnClickListener(clickListener);
        loginWithoutClickingText = (TextView) settingsFragmentRoot.findViewById(R.id.loginWithoutClickingText);
        loginWithoutClickingText.setOnClickListener(clickListener);
        // Tints loginWithoutClickingBackground while the text is pressed, without consuming the
        // touch.
        loginWithoutClickingText.setOnTouchListener(new LoginWithoutClickingTouchListener(this));
        loginWithoutClickingBackground = (LinearLayout) settingsFragmentRoot.findViewById(R.id.loginWithoutClickingBackground);

        // Set checked state
        expandMoreOptionsToggle.setChecked(preferences.getBoolean("expand_more_options", false));
        // setChecked does not fire OnClickListener, so restoring the saved states writes nothing
        // back; each key reads as false when unset.
        showDefaultItemsToggle.setChecked(preferences.getBoolean("show_default_items", false));
        loginWithoutClickingToggle.setChecked(preferences.getBoolean("login_without_click", false));

        // The password-method and default-login rows are wired before updateLabels, which needs
        // showPasswordMethodView and defaultLoginView.
        showPasswordMethodsLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.showPasswordMethods);
        showPasswordMethodsLayout.setOnClickListener(clickListener);
        showPasswordMethodView = (TextView) settingsFragmentRoot.findViewById(R.id.show_password_method);

        defaultLoginLayout = (LinearLayout) settingsFragmentRoot.findViewById(R.id.fragment_settings_ll_default_login_to);
        defaultLoginLayout.setOnClickListener(clickListener);
        defaultLoginView = (TextView) settingsFragmentRoot.findViewById(R.id.fragment_settings_tv_default_login_to);

        updateLabels();

        // Show version on the version view
        try {
            // Looks up this app's own package; if the lookup throws, the stack trace is printed
            // and the version text stays as the layout sets it.
            versionView.setText("Version: " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return settingsFragmentRoot;
    }
}
