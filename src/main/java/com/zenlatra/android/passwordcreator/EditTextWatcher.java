/*
 * Keeps one character-list field in sync with storage while the user types. After each change it
 * trims the text, saves it to the "PasswordCreator" preferences under that field's key and splits
 * it into the fragment's token array. The view passed in picks the field by its id. A field is
 * only saved while its section's expanded flag is set, which ExpandButtonClickListener sets when
 * it opens the section.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class EditTextWatcher implements TextWatcher {
    final GeneratorFragment2 fragment;
    private View view;
    EditTextWatcher(GeneratorFragment2 fragment,View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        SharedPreferences sharedPreferences = fragment.getActivity()
                .getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String forCache = s.toString().trim();

        // Only the five list fields are handled; any other id puts nothing, and apply then writes
        // an empty edit.
        switch (view.getId()) {
            case R.id.etDigits:
                // While collapsed the field shows a label, so skipping here keeps that label out
                // of storage.
                if(fragment.digitsExpanded){
                    edit.putString("digits", forCache);
                    // Splitting on a single space keeps empty tokens: "1 2  3" gives 1, 2, an
                    // empty string and 3, and an empty field gives one empty token.
                    fragment.digits = forCache.split(" ");
                }
                break;

            case R.id.etUppercase:
                if(fragment.uppercaseExpanded){
                    edit.putString("uppercase", forCache);
                    fragment.uppercase = forCache.split(" ");
                }
                break;

            case R.id.etLowercase:
                if(fragment.lowercaseExpanded){
                    edit.putString("lowercase", forCache);
                    fragment.lowercase = forCache.split(" ");
                }
                break;

            case R.id.etSpecialCharacters:
                if(fragment.specialCharactersExpanded){
                    edit.putString("special_characters", forCache);
                    fragment.specialCharacters = forCache.split(" ");
                }
                break;

            case R.id.etMy:
                if(fragment.myExpanded){
                    edit.putString("my", forCache);
                    fragment.my = forCache.split(" ");
                }
                break;
        }
        edit.apply();
    }
}
