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

class GeneratePasswordClickListener2 implements View.OnClickListener{
    final GeneratorFragment2 fragment;
    GeneratePasswordClickListener2(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds one Filter per enabled section and generates a password the manager does not hold yet. It
     * then shows the password, stores it and trims history to its limit.
     */
    @Override
    public void onClick(View v) {
        // If all checkboxes are unchecked, exit the method
        if (!fragment.digitsToggle.isChecked() &&
                !fragment.lowercaseToggle.isChecked() &&
                !fragment.uppercaseToggle.isChecked() &&
                !fragment.specialCharactersToggle.isChecked() &&
                !fragment.myToggle.isChecked()) {
            // With no section enabled there is no character pool to draw from.
            return;
        }

        // Length of a password we want to generate; with an empty field, exit the method
        int length;
        try {
            length = Integer.parseInt(fragment.passwordLengthEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        // Get all passwords of the manager and put only the old password strings to a Set
        List<Password> storedPasswords = fragment.storage.loadAllPasswords();
        List<String> oldPasswords = new ArrayList<>();
        for(Password p : storedPasswords){
            oldPasswords.add(p.getPassword());
        }
        // A Set, so each candidate is checked against all of them with a single add().
        Set<String> noDuplicatesString = new HashSet<String>(oldPasswords);


        // Filter settings
        List<Filter> filters = new ArrayList<>();
        if (fragment.digitsToggle.isChecked()) {
            List<String> forFilter = new ArrayList<>();
            // Copied into a new list, so the Filter does not hold the fixed-size Arrays.asList
            // view of the fragment's array.
            forFilter.addAll(Arrays.asList(fragment.digits));
            filters.add(new Filter(forFilter,
                    fragment.digitsRepeats.isChecked(),
                    fragment.digitsAdjacents.isChecked(),
                    Integer.parseInt(fragment.digitsRepeatsSpinner.getSelectedItem().toString())));
        }

        if (fragment.uppercaseToggle.isChecked()) {
            List<String> forFilter = new ArrayList<>();
            forFilter.addAll(Arrays.asList(fragment.uppercase));
            filters.add(new Filter(forFilter,
                    fragment.uppercaseRepeats.isChecked(),
                    fragment.uppercaseAdjacents.isChecked(),
                    Integer.parseInt(fragment.uppercaseRepeatsSpinner.getSelectedItem().toString())));
        }

        if (fragment.lowercaseToggle.isChecked()) {
            List<String> forFilter = new ArrayList<>();
            forFilter.addAll(Arrays.asList(fragment.lowercase));
            filters.add(new Filter(forFilter,
                    fragment.lowercaseRepeats.isChecked(),
                    fragment.lowercaseAdjacents.isChecked(),
                    Integer.parseInt(fragment.lowercaseRepeatsSpinner.getSelectedItem().toString())));
        }

        if (fragment.specialCharactersToggle.isChecked()) {
            List<String> forFilter = new ArrayList<>();
            forFilter.addAll(Arrays.asList(fragment.specialCharacters));
            filters.add(new Filter(forFilter,
                    fragment.specialCharactersRepeats.isChecked(),
                    fragment.specialCharactersAdjacents.isChecked(),
                    Integer.parseInt(fragment.specialCharactersRepeatsSpinner.getSelectedItem().toString())));
        }

        if (fragment.myToggle.isChecked()) {
            List<String> forFilter = new ArrayList<>();
            forFilter.addAll(Arrays.asList(fragment.my));
            filters.add(new Filter(forFilter,
                    fragment.myRepeats.isChecked(),
                    fragment.myAdjacents.isChecked(),
                    Integer.parseInt(fragment.myRepeatsSpinner.getSelectedItem().toString())));
        }

        // Generate the new password
        boolean new_exists = false;
        while (!new_exists){
            fragment.generatedPassword = PasswordGenerator.generatePassword(filters,length);
            // add() returns false for a password already seen, so generation repeats until a new
            // one appears. The new one also enters the set.
            if(noDuplicatesString.add(fragment.generatedPassword)){
                new_exists = true;
            }
        }
        // Display the resulting password
        fragment.passwordEdit.setText(fragment.generatedPassword);
        fragment.updatePasswordRate(fragment.generatedPassword);

        // Store new password in History
        Password newPassword = new Password(fragment.generatedPassword);
        // Keeps the id that insertHistory returns for the new row.
        fragment.savedId = fragment.storage.insertHistory(newPassword);

        // Delete the last password from History if the history limit was passed
        if(!AppSettings.isPremium && fragment.storage.countHistory() > 25L){
            List<Password> passwords = fragment.storage.loadHistory();
            fragment.storage.deleteHistory(passwords.get(passwords.size() -1).getId());
            Log.d("GeneratorFragment",""+passwords.size());
        }
    }
}
