/*
 * Opens or closes one of five character sections when its arrow or its list field is clicked, and
 * uses whether the section's options container is GONE as the current state. Opening enables
 * editing, sets the section's expanded flag, fills the field with the stored tokens joined by
 * spaces, animates the container open and turns the arrow. Closing clears the flag, disables
 * editing, saves the trimmed text to the "PasswordCreator" preferences and back into the token
 * array, then shows either the default label or the saved list and animates the container shut.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Click listener that expands or collapses a character section when its arrow or its edit field is clicked.
 */
class ExpandButtonClickListener implements View.OnClickListener{
    final GeneratorFragment2 fragment;
    ExpandButtonClickListener(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // One editor per click, and it gets at most one key because only one case runs.
        SharedPreferences sharedPreferences = fragment.getActivity()
                .getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // Arrow ids and field ids share a case, so tapping either toggles the same section.
        switch (v.getId()) {
            case R.id.expandDigits:
            case R.id.etDigits:
                // GONE is the collapsed state, set by CollapseAnimation2 on its last frame; any
                // other visibility is treated as open.
                if (fragment.digitsOptions.getVisibility() == View.GONE) {
                    fragment.setEditTextState(fragment.digitsEdit, true);
                    // Set after setEditTextState, whose input type change sets the shown label again,
                    // and before setText, so EditTextWatcher stores the list, not the label, while
                    // the section is open. Each section has its own flag.
                    fragment.digitsExpanded = true;
                    // For example, digits {1, 2, 3} is shown as "1 2 3", the same format the split
                    // on collapse reads back.
                    fragment.digitsEdit.setText(GeneratorFragment2.joinWithSeparator(fragment.digits, " "));
                    GeneratorFragment2.expandView(fragment.digitsOptions);
                    fragment.rotateArrowExpand(fragment.digitsExpandArrow);
                }
                else {
                    // The flag is cleared first, so EditTextWatcher ignores the label text written
                    // below and does not overwrite the saved list with it.
                    fragment.digitsExpanded = false;
                    fragment.setEditTextState(fragment.digitsEdit, false);
                    // This is read before setText replaces the field's contents; trim drops spaces
                    // at both ends, so " 1 2 " is saved as "1 2".
                    String forCache = fragment.digitsEdit.getText().toString().trim();
                    // This is the same key that EditTextWatcher writes while the section is open,
                    // so both paths update one stored value.
                    edit.putString("digits", forCache);
                    // A single-space split: "1 2 3" gives three tokens, and an empty field gives
                    // one empty token.
                    fragment.digits = forCache.split(" ");
                    // With showDefaultItems off, the collapsed field shows the fixed default
                    // label; with it on, it shows the saved list itself.
                    if (!fragment.showDefaultItems) {
                        fragment.digitsEdit.setText(fragment.getString(R.string.digits_default));
                    } else {
                        // The field shows forCache, the trimmed text, so spaces the user typed at
                        // either end disappear on collapse.
                        fragment.digitsEdit.setText(forCache);
                    }
                    GeneratorFragment2.collapseView(fragment.digitsOptions);
                    fragment.rotateArrowCollapse(fragment.digitsExpandArrow);
                }
                break;

            case R.id.expandUppercase:
            case R.id.etUppercase:
                // Each of the other four sections repeats the digits steps with its own field,
                // flag, token array, container and arrow.
                if (fragment.uppercaseOptions.getVisibility() == View.GONE) {
                    fragment.setEditTextState(fragment.uppercaseEdit, true);
                    // Same expand and collapse steps as digits. Here uppercaseExpanded is the flag that
                    // EditTextWatcher checks for etUppercase.
                    fragment.uppercaseExpanded = true;
                    fragment.uppercaseEdit.setText(GeneratorFragment2.joinWithSeparator(fragment.uppercase, " "));
                    GeneratorFragment2.expandView(fragment.uppercaseOptions);
                    fragment.rotateArrowExpand(fragment.uppercaseExpandArrow);
                }
                else {
                    // Same collapse steps as digits: clear the flag first, then read, save under
                    // "uppercase" and split.
                    fragment.uppercaseExpanded = false;
                    fragment.setEditTextState(fragment.uppercaseEdit, false);
                    String forCache = fragment.uppercaseEdit.getText().toString().trim();
                    edit.putString("uppercase", forCache);
                    fragment.uppercase = forCache.split(" ");
                    if (!fragment.showDefaultItems) {
                        // This label is shown when showDefaultItems is off, as for digits.
                        fragment.uppercaseEdit.setText(fragment.getString(R.string.uppercase_default));
                    } else {
                        fragment.uppercaseEdit.setText(forCache);
                    }
                    GeneratorFragment2.collapseView(fragment.uppercaseOptions);
                    fragment.rotateArrowCollapse(fragment.uppercaseExpandArrow);
                }
                break;

            case R.id.expandLowercase:
            case R.id.etLowercase:
                if (fragment.lowercaseOptions.getVisibility() == View.GONE) {
                    fragment.setEditTextState(fragment.lowercaseEdit, true);
                    // lowercaseExpanded is the flag that EditTextWatcher checks for etLowercase.
                    fragment.lowercaseExpanded = true;
                    fragment.lowercaseEdit.setText(GeneratorFragment2.joinWithSeparator(fragment.lowercase, " "));
                    GeneratorFragment2.expandView(fragment.lowercaseOptions);
                    fragment.rotateArrowExpand(fragment.lowercaseExpandArrow);
                }
                else {
                    // Collapse as for digits, saving under "lowercase".
                    fragment.lowercaseExpanded = false;
                    fragment.setEditTextState(fragment.lowercaseEdit, false);
                    String forCache = fragment.lowercaseEdit.getText().toString().trim();
                    edit.putString("lowercase", forCache);
                    fragment.lowercase = forCache.split(" ");
                    if (!fragment.showDefaultItems) {
                        fragment.lowercaseEdit.setText(fragment.getString(R.string.lowercase_default));
                    } else {
                        fragment.lowercaseEdit.setText(forCache);
                    }
                    GeneratorFragment2.collapseView(fragment.lowercaseOptions);
                    fragment.rotateArrowCollapse(fragment.lowercaseExpandArrow);
                }
                break;

            case R.id.expandSpecial:
            case R.id.etSpecialCharacters:
                if (fragment.specialOptions.getVisibility() == View.GONE) {
                    fragment.setEditTextState(fragment.specialCharactersEdit, true);
                    // specialCharactersExpanded is the flag that EditTextWatcher checks for etSpecialCharacters.
                    fragment.specialCharactersExpanded = true;
                    fragment.specialCharactersEdit.setText(GeneratorFragment2.joinWithSeparator(fragment.specialCharacters, " "));
                    GeneratorFragment2.expandView(fragment.specialOptions);
                    fragment.rotateArrowExpand(fragment.specialExpandArrow);
                }
                else {
                    fragment.specialCharactersExpanded = false;
                    fragment.setEditTextState(fragment.specialCharactersEdit, false);
                    String forCache = fragment.specialCharactersEdit.getText().toString().trim();
                    // Saved under "special_characters", the key EditTextWatcher also uses for
                    // etSpecialCharacters.
                    edit.putString("special_characters", forCache);
                    fragment.specialCharacters = forCache.split(" ");
                    if (!fragment.showDefaultItems) {
                        fragment.specialCharactersEdit.setText(fragment.getString(R.string.special_characters_default));
                    } else {
                        fragment.specialCharactersEdit.setText(forCache);
                    }
                    GeneratorFragment2.collapseView(fragment.specialOptions);
                    fragment.rotateArrowCollapse(fragment.specialExpandArrow);
                }
                break;

            case R.id.expandMy:
            case R.id.etMy:
                if (fragment.myOptions.getVisibility() == View.GONE) {
                    fragment.setEditTextState(fragment.myEdit, true);
                    // myExpanded is the flag that EditTextWatcher checks for etMy.
                    fragment.myExpanded = true;
                    fragment.myEdit.setText(GeneratorFragment2.joinWithSeparator(fragment.my, " "));
                    GeneratorFragment2.expandView(fragment.myOptions);
                    fragment.rotateArrowExpand(fragment.myExpandArrow);
                }
                else {
                    // Collapse as for digits, saving under "my".
                    fragment.myExpanded = false;
                    fragment.setEditTextState(fragment.myEdit, false);
                    String forCache = fragment.myEdit.getText().toString().trim();
                    edit.putString("my", forCache);
                    fragment.my = forCache.split(" ");
                    if (!fragment.showDefaultItems) {
                        fragment.myEdit.setText(fragment.getString(R.string.my_default));
                    } else {
                        fragment.myEdit.setText(forCache);
                    }
                    GeneratorFragment2.collapseView(fragment.myOptions);
                    fragment.rotateArrowCollapse(fragment.myExpandArrow);
                }
                break;
        }
        // clear focus after the click
        v.clearFocus();
        // apply() updates the preferences in memory at once and writes to disk in the background;
        // with no key put it changes nothing.
        edit.apply();
    }
}
