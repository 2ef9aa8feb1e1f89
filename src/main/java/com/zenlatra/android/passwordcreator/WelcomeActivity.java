/*
 * First-run setup screen, started by the main activity with request code 1. It prepares the
 * database helper and DatabaseManager, stores is_passphrase as true by default, and steps through
 * pages held in a ViewFlipper with fade animations. The fields are package-visible, so the
 * separate listener classes wired at the end of onCreate can read the inputs and move between
 * pages.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zenlatra.android.passwordcreator.database.DatabaseManager;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.views.floatingactionbutton.FloatingActionButton;

public class WelcomeActivity extends AppCompatActivity {

    SharedPreferences.Editor prefsEditor;
    RelativeLayout buttonsLayout;
    TextView incorrectText, pinLongerText;
    EditText pinInput, pinRepeatInput;
    ViewFlipper viewFlipper;
    CheckBox showPasswordCheckBox;
    ProgressDialog progressDialog;
    PasswordDatabaseHelper database;
    private SharedPreferences prefs;
    private Button nextButton;
    private LinearLayout nextLayout;
    private FloatingActionButton nextFab;
    private ImageButton previousButton;
    private ToggleButton passwordTypeToggle;

    /**
     * While buttonsLayout is visible, back hides it and flips to the previous page instead of
     * leaving. Only when it is hidden does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (this.buttonsLayout.getVisibility() == View.VISIBLE) {
            this.buttonsLayout.setVisibility(View.GONE);
            viewFlipper.showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Prepare the database
        database = new PasswordDatabaseHelper(getApplicationContext());
        // DatabaseManager is initialized with this helper before any listener is attached, so
        // clicks can already use it.
        DatabaseManager.initialize(database);

        prefs = getSharedPreferences("PasswordCreator", android.content.Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Written as true and applied at once; PassphraseCheckListener on the toggle gets this
        // activity and can change it.
        prefsEditor.putBoolean("is_passphrase", true);
        prefsEditor.apply();
        viewFlipper = ((ViewFlipper) findViewById(R.id.viewFlipper));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setTextColor(getResources().getColor(R.color.white));
        buttonsLayout = (RelativeLayout) findViewById(R.id.buttonsRelative);
        nextLayout = (LinearLayout) findViewById(R.id.nextLinear);
        nextFab = (FloatingActionButton) findViewById(R.id.fabNext);
        previousButton = (ImageButton) findViewById(R.id.previous);
        passwordTypeToggle = (ToggleButton) findViewById(R.id.activity_welcome_tb_password_type);

        // The listener receives the activity, so it can reach the pin fields and preferences.
        passwordTypeToggle.
                setOnCheckedChangeListener(new PassphraseCheckListener(this));

        incorrectText = (TextView) findViewById(R.id.incorrect);
        pinLongerText = (TextView) findViewById(R.id.pinlonger);
        pinInput =
                (EditText) findViewById(R.id.pin);
        pinRepeatInput =
                (EditText) findViewById(R.id.pinRepeat);
        showPasswordCheckBox =
                (CheckBox) findViewById(R.id.digitsAdjacents);
        showPasswordCheckBox.setOnClickListener(new ShowPasswordClickListener(this));
        // The next layout and the next FAB get different listener classes, so the two taps can do
        // different things.
        nextLayout.setOnClickListener(new WelcomeLoginClickListener(this));
        nextFab.setOnClickListener(new NextClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
    }
}
