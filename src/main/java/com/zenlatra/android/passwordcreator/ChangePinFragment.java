/*
 * Hosts the change-PIN screen. It inflates the layout, finds the three PIN fields and the three
 * error labels, and wires them to listener and handler objects that share this fragment's fields.
 * The click listener creates progressDialog. ChangePinHandler reads showToggle, writes through
 * editor and pops fragmentStack, so these fields are package-private and must be set before any
 * PIN change runs. Preferences come from the "PasswordCreator" file, which
 * ShowPasswordMethodFragment also opens.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ChangePinFragment extends android.support.v4.app.Fragment {

    FragmentStack fragmentStack;

    SharedPreferences.Editor editor;

    ProgressDialog progressDialog;

    private SharedPreferences preferences;

    ToggleButton showToggle;

    /**
     * Stores pass in the arguments bundle, which the framework keeps if it recreates the fragment.
     */
    public static ChangePinFragment newInstance(String pass) {
        ChangePinFragment fragment = new ChangePinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pass", pass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the handler can pop it when a change succeeds.
        fragmentStack = new FragmentStack(null);

        preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);

        // One editor is kept for the fragment's life; ChangePinHandler puts is_passphrase on it
        // and calls apply.
        editor = preferences.edit();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;
        // Entering uses the enter animation and leaving uses exit; the listener does nothing at
        // any stage.
        if (enter) {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.enter);
        } else {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
        }
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
        return a;
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.fragment_change_pin, container, false);

        final EditText currentPinInput = (EditText) view.findViewById(R.id.current_pin);
        final EditText newPinInput = (EditText) view.findViewById(R.id.new_pin);
        final EditText newPinRepeatInput = (EditText) view.findViewById(R.id.new_pin_repeat);
        final TextView incorrect = (TextView) view.findViewById(R.id.change_incorrect);
        final TextView incorrectLength = (TextView) view.findViewById(R.id.change_min_length);
        final TextView noMatch = (TextView) view.findViewById(R.id.incorrect_new_pin);
        final CheckBox showPinCheckBox = (CheckBox) view.findViewById(R.id.showPIN);

        showToggle = (ToggleButton) view.findViewById(R.id.fragment_change_pin_tb_password_type);

        // The toggle switches all three fields between text and number keyboards; its state also
        // decides is_passphrase when the new PIN is saved.
        showToggle.setOnCheckedChangeListener(new PinVisibilityCheckListener(this, currentPinInput, newPinInput, newPinRepeatInput));


        // The checkbox gets the new and repeat fields, so only those two are unmasked; the
        // current-PIN field stays masked.
        showPinCheckBox.setOnClickListener(new PinShowClickListener(this, showPinCheckBox, newPinInput, newPinRepeatInput));

        // Built on the UI thread, so its messages are handled there and may touch these views.
        Handler h = new ChangePinHandler(this, currentPinInput, incorrect,
                    newPinInput, newPinRepeatInput, incorrectLength, noMatch);

        Button changePinButton = (Button) view.findViewById(R.id.change_pin);
        changePinButton.setOnClickListener(new ChangePinClickListener(this, currentPinInput, newPinInput, newPinRepeatInput, h));

        return view;
    }
}
