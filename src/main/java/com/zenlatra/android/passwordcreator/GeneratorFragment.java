/*
 * Runs the password generator screen. onCreateView inflates the layout, finds the controls and
 * wires them to listener classes that each receive this fragment. It then restores the character
 * lists, toggles, length and last password from the "PasswordCreator" shared preferences. The
 * listeners read and write this fragment's package-visible fields directly, so the value arrays,
 * expansion flags and widgets are state they all share. onPause writes that state back to the same
 * preferences for the next onCreateView to read, while helper methods animate the option panels
 * and arrows and turn a strength score into a rating image.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;
import com.zenlatra.android.passwordcreator.util.PasswordGenerator;
import com.zenlatra.android.passwordcreator.views.floatingactionbutton.FloatingActionButton;

public class GeneratorFragment extends Fragment
{
    /**
     * Current character lists, one entry per space-separated token. They start as the AppSettings
     * defaults, are replaced from preferences in onCreateView and by ResetButtonListener, and are
     * joined back with spaces in onPause.
     */
    String[] specialValues;
    String[] digitsValues;
    String[] lowercaseValues;
    String[] uppercaseValues;
    String[] myValues;
    ScrollView scrollView;
    /**
     * Repeat and adjacent check boxes for each list; all ten share repeatsListener.
     */
    CheckBox uppercaseRepeatsBox;
    CheckBox lowercaseRepeatsBox;
    CheckBox digitsRepeatsBox;
    CheckBox specialRepeatsBox;
    CheckBox myRepeatsBox;
    CheckBox uppercaseAdjacentsBox;
    CheckBox lowercaseAdjacentsBox;
    CheckBox digitsAdjacentsBox;
    CheckBox specialAdjacentsBox;
    CheckBox myAdjacentsBox;
    /**
     * Per-list enable toggles. Their states are saved in onPause and restored with defaults of on
     * for digits, lowercase and uppercase and off for special and my.
     */
    ToggleButton myToggle;
    ToggleButton specialToggle;
    EditText lowercaseEdit;
    EditText uppercaseEdit;
    EditText specialEdit;
    EditText digitsEdit;
    EditText myEdit;
    ToggleButton lowercaseToggle;
    ToggleButton uppercaseToggle;
    ToggleButton digitsToggle;
    /**
     * Shows the generated password. Its text is copied on long press, restored from
     * "password_saved", and saved in onPause only when it is not empty.
     */
    EditText passwordField;
    /**
     * Text form of the length, kept beside lengthSeekBar; onPause parses it into
     * "password_length".
     */
    EditText passwordLengthEdit;
    /**
     * All five spinners share one adapter built from the adjacentsArray resource.
     */
    Spinner uppercaseRepeatSpinner;
    Spinner lowercaseRepeatSpinner;
    Spinner specialRepeatSpinner;
    Spinner digitsRepeatSpinner;
    Spinner myRepeatSpinner;
    /**
     * Collapsible option panels sized by expandView and collapseView, with matching arrows turned
     * by animateArrowExpand and animateArrowCollapse.
     */
    View myPanel;
    View specialPanel;
    View lowercasePanel;
    View uppercasePanel;
    View digitsPanel;
    ImageView digitsArrow;
    ImageView lowercaseArrow;
    ImageView uppercaseArrow;
    ImageView myArrow;
    ImageView specialArrow;
    LinearLayout additionalOptions;
    SeekBar lengthSeekBar;
    private ImageView rateImage;
    String generatedPassword;
    /**
     * Returned by getSavedId and passed with the password to AddPasswordFragment.
     */
    long savedId;
    /**
     * Database helper created anew on each onCreateView with the application context.
     */
    PasswordDatabaseHelper store;
    /**
     * Whether the additional options block is open; forced true on tablets and saved as
     * "is_more_expanded" in onPause.
     */
    boolean moreExpanded = false;
    /**
     * Read from "show_default_items"; when false, onCreateView overwrites the list fields with the
     * default string resources after restoring them.
     */
    boolean showDefaults = false;
    /**
     * Open state of each per-list panel; all start closed on a new instance.
     */
    boolean digitsExpanded = false;
    boolean uppercaseExpanded = false;
    boolean lowercaseExpanded = false;
    boolean specialExpanded = false;
    boolean myExpanded = false;
    /**
     * Created in onCreate with a null argument; gets an entry with a numeric code and tag before
     * each dialog transaction.
     */
    private FragmentStack fragmentStack;
    /**
     * Length limits used by styleEditText: the editable limit comes from "max_length_show"
     * (default 300), the read-only one from "min_length_show" (default 7).
     */
    private InputFilter[] maxLengthFilters;
    private InputFilter[] minLengthFilters;

    /**
     * Each listener is created once per fragment and attached to several views, so the reset
     * listener, for example, tells the buttons apart by the clicked view's id.
     */
    View.OnClickListener expandListener = new ExpandToggleClickListener(this);
    View.OnClickListener moreOptionsListener = new ExpandScrollClickListener(this);
    View.OnClickListener repeatsListener = new RepeatAdjacentCheckListener(this);

    View.OnClickListener generateListener = new GeneratePasswordClickListener(this);

    View.OnClickListener resetListener = new ResetButtonListener(this);

    /**
     * Takes no arguments; all state comes from preferences in onCreateView.
     */
    public static GeneratorFragment newInstance()
    {
        return new GeneratorFragment();
    }

    // Switches a character list field between its editable and its read-only look
    final void styleEditText(EditText editText, boolean editable)
    {
        // The filter arrays are assigned only in onCreateView, so this must be called after it.
        // With inline editing an editable field takes focus and the keyboard directly. Without it,
        // the field stays unfocusable even when editable, and a tap goes to an
        // EditableListsClickListener instead.
        if (AppSettings.isPremium)
        {
            if (editable)
            {
                editText.setBackgroundResource(R.drawable.edit_text_blue);
                editText.setFilters(maxLengthFilters);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.setOnClickListener(null);
            }
            else
            {
                editText.setBackgroundResource(R.drawable.edittext_generator);
                editText.setFilters(minLengthFilters);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setInputType(InputType.TYPE_NULL);
                // A tap on a read-only field is handled like a tap on its expand row, which shares
                // this listener.
                editText.setOnClickListener(expandListener);
            }
        }
        else if (editable)
        {
            editText.setBackgroundResource(R.drawable.edit_text_blue);
            editText.setFilters(maxLengthFilters);
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setOnClickListener(new EditableListsClickListener(this));
        }
        else
        {
            editText.setBackgroundResource(R.drawable.edittext_generator);
            editText.setFilters(minLengthFilters);
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.setInputType(InputType.TYPE_NULL);
            editText.setOnClickListener(expandListener);
        }
    }

    /**
     * Plays rotate_arrow_expand on the arrow; getActivity() must be non-null, so only call it
     * while attached.
     */
    void animateArrowExpand(ImageView imageView)
    {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_arrow_expand);

        imageView.startAnimation(animation);
    }

    void updateStrengthIndicator(String password)
    {
        // Maps the score to six bands: 0 empty, 1–39 weak, 40–59 average, 60–74 better, 75–84
        // good, 85 and up strong. For example, a score of 62 shows rate_better, and a negative
        // score matches no branch and leaves the image as it was.
        int strength = PasswordGenerator.passwordStrength(password);
        if (strength == 0)
            rateImage.setBackgroundResource(R.drawable.rate_empty);
        else if ((strength > 0) && (strength < 40))
            rateImage.setBackgroundResource(R.drawable.rate_weak);
        else if ((strength >= 40) && (strength < 60))
            rateImage.setBackgroundResource(R.drawable.rate_average);
        else if ((strength >= 60) && (strength < 75))
            rateImage.setBackgroundResource(R.drawable.rate_better);
        else if ((strength >= 75) && (strength < 85))
            rateImage.setBackgroundResource(R.drawable.rate_good);
        else if (strength >= 85)
            rateImage.setBackgroundResource(R.drawable.rate_strong);
    }

    /**
     * Puts the separator only between items, so {"a","b","c"} with " " gives "a b c", a single
     * item comes back unchanged and an empty array gives "". It pairs with split(" ") in
     * onCreateView, so "0 1 2" becomes {"0","1","2"} and joins back to the same string.
     */
    static String join(String[] array, String separator)
    {
        String res = "";
        if (array.length > 0)
        {
            res = array[0];
            for (int i = 1; i < array.length; i++)
                res = res + separator + array[i];
        }
        return res;
    }


    /**
     * Plays rotate_arrow_collapse on the arrow; like the expand version it needs an attached
     * activity.
     */
    final void animateArrowCollapse(ImageView imageView)
    {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_arrow_collapse);

        imageView.startAnimation(animation);
    }

    /**
     * Measures the panel at its parent's exact width with unbounded height to learn its full
     * height, then animates it from 0 up to that height over 250 ms. The parent must already be
     * laid out, since a parent width of 0 would measure the panel at zero width.
     */
    static void expandView(View panel)
    {
        panel.measure(View.MeasureSpec.makeMeasureSpec(((View) panel.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = panel.getMeasuredHeight();

        // Height is set to 0 before the panel becomes visible so it does not appear at full size
        // before the animation's first frame.
        panel.getLayoutParams().height = 0;
        panel.setVisibility(View.VISIBLE);
        ExpandAnimation expandanimation = new ExpandAnimation(panel, targetHeight);
        expandanimation.setDuration(250L);
        panel.startAnimation(expandanimation);
    }

    /**
     * Unlike expandView it does not measure again, so it shrinks from the height of the last
     * measure pass, which the panel needs to have had, for example from layout or expandView.
     */
    static void collapseView(View panel)
    {
        int finalHeight = panel.getMeasuredHeight();
        CollapseAnimation collapseAnimation = new CollapseAnimation(panel, finalHeight);
        collapseAnimation.setDuration(250L);
        panel.startAnimation(collapseAnimation);
    }

    /**
     * Makes the fields refer to the AppSettings arrays themselves, not copies. onCreateView calls
     * this before reading preferences so the defaults can serve as the fallback strings.
     */
    private void resetDefaults()
    {
        specialValues = AppSettings.defaultSpecialCharacters;
        digitsValues = AppSettings.defaultDigits;
        lowercaseValues = AppSettings.defaultLowercase;
        myValues = AppSettings.defaultMy;
        uppercaseValues = AppSettings.defaultUppercase;
    }

    /**
     * Pushes code 13 onto fragmentStack, then adds an InformationDialogFragment with the
     * editable_lists text into R.id.content on the back stack under "Dialog", so Back removes it.
     */
    void showEditableListsDialog()
    {
        fragmentStack.push(13, "Dialog");
        Fragment dialogFragment = InformationDialogFragment.newInstance(getString(R.string.editable_lists));
        FragmentManager fragTrans = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fragTrans.beginTransaction();
        trans.add(R.id.content, dialogFragment, "Information dialog");
        trans.addToBackStack("Dialog");
        trans.commit();
    }

    /**
     * Wraps the field's current text, which may be empty, in a new Password.
     */
    public Password getPasswordText()
    {
        return new Password(passwordField.getText().toString());
    }

    public long getSavedId()
    {
        return savedId;
    }


    /**
     * Turns on this fragment's options menu and creates the stack used to tag the dialogs it
     * opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fragmentStack = new FragmentStack(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops any items already in the menu, so only the generator menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_generator_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        store = new PasswordDatabaseHelper(getActivity().getApplicationContext());

        View rootView = inflater.inflate(R.layout.fragment_generator, container, false);
        // Defaults must be in the arrays before preferences are read, because they are joined to
        // make the getString fallbacks below.
        resetDefaults();
        scrollView = rootView.findViewById(R.id.scrollViewGenerator);

        digitsEdit = rootView.findViewById(R.id.etDigits);
        digitsEdit.setOnClickListener(expandListener);
        // Each list field gets its own SavePreferenceWatcher bound to that field.
        digitsEdit.addTextChangedListener(new SavePreferenceWatcher(this, digitsEdit));
        lowercaseEdit = rootView.findViewById(R.id.etLowercase);
        lowercaseEdit.setOnClickListener(expandListener);
        lowercaseEdit.addTextChangedListener(new SavePreferenceWatcher(this, lowercaseEdit));
        uppercaseEdit = rootView.findViewById(R.id.etUppercase);
        uppercaseEdit.setOnClickListener(expandListener);
        uppercaseEdit.addTextChangedListener(new SavePreferenceWatcher(this, uppercaseEdit));
        specialEdit = rootView.findViewById(R.id.etSpecialCharacters);
        specialEdit.setOnClickListener(expandListener);
        specialEdit.addTextChangedListener(new SavePreferenceWatcher(this, specialEdit));
        myEdit = rootView.findViewById(R.id.etMy);
        myEdit.setOnClickListener(expandListener);
        myEdit.addTextChangedListener(new SavePreferenceWatcher(this, myEdit));

        passwordLengthEdit = rootView.findViewById(R.id.passwordLength);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.adjacentsArray, R.layout.spinner_item);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_generator);
        digitsRepeatSpinner = (rootView.findViewById(R.id.spDigitsCountRepeats));
        digitsRepeatSpinner.setAdapter(adapter);
        uppercaseRepeatSpinner = (rootView.findViewById(R.id.spUppercaseCountRepeats));
        uppercaseRepeatSpinner.setAdapter(adapter);
        lowercaseRepeatSpinner = (rootView.findViewById(R.id.spLowercaseCountRepeats));
        lowercaseRepeatSpinner.setAdapter(adapter);
        specialRepeatSpinner = (rootView.findViewById(R.id.spSpecialCharactersCountRepeats));
        specialRepeatSpinner.setAdapter(adapter);
        myRepeatSpinner = (rootView.findViewById(R.id.spMyCountRepeats));
        myRepeatSpinner.setAdapter(adapter);

        // One resetListener serves all five reset buttons and switches on the button id.
        ImageButton resetDigitsButton = rootView.findViewById(R.id.resetDigits);
        resetDigitsButton.setOnClickListener(resetListener);
        ImageButton resetLowercaseButton = rootView.findViewById(R.id.resetLowercase);
        resetLowercaseButton.setOnClickListener(resetListener);
        ImageButton resetUppercaseButton = rootView.findViewById(R.id.resetUppercase);
        resetUppercaseButton.setOnClickListener(resetListener);
        ImageButton resetSpecialButton = rootView.findViewById(R.id.resetSpecialCharacters);
        resetSpecialButton.setOnClickListener(resetListener);
        ImageButton resetMyButton = rootView.findViewById(R.id.resetMy);
        resetMyButton.setOnClickListener(resetListener);

        passwordField = rootView.findViewById(R.id.password);
        // Long press copies the password; the watcher reacts to its text changing.
        passwordField.setOnLongClickListener(new PasswordLongClickListener(this));
        passwordField.addTextChangedListener(new PasswordTextSizeWatcher(this));

        lengthSeekBar = rootView.findViewById(R.id.sbPasswordLength);
        // The seek bar and the length text each have a listener, and both are restored below from
        // the same "password_length" key so they start out agreeing.
        lengthSeekBar
                .setOnSeekBarChangeListener(new LengthSeekBarListener(this));
        passwordLengthEdit.addTextChangedListener(new LengthTextWatcher(this));

        digitsArrow = rootView.findViewById(R.id.expandArrowDigits);
        uppercaseArrow = rootView.findViewById(R.id.expandArrowUppercase);
        lowercaseArrow = rootView.findViewById(R.id.expandArrowLowercase);
        specialArrow = rootView.findViewById(R.id.expandArrowSpecial);
        myArrow = rootView.findViewById(R.id.expandArrowMy);

        // One LinearLayout variable is reused for each list's expand row, and every row shares
        // expandListener.
        LinearLayout buttons = rootView.findViewById(R.id.expandDigits);
        buttons.setOnClickListener(expandListener);

        digitsPanel = rootView.findViewById(R.id.digitsOptions);
        buttons = rootView.findViewById(R.id.expandUppercase);
        buttons.setOnClickListener(expandListener);
        uppercasePanel = rootView.findViewById(R.id.uppercaseOptions);
        buttons = rootView.findViewById(R.id.expandLowercase);

        buttons.setOnClickListener(expandListener);
        lowercasePanel = rootView.findViewById(R.id.lowercaseOptions);

        buttons = rootView.findViewById(R.id.expandSpecial);
        buttons.setOnClickListener(expandListener);
        specialPanel = rootView.findViewById(R.id.specialOptions);

        buttons = rootView.findViewById(R.id.expandMy);
        buttons.setOnClickListener(expandListener);
        myPanel = rootView.findViewById(R.id.myOptions);

        LinearLayout moreOptionsButton = rootView.findViewById(R.id.expandMore);
        moreOptionsButton.setOnClickListener(moreOptionsListener);
        additionalOptions = rootView.findViewById(R.id.additionalOptions);

        digitsToggle = rootView.findViewById(R.id.tbDigits);
        uppercaseToggle = rootView.findViewById(R.id.tbUppercase);
        lowercaseToggle = rootView.findViewById(R.id.tbLowercase);
        specialToggle = rootView.findViewById(R.id.tbSpecialCharacters);
        myToggle = rootView.findViewById(R.id.tbMy);

        FloatingActionButton makePasswordButton = rootView.findViewById(R.id.fabgenerate);
        makePasswordButton.setOnClickListener(generateListener);

        rateImage = rootView.findViewById(R.id.passwordRate);

        digitsRepeatsBox = rootView.findViewById(R.id.digitsRepeats);
        digitsRepeatsBox.setOnClickListener(repeatsListener);
        lowercaseRepeatsBox = rootView.findViewById(R.id.lowercaseRepeats);
        lowercaseRepeatsBox.setOnClickListener(repeatsListener);
        uppercaseRepeatsBox = rootView.findViewById(R.id.uppercaseRepeats);
        uppercaseRepeatsBox.setOnClickListener(repeatsListener);
        specialRepeatsBox = rootView.findViewById(R.id.specialCharactersRepeats);
        specialRepeatsBox.setOnClickListener(repeatsListener);
        myRepeatsBox = rootView.findViewById(R.id.myRepeats);
        myRepeatsBox.setOnClickListener(repeatsListener);
        digitsAdjacentsBox = rootView.findViewById(R.id.digitsAdjacents);
        digitsAdjacentsBox.setOnClickListener(repeatsListener);
        lowercaseAdjacentsBox = rootView.findViewById(R.id.lowercaseAdjacents);
        lowercaseAdjacentsBox.setOnClickListener(repeatsListener);
        uppercaseAdjacentsBox = rootView.findViewById(R.id.uppercaseAdjacents);
        uppercaseAdjacentsBox.setOnClickListener(repeatsListener);
        specialAdjacentsBox = rootView.findViewById(R.id.specialCharactersAdjacents);
        specialAdjacentsBox.setOnClickListener(repeatsListener);
        myAdjacentsBox = rootView.findViewById(R.id.myAdjacents);
        myAdjacentsBox.setOnClickListener(repeatsListener);

        // On tablets the additional options are always shown
        if (AppUtils.isTablet(getActivity()))
        {
            moreExpanded = true;
            SharedPreferences preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
            // Writing both flags opens the block now and on later starts; onPause later overwrites
            // is_more_expanded from moreExpanded.
            preferences.edit().putBoolean("expand_more_options", true).putBoolean("is_more_expanded", true).apply();
        }
        // Same preferences file that the tablet branch and onPause use.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);

        if (sharedPrefs != null)
        {
            // Each list is restored by splitting the stored string on single spaces, falling back
            // to the joined defaults; for example a stored "0 1 2" gives {"0","1","2"}. The field
            // then shows the list joined again.
            digitsValues = sharedPrefs.getString("digits", join(digitsValues, " ")).split(" ");
            digitsEdit.setText(join(digitsValues, " "));
            lowercaseValues = sharedPrefs.getString("lowercase", join(lowercaseValues, " ")).split(" ");
            lowercaseEdit.setText(join(lowercaseValues, " "));
            uppercaseValues = sharedPrefs.getString("uppercase", join(uppercaseValues, " ")).split(" ");
            uppercaseEdit.setText(join(uppercaseValues, " "));
            specialValues = sharedPrefs.getString("special_characters", join(specialValues, " ")).split(" ");
            specialEdit.setText(join(specialValues, " "));
            myValues = sharedPrefs.getString("my", join(myValues, " ")).split(" ");
            myEdit.setText(join(myValues, " "));

            passwordField.setText(sharedPrefs.getString("password_saved", ""));
            // Length defaults to 8 and goes to both the text field and the seek bar.
            passwordLengthEdit.setText(Integer.toString(sharedPrefs.getInt("password_length", 8)));
            lengthSeekBar.setProgress(sharedPrefs.getInt("password_length", 8));
            digitsToggle.setChecked(sharedPrefs.getBoolean("digits_toggle", true));
            lowercaseToggle.setChecked(sharedPrefs.getBoolean("lowercase_toggle", true));
            uppercaseToggle.setChecked(sharedPrefs.getBoolean("uppercase_toggle", true));
            specialToggle.setChecked(sharedPrefs.getBoolean("special_characters_toggle", false));
            myToggle.setChecked(sharedPrefs.getBoolean("my_toggle", false));
            showDefaults = sharedPrefs.getBoolean("show_default_items", false);
            // With defaults hidden, these setText calls replace the restored list text just set
            // above with the default string resources.
            if (!showDefaults)
            {
                digitsEdit.setText(getString(R.string.digits_default));
                uppercaseEdit.setText(getString(R.string.uppercase_default));
                lowercaseEdit.setText(getString(R.string.lowercase_default));
                specialEdit.setText(getString(R.string.special_characters_default));
                myEdit.setText(getString(R.string.my_default));
            }

            maxLengthFilters = new InputFilter[] { new InputFilter.LengthFilter(sharedPrefs.getInt("max_length_show", 300)) };
            minLengthFilters = new InputFilter[] { new InputFilter.LengthFilter(sharedPrefs.getInt("min_length_show", 7)) };

            // When the options panel is shown, the "more" button is hidden.
            if (sharedPrefs.getBoolean("expand_more_options", false))
            {
                additionalOptions.setVisibility(View.VISIBLE);
                moreOptionsButton.setVisibility(View.GONE);
            }
            else
            {
                additionalOptions.setVisibility(View.GONE);
                moreOptionsButton.setVisibility(View.VISIBLE);
            }

            // This overrides the block above: if true, the options are shown even when
            // expand_more_options is false.
            if (sharedPrefs.getBoolean("is_more_expanded", false))
            {
                moreExpanded = true;
                additionalOptions.setVisibility(View.VISIBLE);
                moreOptionsButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean superMethod = false;
        switch (item.getItemId())
        {
            // The add item pushes code 10, then opens AddPasswordFragment in R.id.content with the
            // password and saved id of the fragment in R.id.fragment, and 0 as the third argument.
            case com.zenlatra.android.passwordcreator.R.id.menu_fragment_generator_add:
                fragmentStack.push(10, "AddPasswordDialogFragment");

                // On API 21 and up the fragment in R.id.fragment is read as a GeneratorFragment2,
                // otherwise as a GeneratorFragment; after that both branches build the same
                // transaction.
                if(Build.VERSION.SDK_INT >= 21){
                    GeneratorFragment2 genFragment = (GeneratorFragment2) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);

                    Fragment dialogFragment = AddPasswordFragment.newInstance(genFragment.getPasswordText(), genFragment.getSavedId(), 0);
                    FragmentManager fragTrans = getActivity().getSupportFragmentManager();
                    FragmentTransaction trans = fragTrans.beginTransaction();
                    trans.add(R.id.content, dialogFragment, "Add password");
                    trans.addToBackStack("Dialog");
                    trans.commit();
                }
                else{
                    GeneratorFragment genFragment = (GeneratorFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);

                    Fragment dialogFragment = AddPasswordFragment.newInstance(genFragment.getPasswordText(), genFragment.getSavedId(), 0);
                    FragmentManager fragTrans = getActivity().getSupportFragmentManager();
                    FragmentTransaction trans = fragTrans.beginTransaction();
                    trans.add(R.id.content, dialogFragment, "Add password");
                    trans.addToBackStack("Dialog");
                    trans.commit();
                }
                // Returning true marks the item as handled; other ids go to the superclass.
                superMethod = true;
                break;
            default:
                superMethod = super.onOptionsItemSelected(item);
        }
        return superMethod;
    }

    /**
     * Writes the lists, length, toggles and expanded flag back to the preferences that
     * onCreateView reads; apply() saves them asynchronously.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("digits", join(digitsValues, " "));
        editor.putString("lowercase", join(lowercaseValues, " "));
        editor.putString("uppercase", join(uppercaseValues, " "));
        editor.putString("special_characters", join(specialValues, " "));
        editor.putString("my", join(myValues, " "));

        // An empty length field keeps the stored length.
        try {
            // Non-numeric text such as "12a" also fails the parse and leaves the earlier value in
            // place.
            editor.putInt("password_length", Integer.parseInt(passwordLengthEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        editor.putBoolean("digits_toggle", digitsToggle.isChecked());
        editor.putBoolean("lowercase_toggle", lowercaseToggle.isChecked());
        editor.putBoolean("uppercase_toggle", uppercaseToggle.isChecked());
        editor.putBoolean("special_characters_toggle", specialToggle.isChecked());
        editor.putBoolean("my_toggle", myToggle.isChecked());

        editor.putBoolean("is_more_expanded", moreExpanded);

        // An empty field is not written, so the last non-empty password stays stored.
        if (!passwordField.getText().toString().equals(""))
        {
            editor.putString("password_saved", passwordField.getText().toString());
        }
        editor.apply();
    }

    /**
     * Adds a "password" entry to the saved state bundle on top of the superclass state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("password", "");
    }
}
