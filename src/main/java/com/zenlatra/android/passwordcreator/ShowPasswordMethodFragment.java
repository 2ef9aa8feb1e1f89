/*
 * Lets the user pick how passwords are revealed, on click or on hold, stored as 1 or 2 under
 * show_password_method. It preselects the stored choice. Each radio listener writes its value and
 * calls dismissAndRefresh, which updates the settings screen labels and then leaves this screen.
 * fragmentStack is created in onCreateView, so dismissAndRefresh works only after the view exists.
 */
package com.zenlatra.android.passwordcreator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;

import com.zenlatra.android.passwordcreator.util.AppUtils;

public class ShowPasswordMethodFragment extends android.support.v4.app.Fragment {

    private FragmentStack fragmentStack;

    public static ShowPasswordMethodFragment newInstance() {
        ShowPasswordMethodFragment fragment = new ShowPasswordMethodFragment();
        return fragment;
    }

    /**
     * Both settings classes are looked up by the tag "SettingsFragment"; SDK 21 and above use
     * SettingsFragment2, and older devices use SettingsFragment.
     */
    private void refreshSettingsFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SettingsFragment2 settings2 = (SettingsFragment2) getFragmentManager()
                        .findFragmentByTag("SettingsFragment");
            settings2.updateLabels();
        }
        else {
            SettingsFragment settings = (SettingsFragment) getFragmentManager()
                        .findFragmentByTag("SettingsFragment");
            settings.updateLabels();
        }
    }

    final void dismissAndRefresh() {

        // refresh before popping this fragment from the stack
        refreshSettingsFragment();

        // Leaves in the same order as the other screens: the fragment's own stack first, then the
        // support back stack.
        fragmentStack.pop();

        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;
        if (enter) {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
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
                // Runs at the end of both the fade-in and the fade-out, so the keyboard is shown
                // whenever either transition finishes.
                AppUtils.showKeyboard();
            }
        });
        return a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentStack = new FragmentStack(null);


        final View view = inflater.inflate(R.layout.fragment_choose_show_password_method, container, false);

        Button cancelButton = (Button) view.findViewById(R.id.show_password_cancel);

        final RadioButton onClickButton = (RadioButton) view.findViewById(R.id.radio_on_click);

        final RadioButton onHoldButton = (RadioButton) view.findViewById(R.id.radio_on_hold);

        Activity activity = getActivity();
        SharedPreferences prefs = activity.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        // One editor is shared by both radio listeners, which write and apply through it.
        final SharedPreferences.Editor editor = prefs.edit();

        // The default of 1 preselects on-click when nothing is stored yet; any value other than 1
        // or 2 leaves both buttons unchecked.
        switch (prefs.getInt("show_password_method", 1)) {
            case 1:
                onClickButton.setChecked(true);
                break;
            case 2:
                onHoldButton.setChecked(true);
                break;
        }

        onClickButton.setOnClickListener(new ShowOnClickMethodListener(this, editor));

        onHoldButton.setOnClickListener(new ShowOnHoldMethodListener(this, editor));

        // Cancel is handled by a separate listener that receives this fragment.
        cancelButton.setOnClickListener(new CancelShowPasswordMethodListener(this));

        return view;
    }

}
