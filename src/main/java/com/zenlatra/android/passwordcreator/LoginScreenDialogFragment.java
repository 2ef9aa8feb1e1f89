/*
 * Lets the user pick whether the generator or the password manager opens first. onCreateView
 * checks the button matching the stored preference and gives both options and cancel listeners
 * that share one preferences editor; each of them ends in goBack. goBack refreshes the labels of
 * the settings fragment behind the dialog, pops the shared fragment stack and then the support
 * back stack.
 */
package com.zenlatra.android.passwordcreator;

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

/**
 * Fragment for selection of first screen
 */
public class LoginScreenDialogFragment extends android.support.v4.app.Fragment {
    /**
     * Created in onCreateView, so goBack needs the view to have been built first.
     */
    private FragmentStack fragmentStack;

    public static LoginScreenDialogFragment newInstance() {
        LoginScreenDialogFragment fragment = new LoginScreenDialogFragment();
        return fragment;
    }


    public LoginScreenDialogFragment() {
        super();
    }


    private void refreshSettingsFragment() {
        // The settings screen is SettingsFragment2 from API 21 on and SettingsFragment below it;
        // both are found by the tag "SettingsFragment", which must be present or the call fails on
        // null.
        if(Build.VERSION.SDK_INT >= 21) {
            SettingsFragment2 settingsFragment2 = (SettingsFragment2) getFragmentManager().findFragmentByTag("SettingsFragment");
            settingsFragment2.updateLabels();
        } else {
            SettingsFragment settingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag("SettingsFragment");
            settingsFragment.updateLabels();
        }
    }


    final void goBack() {
        refreshSettingsFragment();
        // The stack pop notifies listeners with the id now on top before the dialog itself leaves
        // the back stack.
        fragmentStack.pop();
        //pop backstack
        getActivity().getSupportFragmentManager().popBackStack();
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation anim;
        if(enter)
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fade_in);
        }
        else
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fade_out);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });

        return anim;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentStack = new FragmentStack(null);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_default_login_screen_dialog, container, false);
        Button btnCancel = (Button) v.findViewById(R.id.fragment_default_login_screen_b_cancel);
        final RadioButton rb_generator = (RadioButton) v.findViewById(R.id.fragment_default_login_screen_dialog_rb_generator);
        final RadioButton rb_password_manager = (RadioButton) v.findViewById(R.id.fragment_default_login_screen_dialog_rb_manager);
        SharedPreferences sp = this.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        // One editor is shared by both option listeners; each calls apply after putting its value.
        final SharedPreferences.Editor editor = sp.edit();

        // With no stored value the default 1 checks the generator; values other than 1 or 2 check
        // neither button.
        int selected_navigation_drawer_position = sp.getInt("selected_navigation_drawer_position", 1);

        switch (selected_navigation_drawer_position) {
            case 1:
                rb_generator.setChecked(true);
                break;
            case 2:
                rb_password_manager.setChecked(true);
                break;
        }

        rb_generator.setOnClickListener(new GeneratorOptionListener(this, editor));
        rb_password_manager.setOnClickListener(new ManagerOptionListener(this, editor));
        btnCancel.setOnClickListener(new CancelClickListener(this));

        return v;
    }

}
