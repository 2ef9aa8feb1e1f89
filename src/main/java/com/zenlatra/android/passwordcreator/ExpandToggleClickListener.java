/*
 * Opens or closes one of five character set panels, chosen by the id of the clicked view, which is
 * either the set's edit field or its expand control. Opening restyles the field for editing,
 * raises the set's expanded flag, fills the field with the set's values joined by spaces and
 * animates the panel and arrow open. Closing lowers the flag, reads the trimmed text, stores it
 * under the set's preference key, splits it into the fragment's value array, then fills the field
 * with a string resource or with the text. A single SharedPreferences editor collects the write
 * and is applied once at the end of the click.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

// Expands or collapses a character set panel; collapsing stores the edited values.
class ExpandToggleClickListener implements View.OnClickListener {

    final GeneratorFragment fragment;

    ExpandToggleClickListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses the same PasswordCreator preferences file as SavePreferenceWatcher, so both write
        // the same keys.
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("PasswordCreator",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = preferences.edit();
        // Both the edit field and the expand control of a set lead to the same branch, so tapping
        // either one toggles that set's panel.
        switch (v.getId()) {
            case R.id.etDigits:
            case R.id.expandDigits:
                // Only a GONE panel counts as collapsed; any other visibility takes the collapse
                // branch.
                if (fragment.digitsPanel.getVisibility() == View.GONE) {
                    fragment.styleEditText(fragment.digitsEdit, true);
                    // While digitsExpanded is true, SavePreferenceWatcher stores every edit of
                    // etDigits. It is set after styleEditText, whose input type change sets the
                    // shown label again, and before setText, so the joined text is stored.
                    fragment.digitsExpanded = true;
                    // The values are joined with single spaces, the separator the collapse branch
                    // splits on; for example ["1","2","3"] becomes "1 2 3" and splits back to the
                    // same three values.
                    fragment.digitsEdit.setText(GeneratorFragment.join(fragment.digitsValues, " "));
                    GeneratorFragment.expandView(fragment.digitsPanel);
                    fragment.animateArrowExpand(fragment.digitsArrow);
                } else {
                    // The flag is lowered before the field is restyled or given new text, so
                    // SavePreferenceWatcher ignores those changes and the string resource set
                    // below is never stored as the list.
                    fragment.digitsExpanded = false;
                    fragment.styleEditText(fragment.digitsEdit, false);
                    // trim removes leading and trailing spaces, while inner spaces stay as typed;
                    // " 1 2  3 " becomes "1 2  3", which split(" ") turns into ["1","2","","3"],
                    // and empty text gives a single empty element.
                    String edit = fragment.digitsEdit.getText().toString().trim();
                    // This key is the same one SavePreferenceWatcher writes for etDigits while the
                    // panel is open.
                    prefEditor.putString("digits", edit);
                    fragment.digitsValues = edit.split(" ");
                    // With showDefaults false, the collapsed field shows the fixed string resource
                    // instead of the values; with it true, the field shows the trimmed text just
                    // stored.
                    if (!fragment.showDefaults) {
                        fragment.digitsEdit.setText(fragment.getString(R.string.digits_default));
                    } else {
                        fragment.digitsEdit.setText(edit);
                    }
                    GeneratorFragment.collapseView(fragment.digitsPanel);
                    fragment.animateArrowCollapse(fragment.digitsArrow);
                }
                break;
            case R.id.etUppercase:
            case R.id.expandUppercase:
                // This follows the same steps as the digits branch, with the uppercase panel,
                // field, values and key.
                if (fragment.uppercasePanel.getVisibility() == View.GONE) {
                    fragment.styleEditText(fragment.uppercaseEdit, true);
                    // This follows the digits pattern, with uppercaseExpanded as the flag that lets
                    // SavePreferenceWatcher store uppercase edits.
                    fragment.uppercaseExpanded = true;
                    fragment.uppercaseEdit.setText(GeneratorFragment.join(fragment.uppercaseValues, " "));
                    GeneratorFragment.expandView(fragment.uppercasePanel);
                    fragment.animateArrowExpand(fragment.uppercaseArrow);
                } else {
                    fragment.uppercaseExpanded = false;
                    fragment.styleEditText(fragment.uppercaseEdit, false);
                    String edit = fragment.uppercaseEdit.getText().toString().trim();
                    prefEditor.putString("uppercase", edit);
                    fragment.uppercaseValues = edit.split(" ");
                    if (!fragment.showDefaults) {
                        fragment.uppercaseEdit.setText(fragment.getString(R.string.uppercase_default));
                    } else {
                        fragment.uppercaseEdit.setText(edit);
                    }
                    GeneratorFragment.collapseView(fragment.uppercasePanel);
                    fragment.animateArrowCollapse(fragment.uppercaseArrow);
                }
                break;
            case R.id.etLowercase:
            case R.id.expandLowercase:
                // This follows the digits steps for the lowercase set.
                if (fragment.lowercasePanel.getVisibility() == View.GONE) {
                    fragment.styleEditText(fragment.lowercaseEdit, true);
                    // lowercaseExpanded is the flag that gates lowercase edits in
                    // SavePreferenceWatcher.
                    fragment.lowercaseExpanded = true;
                    fragment.lowercaseEdit.setText(GeneratorFragment.join(fragment.lowercaseValues, " "));
                    GeneratorFragment.expandView(fragment.lowercasePanel);
                    fragment.animateArrowExpand(fragment.lowercaseArrow);
                } else {
                    fragment.lowercaseExpanded = false;
                    fragment.styleEditText(fragment.lowercaseEdit, false);
                    String edit = fragment.lowercaseEdit.getText().toString().trim();
                    prefEditor.putString("lowercase", edit);
                    fragment.lowercaseValues = edit.split(" ");
                    if (!fragment.showDefaults) {
                        fragment.lowercaseEdit.setText(fragment.getString(R.string.lowercase_default));
                    } else {
                        fragment.lowercaseEdit.setText(edit);
                    }
                    GeneratorFragment.collapseView(fragment.lowercasePanel);
                    fragment.animateArrowCollapse(fragment.lowercaseArrow);
                }
                break;
            case R.id.etSpecialCharacters:
            case R.id.expandSpecial:
                // This follows the digits steps for the special character set.
                if (fragment.specialPanel.getVisibility() == View.GONE) {
                    fragment.styleEditText(fragment.specialEdit, true);
                    // specialExpanded is the flag that gates special character edits in
                    // SavePreferenceWatcher.
                    fragment.specialExpanded = true;
                    fragment.specialEdit.setText(GeneratorFragment.join(fragment.specialValues, " "));
                    GeneratorFragment.expandView(fragment.specialPanel);
                    fragment.animateArrowExpand(fragment.specialArrow);
                } else {
                    fragment.specialExpanded = false;
                    fragment.styleEditText(fragment.specialEdit, false);
                    String edit = fragment.specialEdit.getText().toString().trim();
                    // The key is special_characters, the same key that SavePreferenceWatcher
                    // writes for etSpecialCharacters.
                    prefEditor.putString("special_characters", edit);
                    fragment.specialValues = edit.split(" ");
                    if (!fragment.showDefaults) {
                        fragment.specialEdit.setText(fragment.getString(R.string.special_characters_default));
                    } else {
                        fragment.specialEdit.setText(edit);
                    }
                    GeneratorFragment.collapseView(fragment.specialPanel);
                    fragment.animateArrowCollapse(fragment.specialArrow);
                }
                break;
            case R.id.etMy:
            case R.id.expandMy:
                // This follows the digits steps for the set kept in the my fields.
                if (fragment.myPanel.getVisibility() == View.GONE) {
                    fragment.styleEditText(fragment.myEdit, true);
                    // myExpanded is the flag that gates edits of etMy in
                    // SavePreferenceWatcher.
                    fragment.myExpanded = true;
                    fragment.myEdit.setText(GeneratorFragment.join(fragment.myValues, " "));
                    GeneratorFragment.expandView(fragment.myPanel);
                    fragment.animateArrowExpand(fragment.myArrow);
                } else {
                    fragment.myExpanded = false;
                    fragment.styleEditText(fragment.myEdit, false);
                    String edit = fragment.myEdit.getText().toString().trim();
                    prefEditor.putString("my", edit);
                    fragment.myValues = edit.split(" ");
                    if (!fragment.showDefaults) {
                        fragment.myEdit.setText(fragment.getString(R.string.my_default));
                    } else {
                        fragment.myEdit.setText(edit);
                    }
                    GeneratorFragment.collapseView(fragment.myPanel);
                    fragment.animateArrowCollapse(fragment.myArrow);
                }
                break;
        }
        // This runs for every click, including a view id that matches no case.
        v.clearFocus();
        // apply saves the batched change asynchronously; after an expand nothing was put, so there
        // is nothing new to write.
        prefEditor.apply();
    }
}
