/*
 * Builds a password when at least one of the five character sets is switched on and the length
 * field holds an integer. Each enabled set becomes a Filter of its values, its repeats and
 * adjacents options and its spinner count. PasswordGenerator is called until it returns a password
 * that is not already stored. That password is then shown, rated for strength and inserted into
 * history, and for a non-premium user an entry is removed once the history holds more than 25.
 */
package com.zenlatra.android.passwordcreator;

import android.util.Log;
import android.view.View;

import com.zenlatra.android.passwordcreator.model.Filter;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.PasswordGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GeneratePasswordClickListener implements View.OnClickListener {
    final GeneratorFragment fragment;

    GeneratePasswordClickListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isChecked becomes true when any of the five toggles is on; with none on, the click does
        // nothing.
        boolean isChecked = false;
        if (fragment.digitsToggle.isChecked() || fragment.lowercaseToggle.isChecked()
                || fragment.uppercaseToggle.isChecked() || fragment.specialToggle.isChecked()
                || fragment.myToggle.isChecked()) {
            isChecked = true;

        }
        if (isChecked) {
            // An empty field holds no length, and the click does nothing.
            int length;
            try {
                // Text such as "12" gives a length of 12; any text that is not an integer also
                // ends the click here.
                length = Integer.parseInt(fragment.passwordLengthEdit.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            List<String> oldPasswordsNotAdjusted = new ArrayList<>();
            // Every stored password is loaded on each click, and only its text is kept for the
            // duplicate check.
            for (Password p : (List<Password>) fragment.store.loadAllPasswords()) {
                oldPasswordsNotAdjusted.add(p.getPassword());
            }

            //A set of the stored passwords, used to reject duplicates.
            Set<String> oldPasswords = new HashSet<>(oldPasswordsNotAdjusted);

            boolean passwordGenerated = false;

            // Filters are added in the order digits, uppercase, lowercase, special, my, and
            // PasswordGenerator receives the list in that order.
            List<Filter> parameterList = new ArrayList<>();
            Filter filter;

            //by this time at least one box is checked

            if (fragment.digitsToggle.isChecked()) {
                List<String> filterList = new ArrayList<>();
                // addAll copies the fragment's array into a new list, so the Filter holds its own
                // list rather than a view of the array.
                filterList.addAll(Arrays.asList(fragment.digitsValues));
                filter = new Filter(filterList, fragment.digitsRepeatsBox.isChecked(),
                        fragment.digitsAdjacentsBox.isChecked(),
                        Integer.parseInt(fragment.digitsRepeatSpinner.getSelectedItem().toString()));
                parameterList.add(filter);
            }


            if (fragment.uppercaseToggle.isChecked()) {
                List<String> filterList = new ArrayList<>();
                filterList.addAll(Arrays.asList(fragment.uppercaseValues));
                filter = new Filter(filterList, fragment.uppercaseRepeatsBox.isChecked(),
                        fragment.uppercaseAdjacentsBox.isChecked(),
                        Integer.parseInt(fragment.uppercaseRepeatSpinner.getSelectedItem().toString()));
                parameterList.add(filter);
            }

            if (fragment.lowercaseToggle.isChecked()) {
                List<String> filterList = new ArrayList<>();
                filterList.addAll(Arrays.asList(fragment.lowercaseValues));
                filter = new Filter(filterList, fragment.lowercaseRepeatsBox.isChecked(),
                        fragment.lowercaseAdjacentsBox.isChecked(),
                        Integer.parseInt(fragment.lowercaseRepeatSpinner.getSelectedItem().toString()));
                parameterList.add(filter);
            }

            if (fragment.specialToggle.isChecked()) {
                List<String> filterList = new ArrayList<>();
                filterList.addAll(Arrays.asList(fragment.specialValues));
                filter = new Filter(filterList, fragment.specialRepeatsBox.isChecked(),
                        fragment.specialAdjacentsBox.isChecked(),
                        Integer.parseInt(fragment.specialRepeatSpinner.getSelectedItem().toString()));
                parameterList.add(filter);
            }


            if (fragment.myToggle.isChecked()) {
                List<String> filterList = new ArrayList<>();
                filterList.addAll(Arrays.asList(fragment.myValues));
                filter = new Filter(filterList, fragment.myRepeatsBox.isChecked(),
                        fragment.myAdjacentsBox.isChecked(),
                        Integer.parseInt(fragment.myRepeatSpinner.getSelectedItem().toString()));
                parameterList.add(filter);
            }


            //Generates passwords until one is found that is not yet in the database.
            while (!passwordGenerated) {
                // The password is generated at the length parsed above, and the fragment keeps it
                // in generatedPassword for the steps that follow.
                fragment.generatedPassword = PasswordGenerator.generatePassword(parameterList, length);
                // add returns false for a password already in the set, and a new one is added, so
                // the set stays up to date during this click.
                if (oldPasswords.add(fragment.generatedPassword)) {
                    passwordGenerated = true;
                }
            }
            fragment.passwordField.setText(fragment.generatedPassword);

            fragment.updateStrengthIndicator(fragment.generatedPassword);

            // savedId keeps the id that insertHistory returns for the new entry.
            fragment.savedId = fragment.store.insertHistory(new Password(fragment.generatedPassword));

            //Don't keep more than 25 history items for non-premium users
            if (!AppSettings.isPremium) {
                // Removes the oldest entry when the insert passed 25.
                if (fragment.store.countHistory() > 25) {
                    List<Password> historyData = fragment.store.loadHistory();
                    // One entry is removed per click, the last element of the loaded list; with 26
                    // entries this leaves 25.
                    fragment.store.deleteHistory(historyData.get(historyData.size() - 1).getId());
                    // The logged size is the one read before the delete, for example 26.
                    Log.d("GeneratorFragment", "" + historyData.size());
                }
            }
        }
    }
}
