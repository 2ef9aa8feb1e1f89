/*
 * Builds the settings screen. onCreate creates the FragmentStack and loads the "PasswordCreator"
 * preferences. onCreateView inflates the layout, finds each row, attaches one shared
 * SettingsClickListener, adds touch listeners that highlight the label rows, sets the switches
 * from stored booleans, fills the labels and version text, and asks for the storage write
 * permission if it has not been granted. The package-private views and stack are read and changed
 * directly by SettingsClickListener and the three touch listeners.
 */
package com.zenlatra.android.passwordcreator;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsFragment2 extends Fragment {

	/**
	 * The inflated layout, which is kept so the rows can be looked up in it.
	 */
	View rootView;


	private LinearLayout changePinLayout;
	private LinearLayout modifyCategoriesLayout;
	private LinearLayout encryptionSettingsLayout;
	/**
	 * These three backgrounds are repainted by the touch listeners to show a press.
	 */
	LinearLayout expandMoreBackground;
	LinearLayout showDefaultItemsBackground;
	LinearLayout loginWithoutClickBackground;
	private LinearLayout defaultLoginLayout;
	private TextView loginWithoutClickText;
	private TextView expandMoreOptionsText;
	private LinearLayout showDefaultItemsLayout;
	private TextView importPasswordsText;
	private TextView exportPasswordsText;
	private TextView versionText;
	private TextView tipsText;
	/**
	 * SettingsClickListener reads these switches to store their checked state and clicks them when
	 * their label row is tapped.
	 */
	Switch loginWithoutClickSwitch;
	Switch expandMoreOptionsSwitch;
	Switch showDefaultItemsSwitch;
	private TextView displayedItemsText;
	private LinearLayout showPasswordMethodsLayout;
	private TextView showPasswordMethodText;
	private TextView defaultLoginText;

	private TextView licensesText;

	/**
	 * Set in onCreate and read by updateLabels, so updateLabels must not run before onCreate.
	 */
	private SharedPreferences preferences;

	public static SettingsFragment2 newInstance(String pass) {
		SettingsFragment2 fragment = new SettingsFragment2();
		Bundle args = new Bundle();
		args.putString("pass", pass);
		fragment.setArguments(args);
		return fragment;
	}

	public void updateLabels(){
		// Both lookups default to 1. A stored value other than 1 or 2 leaves the label text as it
		// was.
		switch (preferences.getInt("show_password_method", 1)) {
		case 1:
			showPasswordMethodText.setText(getString(R.string.show_password_on_click));
			break;
		case 2:
			showPasswordMethodText.setText(getString(R.string.show_password_on_hold));
			break;
		}

		switch (preferences.getInt("selected_navigation_drawer_position", 1)) {
		case 1:
			defaultLoginText.setText(R.string.generator);
			break;
		case 2:
			defaultLoginText.setText(R.string.manager);
			break;
		}
	}

	FragmentStack fragmentStack;
	
	/**
	 * Created when the fragment object is created, and shared by every row, so the listener tells
	 * rows apart only by view id.
	 */
	View.OnClickListener clickListener = new SettingsClickListener(this);

	public SettingsFragment2() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The listener pushes onto this stack, so it must exist before any row can be clicked.
		fragmentStack = new FragmentStack(null);

		preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_settings, container,
				false);
		// Sets resize mode on the host activity's window, so it affects the whole window and not
		// only this view.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		changePinLayout = (LinearLayout) rootView.findViewById(R.id.changePin);
		changePinLayout.setOnClickListener(clickListener);

		modifyCategoriesLayout = (LinearLayout) rootView.findViewById(R.id.modifyCategories);
		modifyCategoriesLayout.setOnClickListener(clickListener);

		importPasswordsText = (TextView) rootView.findViewById(R.id.importPasswords);
		importPasswordsText.setOnClickListener(clickListener);

		exportPasswordsText = (TextView) rootView.findViewById(R.id.exportPasswords);
		exportPasswordsText.setOnClickListener(clickListener);

		versionText = (TextView) rootView.findViewById(R.id.version);

		expandMoreOptionsSwitch = (Switch) rootView.findViewById(R.id.expandMoreOptions);
		expandMoreOptionsSwitch.setOnClickListener(clickListener);

		showDefaultItemsSwitch = (Switch) rootView.findViewById(R.id.showDefaultItems);
		showDefaultItemsSwitch.setOnClickListener(clickListener);

		displayedItemsText = (TextView) rootView.findViewById(R.id.numberOfDisplayedItems);
		displayedItemsText.setOnClickListener(clickListener);

		tipsText = (TextView) rootView.findViewById(R.id.tips);
		tipsText.setOnClickListener(clickListener);

		encryptionSettingsLayout = (LinearLayout) rootView.findViewById(R.id.encryptionSettings);
		encryptionSettingsLayout.setOnClickListener(clickListener);

		licensesText = (TextView) rootView.findViewById(R.id.fragment_settings_open_source_licenses);
		licensesText.setOnClickListener(clickListener);

		expandMoreOptionsText = (TextView) rootView.findViewById(R.id.expandMoreOptionsText);
		expandMoreOptionsText.setOnClickListener(clickListener);
		// The label gets both listeners: the touch listener paints the highlight and returns
		// false, and then the click listener toggles the switch.
		expandMoreOptionsText.setOnTouchListener(new ExpandMoreTouchListener(this));

		expandMoreBackground = (LinearLayout) rootView.findViewById(R.id.expandMoreOptionsBackground);

		showDefaultItemsLayout = (LinearLayout) rootView.findViewById(R.id.showDefaultItemsLinear);
		showDefaultItemsLayout.setOnClickListener(clickListener);
		showDefaultItemsLayout.setOnTouchListener(new ShowDefaultItemsTouchListener2(this));

		showDefaultItemsBackground = (LinearLayout) rootView.findViewById(R.id.showDefaultItemsBackground);

		loginWithoutClickSwitch = (Switch) rootView.findViewById(R.id.loginWithoutClicking);
		loginWithoutClickSwitch.setOnClickListener(clickListener);
		loginWithoutClickText = (TextView) rootView.findViewById(R.id.loginWithoutClickingText);
		loginWithoutClickText.setOnClickListener(clickListener);
		loginWithoutClickText.setOnTouchListener(new LoginWithoutClickTouchListener(this));

		loginWithoutClickBackground = (LinearLayout) rootView.findViewById(R.id.loginWithoutClickingBackground);

		// This local preferences object shadows the field and reads the same "PasswordCreator"
		// file.
		final SharedPreferences preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
		expandMoreOptionsSwitch.setChecked(preferences.getBoolean("expand_more_options", false));
		showDefaultItemsSwitch.setChecked(preferences.getBoolean("show_default_items", false));
		// Every switch shows off until its preference has been stored.
		loginWithoutClickSwitch.setChecked(preferences.getBoolean("login_without_click", false));


		showPasswordMethodsLayout = (LinearLayout) rootView.findViewById(R.id.showPasswordMethods);
		showPasswordMethodsLayout.setOnClickListener(clickListener);

		showPasswordMethodText = (TextView) rootView.findViewById(R.id.show_password_method);

		defaultLoginLayout = (LinearLayout) rootView.findViewById(R.id.fragment_settings_ll_default_login_to);
		defaultLoginLayout.setOnClickListener(clickListener);

		defaultLoginText = (TextView) rootView.findViewById(R.id.fragment_settings_tv_default_login_to);

		// Runs only after both label views have been found, because updateLabels writes to them.
		updateLabels();


		PackageInfo pInfo;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			// Shows the installed versionName. If the package lookup fails, the stack trace is
			// printed and the text keeps its layout value.
			versionText.setText("Version: " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Request the storage permission when it has not been granted yet
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				getActivity().requestPermissions(
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PasswordCreatorActivity.PERMISSION_REQUEST_CODE_WRITE);

			} else {

				getActivity().requestPermissions(
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PasswordCreatorActivity.PERMISSION_REQUEST_CODE_WRITE);
			}
		}
		return rootView;
	}

}
