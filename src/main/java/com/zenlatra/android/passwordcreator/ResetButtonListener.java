/*
 * Puts one character list back to its AppSettings default when its reset button is clicked. A
 * single instance serves all five buttons and picks the list from the clicked view's id.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppSettings;

class ResetButtonListener implements View.OnClickListener {
    final GeneratorFragment fragment;

    ResetButtonListener(GeneratorFragment generatorFragment) {
        fragment = generatorFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetDigits:
                // Each case points the fragment's value array at the default array and rewrites
                // the matching field with that array joined by spaces.
                fragment.digitsValues = AppSettings.defaultDigits;
                fragment.digitsEdit.setText(GeneratorFragment.join(fragment.digitsValues, " "));
                break;
            case R.id.resetLowercase:
                fragment.lowercaseValues = AppSettings.defaultLowercase;
                fragment.lowercaseEdit.setText(GeneratorFragment.join(fragment.lowercaseValues, " "));
                break;
            case R.id.resetUppercase:
                fragment.uppercaseValues = AppSettings.defaultUppercase;
                fragment.uppercaseEdit.setText(GeneratorFragment.join(fragment.uppercaseValues, " "));
                break;
            case R.id.resetSpecialCharacters:
                fragment.specialValues = AppSettings.defaultSpecialCharacters;
                fragment.specialEdit.setText(GeneratorFragment.join(fragment.specialValues, " "));
                break;
            case R.id.resetMy:
                fragment.myValues = AppSettings.defaultMy;
                fragment.myEdit.setText(GeneratorFragment.join(fragment.myValues, " "));
                break;
            // Any other view id leaves every list unchanged.
            default:
                break;
        }
    }
}
