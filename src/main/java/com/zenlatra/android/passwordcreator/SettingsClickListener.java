/*
 * Handles clicks on the SettingsFragment2 screen, choosing the action by view id. Navigation rows
 * push a number and tag onto the fragment's FragmentStack and then commit a transaction that adds
 * the matching fragment, with full screens going into R.id.fragment and dialogs into R.id.content.
 * Label rows call performClick on their switch, and each switch case stores its checked state in
 * the "PasswordCreator" preferences. Export is handed entirely to AppUtils.shareDatabase.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppUtils;

class SettingsClickListener implements View.OnClickListener {

    final SettingsFragment2 settingsFragment;

    SettingsClickListener(SettingsFragment2 settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Any id without a case, such as numberOfDisplayedItems, is ignored.
        switch (v.getId()) {
            case R.id.changePin:
                settingsFragment.fragmentStack.push(5, "ChangePinFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, ChangePinFragment.newInstance(settingsFragment.getArguments().getString("pass")), "ChangePinFragment")
                        .addToBackStack("ChangePinFragment")
                        .commit();
                break;
            case R.id.encryptionSettings:
                settingsFragment.fragmentStack.push(19, "EncryptionSettingsFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, EncryptionSettingsFragment.newInstance(settingsFragment.getArguments().getString("pass")), "EncryptionSettingsFragment")
                        .addToBackStack("ChangePinFragment")
                        .commit();
                break;
            case R.id.modifyCategories:
                settingsFragment.fragmentStack.push(6, "EditCategoriesFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, CategoryListFragment.newInstance(), "EditCategoriesFragment")
                        .addToBackStack("EditCategoriesFragment")
                        .commit();
                break;
            case R.id.fragment_settings_ll_default_login_to:
                settingsFragment.fragmentStack.push(22, "DefaultLoginScreenToDialogFragment");
                // The default-login dialog is added over the whole content area and joins the
                // shared "Dialog" back stack name.
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, LoginScreenDialogFragment.newInstance(), "DefaultLoginScreenToDialogFragment")
                        .addToBackStack("Dialog")
                        .commit();
                break;

            case R.id.loginWithoutClickingText:
                // The text row just clicks the switch, and the switch's own click then reaches the
                // loginWithoutClicking case, which stores the value.
                settingsFragment.loginWithoutClickSwitch.performClick();
                break;
            case R.id.loginWithoutClicking:
                SharedPreferences.Editor editorLoginWithoutClick = settingsFragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                // The preference key must match the one SettingsFragment2 reads when it sets the
                // switch, or the switch would not show the saved state.
                editorLoginWithoutClick.putBoolean("login_without_click", settingsFragment.loginWithoutClickSwitch.isChecked());
                editorLoginWithoutClick.apply();
                break;

            case R.id.expandMoreOptionsText:
                settingsFragment.expandMoreOptionsSwitch.performClick();
                break;
            case R.id.expandMoreOptions:
                SharedPreferences.Editor editorExpandMoreOptions = settingsFragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                editorExpandMoreOptions.putBoolean("expand_more_options", settingsFragment.expandMoreOptionsSwitch.isChecked());
                editorExpandMoreOptions.apply();
                break;

            case R.id.showDefaultItemsLinear:
                settingsFragment.showDefaultItemsSwitch.performClick();
                break;
            case R.id.showDefaultItems:
                SharedPreferences.Editor editor = settingsFragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                editor.putBoolean("show_default_items", settingsFragment.showDefaultItemsSwitch.isChecked());
                editor.apply();
                break;
            case R.id.showPasswordMethods:
                settingsFragment.fragmentStack.push(15, "ShowPasswordMethodDialogFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, ShowPasswordMethodFragment.newInstance(), "ShowPasswordMethodDialogFragment")
                        .addToBackStack("Dialog")
                        .commit();
                break;
            case R.id.importPasswords:
                settingsFragment.fragmentStack.push(18, "ImportDatabaseFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, ImportDatabaseFragment.newInstance(), "ImportDatabaseFragment")
                        .addToBackStack("ImportDatabaseFragment")
                        .commit();
                break;
            case R.id.exportPasswords:
                // Copying the database and offering it for sharing happen inside
                // AppUtils.shareDatabase.
                AppUtils.shareDatabase(settingsFragment.getActivity());
                break;
            case R.id.tips:
                settingsFragment.fragmentStack.push(8, "TipsFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, TipsFragment.newInstance(), "TipsFragment")
                        .addToBackStack("TipsFragment")
                        .commit();
                break;
            case R.id.fragment_settings_open_source_licenses:
                // Entry 21 and its tag are pushed before the licenses screen is added under a back
                // stack name equal to that tag.
                settingsFragment.fragmentStack.push(21, "SettingsOpenSourceLicensesFragment");
                settingsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, OpenSourceLicensesFragment.newInstance(), "SettingsOpenSourceLicensesFragment")
                        .addToBackStack("SettingsOpenSourceLicensesFragment")
                        .commit();
                break;
        }
    }


}
