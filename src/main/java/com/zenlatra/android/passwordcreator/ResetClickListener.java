/*
 * Restores one list of the generator fragment to its defaults when that list's reset button is
 * clicked. The clicked view's id picks the list. The fragment's array is pointed at the matching
 * AppSettings default array, and the field is refilled with those items joined by single spaces,
 * the form onCreateView and onPause use. Setting the text also fires that field's text watcher.
 * Any other id does nothing.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppSettings;

class ResetClickListener implements View.OnClickListener
{
    final GeneratorFragment2 owner;

    ResetClickListener(GeneratorFragment2 fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.resetDigits:
                owner.digits = AppSettings.defaultDigits;
                owner.digitsEdit.setText(GeneratorFragment2.joinWithSeparator(owner.digits, " "));
                break;
            case R.id.resetUppercase:
                owner.uppercase = AppSettings.defaultUppercase;
                owner.uppercaseEdit.setText(GeneratorFragment2.joinWithSeparator(owner.uppercase, " "));
                break;
            case R.id.resetLowercase:
                owner.lowercase = AppSettings.defaultLowercase;
                owner.lowercaseEdit.setText(GeneratorFragment2.joinWithSeparator(owner.lowercase, " "));
                break;
            case R.id.resetSpecialCharacters:
                owner.specialCharacters = AppSettings.defaultSpecialCharacters;
                owner.specialCharactersEdit.setText(GeneratorFragment2.joinWithSeparator(owner.specialCharacters, " "));
                break;
            case R.id.resetMy:
                owner.my = AppSettings.defaultMy;
                owner.myEdit.setText(GeneratorFragment2.joinWithSeparator(owner.my, " "));
                break;
        }
    }
}
