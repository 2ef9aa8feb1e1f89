/*
 * Stops a character set's repeats box and adjacents box from both being checked: when a click
 * leaves one checked, its partner is unchecked. A click that leaves a box unchecked changes
 * nothing, so both boxes may be off at once.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

// The repeats and adjacents options of one character set exclude each other.
class RepeatAdjacentCheckListener implements View.OnClickListener {

    final GeneratorFragment fragment;

    RepeatAdjacentCheckListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each case pairs a box with its partner by id, and an id matching no case is ignored;
        // setChecked on the partner is not a click, so this listener is not called again for it.
        switch (v.getId()) {
            case R.id.digitsAdjacents:
                // isChecked is read after the click has already toggled the box, so it returns the
                // box's new state.
                if (fragment.digitsAdjacentsBox.isChecked()) {
                    fragment.digitsRepeatsBox.setChecked(false);
                }
                break;
            case R.id.digitsRepeats:
                if (fragment.digitsRepeatsBox.isChecked()) {
                    fragment.digitsAdjacentsBox.setChecked(false);
                }
                break;
            case R.id.uppercaseRepeats:
                if (fragment.uppercaseRepeatsBox.isChecked()) {
                    fragment.uppercaseAdjacentsBox.setChecked(false);
                }
                break;
            case R.id.uppercaseAdjacents:
                if (fragment.uppercaseAdjacentsBox.isChecked()) {
                    fragment.uppercaseRepeatsBox.setChecked(false);
                }
                break;
            case R.id.lowercaseRepeats:
                if (fragment.lowercaseRepeatsBox.isChecked()) {
                    fragment.lowercaseAdjacentsBox.setChecked(false);
                }
                break;
            case R.id.lowercaseAdjacents:
                if (fragment.lowercaseAdjacentsBox.isChecked()) {
                    fragment.lowercaseRepeatsBox.setChecked(false);
                }
                break;
            // The special character boxes use the ids specialCharactersRepeats and
            // specialCharactersAdjacents, which differ from their field names.
            case R.id.specialCharactersRepeats:
                if (fragment.specialRepeatsBox.isChecked()) {
                    fragment.specialAdjacentsBox.setChecked(false);
                }
                break;
            case R.id.specialCharactersAdjacents:
                if (fragment.specialAdjacentsBox.isChecked()) {
                    fragment.specialRepeatsBox.setChecked(false);
                }
                break;
            case R.id.myRepeats:
                if (fragment.myRepeatsBox.isChecked()) {
                    fragment.myAdjacentsBox.setChecked(false);
                }
                break;
            case R.id.myAdjacents:
                if (fragment.myAdjacentsBox.isChecked()) {
                    fragment.myRepeatsBox.setChecked(false);
                }
                break;
        }
    }
}
