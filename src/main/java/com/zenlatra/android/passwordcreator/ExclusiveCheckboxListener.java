/*
 * Keeps the repeats and adjacents checkboxes of each of the five character sections mutually
 * exclusive. One listener is set on all ten boxes, and the clicked box's id selects its pair. When
 * the clicked box is now checked, its partner is unchecked. Unchecking a box leaves its partner as
 * it is, so both may be off at once.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Click listener that makes two checkboxes (toggles) exclusive, i.e if one of them is checked, the other is unchecked.
 * Used as a click listener on both checkboxes.
 */
class ExclusiveCheckboxListener implements View.OnClickListener {
    final GeneratorFragment2 fragment;
    ExclusiveCheckboxListener(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles its own state before calling its click listener, so isChecked() here
        // already gives the new state; ids not listed fall through and change nothing.
        switch (v.getId()) {
            // For example, checking uppercaseRepeats while uppercaseAdjacents is on turns
            // uppercaseAdjacents off.
            case R.id.uppercaseRepeats:
                if (fragment.uppercaseRepeats.isChecked()) {
                    // setChecked does not fire click listeners, so unchecking the partner does not
                    // call onClick again.
                    fragment.uppercaseAdjacents.setChecked(false);
                }
                break;

            case R.id.uppercaseAdjacents:
                if (fragment.uppercaseAdjacents.isChecked()) {
                    fragment.uppercaseRepeats.setChecked(false);
                }
                break;

            case R.id.digitsRepeats:
                if (fragment.digitsRepeats.isChecked()) {
                    fragment.digitsAdjacents.setChecked(false);
                }
                break;

            case R.id.digitsAdjacents:
                if (fragment.digitsAdjacents.isChecked()) {
                    fragment.digitsRepeats.setChecked(false);
                }
                break;

            case R.id.lowercaseRepeats:
                if (fragment.lowercaseRepeats.isChecked()) {
                    fragment.lowercaseAdjacents.setChecked(false);
                }
                break;

            case R.id.lowercaseAdjacents:
                if (fragment.lowercaseAdjacents.isChecked()) {
                    fragment.lowercaseRepeats.setChecked(false);
                }
                break;

            case R.id.specialCharactersRepeats:
                if (fragment.specialCharactersRepeats.isChecked()) {
                    fragment.specialCharactersAdjacents.setChecked(false);
                }
                break;

            case R.id.specialCharactersAdjacents:
                if (fragment.specialCharactersAdjacents.isChecked()) {
                    fragment.specialCharactersRepeats.setChecked(false);
                }
                break;

            case R.id.myRepeats:
                if (fragment.myRepeats.isChecked()) {
                    fragment.myAdjacents.setChecked(false);
                }
                break;

            case R.id.myAdjacents:
                if (fragment.myAdjacents.isChecked()) {
                    fragment.myRepeats.setChecked(false);
                }
                break;
        }
    }
}
