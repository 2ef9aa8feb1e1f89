/*
 * Shows the PIN entry screen and, once the PIN checks out, sets the session key and opens the
 * screen chosen in newInstance. The login button and Enter run a LoginTask in the background; with
 * login_without_click on, the text watcher calls checkPin directly on each edit. Both paths read
 * the same preferences and database helper, write AppSettings.secretKey, move an old DES-checked
 * PIN to the salted scheme on first success, and finish in navigateAfterLogin.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.database.DatabaseManager;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.crypto.Crypto;
import com.zenlatra.android.passwordcreator.crypto.StringCipher;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class LoginFragment extends Fragment {
    
    
	private static final String TAG = LoginFragment.class.getSimpleName();

	/**
	 * Opened in onCreate and read both by checkPin and by LoginTask from its worker thread.
	 */
	PasswordDatabaseHelper database;
	/**
	 * Package-private so the listeners and LoginTask can read and restyle the field, warning text
	 * and checkbox.
	 */
	EditText pinField;
	TextView incorrectText;
	CheckBox showPasswordCheckBox;
	private FragmentStack fragmentStack;

	/**
	 * Created and shown by LoginTask.onPreExecute and dismissed in its handleResult; checkPin
	 * never touches it.
	 */
	ProgressDialog progressDialog;

	/**
	 * With the login_without_click preference true, each edit that leaves non-empty text runs
	 * checkPin synchronously on the UI thread, so every typed character is a full login attempt.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// The length check also keeps the setText call in navigateAfterLogin from checking the
			// cleared field.
			if (s.length() > 0 && getActivity().getSharedPreferences("PasswordCreator",
					Context.MODE_PRIVATE).getBoolean("login_without_click", false)) {
				checkPin(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}

	};

	View.OnClickListener loginClickListener = new LoginClickListener(this);

	
	public LoginFragment() {
		super();
	}

	/**
	 * Bundle fragment in which the user wants to go after successful login.
	 * @param where   the menu item which should be opened after successful
	 *                login.
	 * @return        new LoginFragment instance with updated arguments
	 */
	public static LoginFragment newInstance(int where) {
		// navigateAfterLogin reads where_login through getArguments(), so a fragment made with the
		// bare constructor has no arguments to read.
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		args.putInt("where_login", where);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This is called from onPostExecute in the LoginTask.
	 * 
	 * @param result    the entered PIN
	 */
	void checkPin(String result) {
		boolean verification;
		// An empty PIN is rejected at once, before preferences or the database are read; a null
		// result skips this check and goes on to verification.
		if (result != null && result.length() <= 0) {
			pinField.setBackgroundResource(R.drawable.edittext_incorrect);
			incorrectText.setVisibility(View.VISIBLE);
		} else {
			SharedPreferences sp;
			sp = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
			// Until is_pin_updated_to_aes is set, the PIN is checked with the older DES scheme
			// against manager_pin; on success new key data is stored, entries are re-encrypted and
			// the flag is set.
			if(!sp.getBoolean("is_pin_updated_to_aes", false)) {
				verification = false;
				String decrypted_pin = StringCipher.decryptDes(result, sp.getString("manager_pin", ""));
				if (decrypted_pin != null) {
					decrypted_pin = StringCipher.decryptDes(result, sp.getString("manager_pin", ""));
					if (decrypted_pin != null) {
						verification = decrypted_pin.equals(StringCipher.xorString("", 2314));
						
					}
				}
				if(verification) {
					try {
						// A fresh salt is made for each migration; its Base64 text is both the
						// derivation input and the stored util1 value, so the key can be derived
						// again later.
						String b64salt = Crypto.toBase64(Crypto.generateSalt());
						AppSettings.secretKey = Crypto.deriveKey(result, b64salt);
						// Rows are inserted when none exist and overwritten when one to three
						// exist; any other count writes nothing, yet re-encryption and the flag
						// still follow.
						long count = database.countUtils();
						if(count == 0) {
							database.insertUtil1(b64salt);
							database.insertUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							database.insertUtil3("10000");
						} else if(count == 1){
							database.setUtil1(b64salt);
							database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							database.setUtil3("10000");
						} else if(count == 2){
							database.setUtil1(b64salt);
							database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							database.setUtil3("10000");
						} else if(count == 3){
							database.setUtil1(b64salt);
							database.setUtil2(StringCipher.encrypt(StringCipher.xorString("", 14324)));
							database.setUtil3("10000");
						}
						// The flag is written only after re-encryption returns; if any step in
						// this block throws a security or encoding exception it is just printed,
						// verification stays true from the DES check and login proceeds, but the
						// flag stays false so migration runs again next time.
						database.reencryptAll(result);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("is_pin_updated_to_aes", true);
						editor.apply();
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else { // new AES encryption used
			    try {
					// Re-derives the key from the PIN, the stored salt in util1 and the number
					// stored in util3, then accepts the PIN only when util2 decrypts to the
					// expected check string.
					AppSettings.secretKey = Crypto.deriveKey(result, database.getUtil1(), Integer.parseInt(database.getUtil3()));
					verification = StringCipher.decrypt(database.getUtil2()).equals(StringCipher.xorString("", 2314));
				} catch (GeneralSecurityException e) {
					e.printStackTrace();
					verification = false;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					verification = false;
				}
			}
			if (verification) {
				AppUtils.showKeyboard();
				navigateAfterLogin();
				pinField.setBackgroundResource(R.drawable.edittext_default);
				incorrectText.setVisibility(View.GONE);
			} else {
				pinField.setBackgroundResource(R.drawable.edittext_incorrect);
				incorrectText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * If PIN verification has been successful, starts a new fragment as
	 * specified by user's selection where_login and clears the PIN field.
	 * 
	 */
	final void navigateAfterLogin() {
		// Cases 1 and 2 replace this fragment; case 4 adds settings on top and puts the
		// transaction on the back stack, so Back returns here. Any other value opens nothing but
		// still clears the field and hides the keyboard.
		int where_login = getArguments().getInt("where_login");
		switch (where_login) {
		case 1:
			fragmentStack.push(where_login, "GeneratorFragment_v21");
			((PasswordCreatorActivity) getActivity()).generatorSelected = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getFragmentManager().beginTransaction()
					.replace(R.id.fragment, GeneratorFragment2.newInstance(),
						"GeneratorFragment_v21").commit();
			} else {
				getFragmentManager().beginTransaction()
					.replace(R.id.fragment, GeneratorFragment.newInstance(),
						"GeneratorFragment_v21").commit();
			}
			break;
		case 2:
			fragmentStack.push(where_login, "ManagerFragment");
            getFragmentManager().beginTransaction()
				.replace(R.id.fragment, PasswordManagerFragment.newInstance(),
					"ManagerFragment").commit();
			break;
		case 4:
			fragmentStack.push(where_login, "SettingsFragment_v21");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// The entered PIN is handed to the settings fragment here, before the field is
				// cleared at the end of this method, so that order must stay.
				getFragmentManager().beginTransaction()
					.add(R.id.fragment, SettingsFragment2.newInstance(pinField.getText().toString()),
						"SettingsFragment")
						.addToBackStack("SettingsFragment_v21").commit();
			} else {
				getFragmentManager().beginTransaction()
					.add(R.id.fragment, SettingsFragment.newInstance(pinField.getText().toString()),
						"SettingsFragment")
						.addToBackStack("SettingsFragment").commit();
			}
			break;
		default:
		}
		// Clearing the field fires the text watcher with empty text, which it ignores; the soft
		// keyboard is then hidden with the field's window token.
		pinField.setText("");
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
	}


	/**
	 * Updates pinField InputType
	 */
	public void updateInputType() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
			"PasswordCreator", Context.MODE_PRIVATE);
		// Passphrase mode is the default when the preference is absent; otherwise the field
		// accepts only digits, masked as a numeric password.
		if (preferences.getBoolean("is_passphrase", true)) {
			pinField.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pinField.setTypeface(Typeface.MONOSPACE);
		} else {
			pinField.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			pinField.setTypeface(Typeface.MONOSPACE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		database = new PasswordDatabaseHelper(getActivity());
		DatabaseManager.initialize(database);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;
		if (enter) {
			anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enter);
		} else {
			anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.exit);
		}
		// Whether entering or leaving, AppUtils.showKeyboard runs when the transition animation
		// ends.
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtils.showKeyboard();
			}
		});
		return anim;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentStack = new FragmentStack(null);
		View rootView = inflater.inflate(R.layout.fragment_login, container,
			false);
		Button loginButton = (Button) rootView.findViewById(R.id.login);
		loginButton.setOnClickListener(loginClickListener);
		pinField = (EditText) rootView.findViewById(R.id.pin);
		pinField.setOnKeyListener(new EnterKeyListener(this, loginButton));
		pinField.addTextChangedListener(textWatcher);
		incorrectText = (TextView) rootView.findViewById(R.id.incorrect);
		showPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.digitsAdjacents);
		showPasswordCheckBox.setOnClickListener(new ShowPasswordListener(this));
		// Input type is applied here and again in onStart and onResume, so a passphrase setting
		// changed elsewhere shows up when the user returns.
		updateInputType();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateInputType();
	}

	@Override
	public void onStart() {
		super.onStart();
		updateInputType();
	}

}
