/*
 * Handles clicks on the SettingsFragment screen, choosing the action by view id. Navigation rows
 * push a number and tag onto the fragment's FragmentStack and then add the matching fragment, with
 * full screens going into R.id.fragment and dialogs into R.id.content, each with a back stack
 * entry. Label rows forward the tap to their toggle, and each toggle writes its checked state to
 * the "PasswordCreator" preferences. Export copies the database file to external storage and
 * offers it through a share chooser, or falls back to AppUtils when nothing can receive the share.
 * In every navigation case the push comes before the transaction commits.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

class PreferencesClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    PreferencesClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and nothing happens.
        switch (v.getId()) {
            case R.id.changePin:
                fragment.fragmentStack.push(5, "ChangePinFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, ChangePinFragment.newInstance(fragment.getArguments().getString("pass")), "ChangePinFragment")
                        .addToBackStack("ChangePinFragment")
                        .commit();
                break;
            case R.id.encryptionSettings:
                fragment.fragmentStack.push(19, "EncryptionSettingsFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, EncryptionSettingsFragment.newInstance(fragment.getArguments().getString("pass")), "EncryptionSettingsFragment")
                        .addToBackStack("ChangePinFragment")
                        .commit();
                break;
            case R.id.modifyCategories:
                fragment.fragmentStack.push(6, "EditCategoriesFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, CategoryListFragment.newInstance(), "EditCategoriesFragment")
                        .addToBackStack("EditCategoriesFragment")
                        .commit();
                break;
            case R.id.fragment_settings_ll_default_login_to:
                fragment.fragmentStack.push(22, "DefaultLoginScreenToDialogFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, LoginScreenDialogFragment.newInstance(), "DefaultLoginScreenToDialogFragment")
                        .addToBackStack("Dialog")
                        .commit();
                break;

            case R.id.loginWithoutClickingText:
                // performClick flips the toggle and runs its own click listener, so the new value
                // is saved by the case for the toggle's id and not here.
                fragment.loginWithoutClickingToggle.performClick();
                break;
            case R.id.loginWithoutClicking:
                SharedPreferences.Editor editorLoginWithoutClick = fragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                // By the time the click listener runs, isChecked already holds the new state.
                // apply() writes to disk in the background.
                editorLoginWithoutClick.putBoolean("login_without_click", fragment.loginWithoutClickingToggle.isChecked());
                editorLoginWithoutClick.apply();
                break;

            case R.id.expandMoreOptionsText:
                fragment.expandMoreOptionsToggle.performClick();
                break;
            case R.id.expandMoreOptions:
                SharedPreferences.Editor editorExpandMoreOptions = fragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                editorExpandMoreOptions.putBoolean("expand_more_options", fragment.expandMoreOptionsToggle.isChecked());
                editorExpandMoreOptions.apply();
                break;

            case R.id.showDefaultItemsLinear:
                fragment.showDefaultItemsToggle.performClick();
                break;
            case R.id.showDefaultItems:
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit();
                editor.putBoolean("show_default_items", fragment.showDefaultItemsToggle.isChecked());
                editor.apply();
                break;
            case R.id.showPasswordMethods:
                fragment.fragmentStack.push(15, "ShowPasswordMethodDialogFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, ShowPasswordMethodFragment.newInstance(), "ShowPasswordMethodDialogFragment")
                        .addToBackStack("Dialog")
                        .commit();
                break;
            case R.id.importPasswords:
                fragment.fragmentStack.push(18, "ImportDatabaseFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, ImportDatabaseFragment.newInstance(), "ImportDatabaseFragment")
                        .addToBackStack("ImportDatabaseFragment")
                        .commit();
                break;
            case R.id.exportPasswords:
                // Copy the database file to external storage and offer it through a share chooser
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                // The yyyyMMdd_HHmmss stamp changes every second, so exports made in different
                // seconds get different file names.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String backupPath = "/PasswordCreator/temp/" + "PasswordCreator-" + timeStamp;
                // Creates the temp folder and any missing parents before the copy opens a file
                // inside it.
                File backupPathDirectory = new File(Environment.getExternalStorageDirectory() + "/PasswordCreator/temp/");

                if (!backupPathDirectory.exists()) {
                    backupPathDirectory.mkdirs();
                }

                // Builds the path of the app's database file under the system data directory, for
                // example
                // <data>/data/com.zenlatra.android.passwordcreator/databases/PasswordCreator.
                String currentDBPath = "/data/" + "com.zenlatra.android.passwordcreator"
                        + "/databases/" + "PasswordCreator";
                File currentDB = new File(data, currentDBPath);
                // Kept on the fragment so the copied file can still be reached after this click
                // returns.
                fragment.backupFile = new File(sd, backupPath);

                FileChannel src;
                FileChannel dst;

                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(fragment.backupFile).getChannel();
                    // Copies src.size() bytes starting at position 0, which is the whole database
                    // at the moment of the copy.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(fragment.getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    // Leaves the switch after showing the error, so no share is offered for a copy
                    // that failed.
                    break;
                }


                Intent intentShareFile = new Intent();
                intentShareFile.setAction(Intent.ACTION_SEND);
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fragment.backupFile));
                intentShareFile.setType("*/*");

                // The chooser is only started when some activity accepts ACTION_SEND, and its
                // result comes back with request code 100. Otherwise AppUtils.backupDatabase runs,
                // and the path it returns is shown only when it is not null.
                if (intentShareFile.resolveActivity(fragment.getActivity().getPackageManager()) != null)
                    fragment.getActivity().startActivityForResult(Intent.createChooser(intentShareFile, fragment.getResources().getString(R.string.save_database)), 100);
                else {
                    String backUpfile = AppUtils.backupDatabase(fragment.getActivity());
                    if (backUpfile != null) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.database_exported) + "\n(" + backUpfile + ")", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tips:
                fragment.fragmentStack.push(8, "TipsFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, TipsFragment.newInstance(), "TipsFragment")
                        .addToBackStack("TipsFragment")
                        .commit();
                break;
            case R.id.fragment_settings_open_source_licenses:
                fragment.fragmentStack.push(21, "SettingsOpenSourceLicensesFragment");
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment, OpenSourceLicensesFragment.newInstance(), "SettingsOpenSourceLicensesFragment")
                        .addToBackStack("SettingsOpenSourceLicensesFragment")
                        .commit();
                break;
        }
    }


}
