/*
 * Runs the password generator screen: five character lists (digits, lowercase, uppercase, special
 * characters, my strings), each with a toggle, repeat and adjacent checkboxes and a count spinner,
 * plus a length field paired with a seek bar and a password field with a strength image.
 * onCreateView binds the widgets, hands each helper listener this fragment so it can reach the
 * package-visible fields, and restores state from the "PasswordCreator" shared preferences.
 * onPause writes that state back. Lists travel as items joined and split on single spaces.
 * setEditTextState uses the length filters built in onCreateView, so it must run after that.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Switch;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;
import com.zenlatra.android.passwordcreator.util.PasswordGenerator;
import com.zenlatra.android.passwordcreator.views.floatingactionbutton.FloatingActionButton;

public class GeneratorFragment2 extends android.support.v4.app.Fragment
{

    PasswordDatabaseHelper storage;
    /**
     * Handed to AddPasswordFragment through getSavedId along with the current password text;
     * nothing in this class assigns it, so it keeps its default of 0 unless set from outside.
     */
    long savedId;
    /**
     * Saved as "is_more_expanded" in onPause; onCreateView sets it on tablets and when the saved
     * value is true.
     */
    boolean moreExpanded = false;
    /**
     * Copied from the "show_default_items" preference in onCreateView; while false, the five list
     * fields show the resource default texts instead of the restored items.
     */
    boolean showDefaultItems = false;
    /**
     * Single-element filter arrays built in onCreateView from "max_length_show" (default 300) and
     * "min_length_show" (default 7); setEditTextState swaps them onto a list field to cap its
     * editable and short forms.
     */
    private InputFilter[] maxLengthFilters;
    private InputFilter[]	minLengthFilters;

    // digits, uppercase letters, lowercase letters, special characters and my strings
    String[] digits, lowercase, uppercase, specialCharacters, my;

    /**
     * Panel of extra settings; onCreateView shows it and hides the more button when either
     * expansion preference is true.
     */
    LinearLayout additionalOptions;

    Switch digitsToggle, uppercaseToggle, lowercaseToggle,
            specialCharactersToggle, myToggle;

    // digits, uppercase letters, lowercase letters, special characters and my strings edit text fields
    EditText digitsEdit, lowercaseEdit, uppercaseEdit, specialCharactersEdit, myEdit, passwordLengthEdit;

    // password length editing with seek bar
    SeekBar passwordLengthBar;

    // spinners for counts of repeats of particular digits, lowercase letters, uppercase letters, etc.
    Spinner digitsRepeatsSpinner, uppercaseRepeatsSpinner,
            lowercaseRepeatsSpinner, specialCharactersRepeatsSpinner, myRepeatsSpinner;

    ScrollView scrollView;

    /**
     * Expansion flags of the per-list option panels; each starts false and, unlike moreExpanded,
     * onPause does not save them.
     */
    boolean specialCharactersExpanded = false;

    boolean myExpanded = false;

    // expand arrows
    ImageView digitsExpandArrow, uppercaseExpandArrow, lowercaseExpandArrow,
            specialExpandArrow, myExpandArrow;

    // layouts of the expandable options of each list
    View digitsOptions, lowercaseOptions, uppercaseOptions, specialOptions, myOptions;

    // rate view of the password
    private ImageView passwordRateView;

    boolean lowercaseExpanded = false;

    // repeats check boxes of each list
    CheckBox digitsRepeats, lowercaseRepeats, uppercaseRepeats, specialCharactersRepeats, myRepeats;

    // adjacents check boxes of each list
    CheckBox digitsAdjacents, lowercaseAdjacents, uppercaseAdjacents, specialCharactersAdjacents, myAdjacents;

    boolean uppercaseExpanded = false;

    boolean digitsExpanded = false;

    String generatedPassword;

    // password edit text field
    EditText passwordEdit;

    /**
     * Created in onCreate with a null argument; showInformationDialog pushes 13 and the add menu
     * item pushes 10 before adding their fragments.
     */
    private FragmentStack fragmentStack;

    /**
     * Takes no arguments; the fragment reads its state from shared preferences rather than from a
     * Bundle.
     */
    public static GeneratorFragment2 newInstance()
    {
        return new GeneratorFragment2();
    }

    /**
     * The listeners are built once per instance as field initializers, each holding this fragment,
     * so they already exist when onCreateView attaches them, and one object serves every widget it
     * is attached to.
     */
    View.OnClickListener moreOptionsClickListener = new ShowAndScrollClickListener(this);

    // listener of the repeats and adjacents check boxes
    View.OnClickListener repeatsClickListener = new ExclusiveCheckboxListener(this);

    // listener of the button that generates the password
    View.OnClickListener generateClickListener = new GeneratePasswordClickListener2(this);

    View.OnClickListener resetClickListener = new ResetClickListener(this);

    // listener of the list fields and their expand layouts
    View.OnClickListener editClickListener = new ExpandButtonClickListener(this);

    // switches a list field between its editable and its short form
    final void setEditTextState(EditText text, boolean editable)
    {
        // Non-premium: the editable form gets the blue background and long filter but stays
        // unfocusable, so taps go to a new ListEditClickListener rather than the keyboard.
        // Premium: the editable form becomes focusable for direct typing and drops its click
        // listener. Both short forms use the short filter, TYPE_NULL and editClickListener, so a
        // tap goes back to the expand handling.
        if (!AppSettings.isPremium)
        {
            if (editable) {
                text.setBackgroundResource(R.drawable.edit_text_blue);
                text.setFilters(maxLengthFilters);
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                text.setFocusableInTouchMode(false);
                text.setFocusable(false);
                text.setOnClickListener(new ListEditClickListener(this));
            } else {
                text.setBackgroundResource(R.drawable.edittext_generator);
                text.setFilters(minLengthFilters);
                text.setFocusableInTouchMode(false);
                text.setFocusable(false);
                text.setInputType(InputType.TYPE_NULL);
                text.setOnClickListener(editClickListener);
            }
        }
        else
        {
            if (editable) {
                text.setBackgroundResource(R.drawable.edit_text_blue);
                text.setFilters(maxLengthFilters);
                text.setFocusableInTouchMode(true);
                text.setFocusable(true);
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                text.setOnClickListener(null);
            } else {
                text.setBackgroundResource(R.drawable.edittext_generator);
                text.setFilters(minLengthFilters);
                text.setFocusable(false);
                text.setFocusableInTouchMode(false);
                text.setInputType(InputType.TYPE_NULL);
                text.setOnClickListener(editClickListener);
            }
        }
    }


    void rotateArrowExpand(ImageView arrow)
    {
        // Loads the animation from resources on every call through getActivity, so the fragment
        // must be attached.
        Animation rotate = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate_arrow_expand);
        arrow.startAnimation(rotate);
    }

    final void rotateArrowCollapse(ImageView arrow)
    {
        Animation rotate = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate_arrow_collapse);
        arrow.startAnimation(rotate);
    }


    /**
     * Animates a view open from zero to its natural height over 250 ms, the same duration
     * collapseView uses.
     */
    static void expandView(final View expandView)
    {
        // Measures with the parent's current width fixed and the height unconstrained to get the
        // natural height; if the parent has not been laid out, its width is 0 and the target
        // height is measured at that width.
        expandView.measure(View.MeasureSpec.makeMeasureSpec(((View) expandView.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = expandView.getMeasuredHeight();

        // Height 0 and VISIBLE are set before the animation starts so the view grows from nothing
        // instead of appearing at full size first.
        expandView.getLayoutParams().height = 0;
        expandView.setVisibility(View.VISIBLE);

        Animation a = new ExpandAnimation2(expandView, targetHeight);

        a.setDuration(250);
        expandView.startAnimation(a);
    }

    static void collapseView(View collapseView)
    {
        // Starts from the last measured height, so the view must have been measured for the
        // collapse to begin at its real size.
        final int initialHeight = collapseView.getMeasuredHeight();

        Animation a = new CollapseAnimation2(collapseView, initialHeight);

        a.setDuration(250);
        collapseView.startAnimation(a);
    }

    void updatePasswordRate(String password)
    {

        // The score maps to one of six images: 0 empty, 1-39 weak, 40-59 average, 60-74 better,
        // 75-84 good, 85 and up strong; for example 72 gives rate_better. A negative score matches
        // no branch and leaves the image unchanged.
        int rate = PasswordGenerator.passwordStrength(password);

        if(rate == 0)
            passwordRateView.setBackgroundResource(R.drawable.rate_empty);
        else if(rate > 0 && rate < 40)
            passwordRateView.setBackgroundResource(R.drawable.rate_weak);
        else if(rate >= 40 && rate < 60)
            passwordRateView.setBackgroundResource(R.drawable.rate_average);
        else if(rate >= 60 && rate < 75)
            passwordRateView.setBackgroundResource(R.drawable.rate_better);
        else if(rate >= 75 && rate < 85)
            passwordRateView.setBackgroundResource(R.drawable.rate_good);
        else if(rate >= 85)
            passwordRateView.setBackgroundResource(R.drawable.rate_strong);
    }

    // loads the default items of all lists
    private void loadDefaults()
    {
        // The fields point at the AppSettings arrays themselves, with no copy made here;
        // onCreateView calls this before reading preferences so these arrays supply the fallback
        // strings.
        specialCharacters = AppSettings.defaultSpecialCharacters;
        digits = AppSettings.defaultDigits;
        lowercase = AppSettings.defaultLowercase;
        my = AppSettings.defaultMy;
        uppercase = AppSettings.defaultUppercase;
    }

    // method that returns joined string items of an array to one string and puts separator between
    // them (separator can be one space for example)
    static String joinWithSeparator(String[] array, String separator)
    {
        // Example: {"a", "b", "c"} with " " yields "a b c", and an empty array yields "".
        // Splitting on the separator later restores the items only if none of them contains it.
        String joinedString = "";

        if(array.length > 0)
        {
            // first string
            joinedString = array[0];

            for(int i = 1; i < array.length; i++)
                joinedString = joinedString + separator + array[i];
        }

        return joinedString;
    }

    // shows dialog fragment with information about the editable lists
    void showInformationDialog()
    {
        // The stack entry is pushed before the transaction; the dialog is added over R.id.content
        // and recorded on the back stack under "Dialog", so Back removes it.
        fragmentStack.push(13, "InformationDialogFragment");

        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, InformationDialogFragment.newInstance(getString(R.string.editable_lists)),
                        "InformationDialogFragment").addToBackStack("Dialog").commit();
    }

    public Password getPasswordText()
    {
        // Wraps whatever the password field holds right now, whether generated or typed.
        return new Password(passwordEdit.getText().toString());
    }

    public long getSavedId()
    {
        return savedId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        fragmentStack = new FragmentStack(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items already in the menu so only the generator menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_generator_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new helper is created on every onCreateView, bound to the application context rather
        // than the activity.
        storage = new PasswordDatabaseHelper(getActivity().getApplicationContext());

        View view = inflater.inflate(R.layout.fragment_generator, container, false);

        // Defaults must be loaded first: the preference reads below use them, joined, as fallback
        // values.
        loadDefaults();

        scrollView = (ScrollView) view.findViewById(R.id.scrollViewGenerator);

        digitsEdit = (EditText) view.findViewById(R.id.etDigits);
        digitsEdit.setOnClickListener(editClickListener);
        // Each list field gets its own EditTextWatcher, told which field it watches.
        digitsEdit.addTextChangedListener(new EditTextWatcher(this, digitsEdit));
        lowercaseEdit = (EditText) view.findViewById(R.id.etLowercase);
        lowercaseEdit.setOnClickListener(editClickListener);
        lowercaseEdit.addTextChangedListener(new EditTextWatcher(this, lowercaseEdit));
        uppercaseEdit = (EditText) view.findViewById(R.id.etUppercase);
        uppercaseEdit.setOnClickListener(editClickListener);
        uppercaseEdit.addTextChangedListener(new EditTextWatcher(this, uppercaseEdit));
        specialCharactersEdit = (EditText) view.findViewById(R.id.etSpecialCharacters);
        specialCharactersEdit.setOnClickListener(editClickListener);
        specialCharactersEdit.addTextChangedListener(new EditTextWatcher(this, specialCharactersEdit));
        myEdit = (EditText) view.findViewById(R.id.etMy);
        myEdit.setOnClickListener(editClickListener);
        myEdit.addTextChangedListener(new EditTextWatcher(this, myEdit));

        passwordLengthEdit = (EditText) view.findViewById(R.id.passwordLength);

        // One adapter backs all five count spinners, so they share the item list from
        // R.array.adjacentsArray.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.adjacentsArray, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_generator);

        digitsRepeatsSpinner = (Spinner) view.findViewById(R.id.spDigitsCountRepeats);
        digitsRepeatsSpinner.setAdapter(adapter);

        uppercaseRepeatsSpinner = (Spinner) view.findViewById(R.id.spUppercaseCountRepeats);
        uppercaseRepeatsSpinner.setAdapter(adapter);

        lowercaseRepeatsSpinner = (Spinner) view.findViewById(R.id.spLowercaseCountRepeats);
        lowercaseRepeatsSpinner.setAdapter(adapter);

        specialCharactersRepeatsSpinner = (Spinner) view.findViewById(R.id.spSpecialCharactersCountRepeats);
        specialCharactersRepeatsSpinner.setAdapter(adapter);

        myRepeatsSpinner = (Spinner) view.findViewById(R.id.spMyCountRepeats);
        myRepeatsSpinner.setAdapter(adapter);

        // reset digit button
        ((ImageButton) view.findViewById(R.id.resetDigits)).setOnClickListener(resetClickListener);
        // reset lowercase letter button
        ((ImageButton) view.findViewById(R.id.resetLowercase)).setOnClickListener(resetClickListener);
        // reset uppercase letter button
        ((ImageButton) view.findViewById(R.id.resetUppercase)).setOnClickListener(resetClickListener);
        // reset special characters button
        ((ImageButton) view.findViewById(R.id.resetSpecialCharacters)).setOnClickListener(resetClickListener);
        // reset my strings button
        ((ImageButton) view.findViewById(R.id.resetMy)).setOnClickListener(resetClickListener);

        // generator edit text field with generated password
        passwordEdit = (EditText)  view.findViewById(R.id.password);

        // copy the password to clipboard
        passwordEdit.setOnLongClickListener(new PasswordLongClickListener2(this));
        // Fires on every change of the password text, including the setText calls that restore or
        // generate a password.
        passwordEdit.addTextChangedListener(new PasswordTextSizeWatcher2(this));

        // slider seek bar for adjusting numbers in password length edit text and also reverse
        passwordLengthBar = (SeekBar) view.findViewById(R.id.sbPasswordLength);
        // The bar and the length field each get a listener so either one can drive the other.
        passwordLengthBar.setOnSeekBarChangeListener(new LengthSeekBarListener2(this));

        passwordLengthEdit.addTextChangedListener(new PasswordLengthTextWatcher(this));

        // expand arrows of each list
        digitsExpandArrow = (ImageView) view.findViewById(R.id.expandArrowDigits);
        uppercaseExpandArrow = (ImageView) view.findViewById(R.id.expandArrowUppercase);
        lowercaseExpandArrow = (ImageView) view.findViewById(R.id.expandArrowLowercase);
        specialExpandArrow = (ImageView) view.findViewById(R.id.expandArrowSpecial);
        myExpandArrow = (ImageView) view.findViewById(R.id.expandArrowMy);

        // digits list click buttons and layout
        ((LinearLayout) view.findViewById(R.id.expandDigits)).setOnClickListener(editClickListener);
        digitsOptions = view.findViewById(R.id.digitsOptions);
        // uppercase list click buttons and layout
        ((LinearLayout) view.findViewById(R.id.expandUppercase)).setOnClickListener(editClickListener);
        uppercaseOptions = view.findViewById(R.id.uppercaseOptions);
        // lowercase list click buttons and layout
        ((LinearLayout) view.findViewById(R.id.expandLowercase)).setOnClickListener(editClickListener);
        lowercaseOptions = view.findViewById(R.id.lowercaseOptions);
        // special characters list click buttons and layout
        ((LinearLayout) view.findViewById(R.id.expandSpecial)).setOnClickListener(editClickListener);
        specialOptions = view.findViewById(R.id.specialOptions);
        // my strings list click buttons and layout
        ((LinearLayout) view.findViewById(R.id.expandMy)).setOnClickListener(editClickListener);
        myOptions = view.findViewById(R.id.myOptions);

        // click listener on more options
        LinearLayout moreOptionsButton = (LinearLayout) view.findViewById(R.id.expandMore);
        moreOptionsButton.setOnClickListener(moreOptionsClickListener);

        // additional options for adjusting editable lists settings
        additionalOptions = (LinearLayout) view.findViewById(R.id.additionalOptions);

        // toggle buttons which enable and disable each editable list, accordingly
        digitsToggle = (Switch) view.findViewById(R.id.tbDigits);
        uppercaseToggle = (Switch) view.findViewById(R.id.tbUppercase);
        lowercaseToggle = (Switch) view.findViewById(R.id.tbLowercase);
        specialCharactersToggle = (Switch) view.findViewById(R.id.tbSpecialCharacters);
        myToggle = (Switch) view.findViewById(R.id.tbMy);

        // floating button for generating random password
        FloatingActionButton fabButton = (FloatingActionButton) view.findViewById(R.id.fabgenerate);
        fabButton.setOnClickListener(generateClickListener);

        // rate of password
        passwordRateView = (ImageView) view.findViewById(R.id.passwordRate);

        // repeats check boxes of each list
        digitsRepeats = (CheckBox) view.findViewById(R.id.digitsRepeats);
        digitsRepeats.setOnClickListener(repeatsClickListener);

        lowercaseRepeats = (CheckBox) view.findViewById(R.id.lowercaseRepeats);
        lowercaseRepeats.setOnClickListener(repeatsClickListener);

        uppercaseRepeats = (CheckBox) view.findViewById(R.id.uppercaseRepeats);
        uppercaseRepeats.setOnClickListener(repeatsClickListener);

        specialCharactersRepeats = (CheckBox) view.findViewById(R.id.specialCharactersRepeats);
        specialCharactersRepeats.setOnClickListener(repeatsClickListener);

        myRepeats = (CheckBox) view.findViewById(R.id.myRepeats);
        myRepeats.setOnClickListener(repeatsClickListener);

        // adjacents check boxes of each list
        digitsAdjacents = (CheckBox) view.findViewById(R.id.digitsAdjacents);
        digitsAdjacents.setOnClickListener(repeatsClickListener);

        lowercaseAdjacents = (CheckBox) view.findViewById(R.id.lowercaseAdjacents);
        lowercaseAdjacents.setOnClickListener(repeatsClickListener);

        uppercaseAdjacents = (CheckBox) view.findViewById(R.id.uppercaseAdjacents);
        uppercaseAdjacents.setOnClickListener(repeatsClickListener);

        specialCharactersAdjacents = (CheckBox) view.findViewById(R.id.specialCharactersAdjacents);
        specialCharactersAdjacents.setOnClickListener(repeatsClickListener);

        myAdjacents = (CheckBox) view.findViewById(R.id.myAdjacents);
        myAdjacents.setOnClickListener(repeatsClickListener);


        // on tablets more options are expanded
        if(AppUtils.isTablet(getActivity()))
        {
            // Tablets force both expansion preferences to true, and apply() updates them in memory
            // before the restore below reads them, so the extra options always start open there.
            moreExpanded = true;
            SharedPreferences settings = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
            settings.edit().putBoolean("expand_more_options", true).putBoolean("is_more_expanded", true).apply();
        }


        // restores the saved state
        SharedPreferences settings = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);

        if (settings != null)
        {
            // Each list comes from its preference, falling back to the joined defaults, and is
            // split on single spaces; for example stored "0 1 2" gives {"0", "1", "2"}, and a
            // stored "" gives a one-item array holding "". The field then shows the same items
            // rejoined.
            digits = settings.getString("digits", joinWithSeparator(digits, " ")).split(" ");
            digitsEdit.setText(joinWithSeparator(digits, " "));

            lowercase = settings.getString("lowercase", joinWithSeparator(lowercase, " ")).split(" ");
            lowercaseEdit.setText(joinWithSeparator(lowercase, " "));

            uppercase = settings.getString("uppercase", joinWithSeparator(uppercase, " ")).split(" ");
            uppercaseEdit.setText(joinWithSeparator(uppercase, " "));

            specialCharacters = settings.getString("special_characters", joinWithSeparator(specialCharacters, " ")).split(" ");
            specialCharactersEdit.setText(joinWithSeparator(specialCharacters, " "));

            my = settings.getString("my", joinWithSeparator(my, " ")).split(" ");
            myEdit.setText(joinWithSeparator(my, " "));

            passwordEdit.setText(settings.getString("password_saved", ""));

            // sets the last used password length
            passwordLengthEdit.setText(Integer.toString(settings.getInt("password_length", 8)));
            // The length defaults to 8; the text is set before the bar, and each change may fire
            // its own listener.
            passwordLengthBar.setProgress(settings.getInt("password_length", 8));

            // sets last used toggle button state
            digitsToggle.setChecked(settings.getBoolean("digits_toggle", true));
            // Digits and both letter cases default to on; special characters and my strings
            // default to off.
            lowercaseToggle.setChecked(settings.getBoolean("lowercase_toggle", true));
            uppercaseToggle.setChecked(settings.getBoolean("uppercase_toggle", true));
            specialCharactersToggle.setChecked(settings.getBoolean("special_characters_toggle", false));
            myToggle.setChecked(settings.getBoolean("my_toggle", false));

            showDefaultItems = settings.getBoolean("show_default_items", false);

            // if flag is false, then shows default texts in the list fields
            if(!showDefaultItems)
            {
                // Only the displayed texts are replaced by the resource defaults; the arrays keep
                // the restored items, and those are what onPause saves.
                digitsEdit.setText(getString(R.string.digits_default));
                uppercaseEdit.setText(getString(R.string.uppercase_default));
                lowercaseEdit.setText(getString(R.string.lowercase_default));
                specialCharactersEdit.setText(getString(R.string.special_characters_default));
                myEdit.setText(getString(R.string.my_default));
            }

            // max length of a list field in its editable form
            maxLengthFilters = new InputFilter[1];
            maxLengthFilters[0] = new InputFilter.LengthFilter(settings.getInt("max_length_show", 300));

            // max length of a list field in its short form
            minLengthFilters = new InputFilter[1];
            minLengthFilters[0] = new InputFilter.LengthFilter(settings.getInt("min_length_show", 7));

            // if more options should be expanded or stand collapsed
            if(settings.getBoolean("expand_more_options", false))
            {
                // "expand_more_options" only decides the starting visibility; it does not set
                // moreExpanded.
                additionalOptions.setVisibility(View.VISIBLE);
                moreOptionsButton.setVisibility(View.GONE);
            }
            else
            {
                additionalOptions.setVisibility(View.GONE);
                moreOptionsButton.setVisibility(View.VISIBLE);
            }


            // A saved expanded state overrides the branch above and also restores moreExpanded, so
            // onPause writes it back.
            if(settings.getBoolean("is_more_expanded", false))
            {
                moreExpanded = true;
                additionalOptions.setVisibility(View.VISIBLE);
                moreOptionsButton.setVisibility(View.GONE);
            }
        }


        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch(item.getItemId())
        {
            case R.id.menu_fragment_generator_add:
                // Pushes 10, then opens AddPasswordFragment over R.id.content with the password
                // text and saved id of the fragment in R.id.fragment, and 0 as the third argument.
                // On API 21 and up that fragment is cast to GeneratorFragment2, below it to
                // GeneratorFragment, so the layout must hold the matching class.
                fragmentStack.push(10, "AddPasswordDialogFragment");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GeneratorFragment2 frag = (GeneratorFragment2) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
                    getActivity().
                            getSupportFragmentManager().beginTransaction().add(R.id.content, AddPasswordFragment.newInstance(frag.getPasswordText(),
                            frag.getSavedId(), 0), "Add password").addToBackStack("Dialog").commit();
                } else {
                    GeneratorFragment frag = (GeneratorFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
                    getActivity().
                            getSupportFragmentManager().beginTransaction().add(R.id.content, AddPasswordFragment.newInstance(frag.getPasswordText(),
                            frag.getSavedId(), 0), "Add password").addToBackStack("Dialog").commit();
                }
                break;
            default:
                // Other items go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }

       return handled;
   }


    @Override
    public void onPause()
    {
        super.onPause();

        // The same "PasswordCreator" file that onCreateView reads.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();

        // set modified values to preferences to remember them next time program is started

        editor.putString("digits", joinWithSeparator(digits, " "));
        // Lists are stored as their items joined by single spaces, the form onCreateView splits.
        editor.putString("lowercase", joinWithSeparator(lowercase, " "));
        editor.putString("uppercase", joinWithSeparator(uppercase, " "));
        editor.putString("special_characters", joinWithSeparator(specialCharacters, " "));
        editor.putString("my", joinWithSeparator(my, " "));

        // An empty length field keeps the stored length.
        try {
            // Whitespace around the number is trimmed; text that is not an integer is skipped too,
            // with the stack trace printed. No range check is made, so any parsed value is stored.
            editor.putInt("password_length", Integer.parseInt(passwordLengthEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // save check state for toggle buttons that enable / disable digits, lowercase, uppercase, etc.
        editor.putBoolean("digits_toggle", digitsToggle.isChecked());
        editor.putBoolean("lowercase_toggle", lowercaseToggle.isChecked());
        editor.putBoolean("uppercase_toggle", uppercaseToggle.isChecked());
        editor.putBoolean("special_characters_toggle", specialCharactersToggle.isChecked());
        editor.putBoolean("my_toggle", myToggle.isChecked());

        // Only the more-options flag is saved; the per-list expansion flags are not.
        editor.putBoolean("is_more_expanded", moreExpanded);

        // An empty password field leaves the last saved password in place.
        if(!passwordEdit.getText().toString().equals(""))
            editor.putString("password_saved", passwordEdit.getText().toString());

        // apply() writes in the background, so onPause does not wait on disk.
        editor.apply();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only an empty "password" entry goes into the bundle; this fragment restores its state
        // from shared preferences, not from this bundle.
        outState.putString("password", "");
    }
}
