/*
 * Stores the text of one character set field after each change, but only while that set's panel is
 * open. The view given at construction selects the preference key and the fragment's value array.
 * The matching expanded flag, raised and lowered by ExpandToggleClickListener, controls whether
 * anything is written, so text placed in the field while the panel is closed is not saved.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SavePreferenceWatcher implements TextWatcher {

    final GeneratorFragment fragment;
    /**
     * The view's id decides which set the text belongs to; for a view with none of the five ids,
     * only an empty editor is applied.
     */
    private View view;

    SavePreferenceWatcher(GeneratorFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every change to the text, and each write is saved through apply, which
        // works asynchronously.
        SharedPreferences savedParam = fragment.getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedParam.edit();
        // The text is trimmed and then split on single spaces, so "a b c" gives [a, b, c], the
        // same form that ExpandToggleClickListener builds when a panel collapses.
        String prefNew = s.toString().trim();
        switch (view.getId()) {

            case R.id.etDigits:
                if (fragment.digitsExpanded) {
                    editor.putString("digits", prefNew);
                    fragment.digitsValues = prefNew.split(" ");
                }
                break;
            case R.id.etUppercase:
                if (fragment.uppercaseExpanded) {
                    editor.putString("uppercase", prefNew);
                    fragment.uppercaseValues = prefNew.split(" ");
                }
                break;
            case R.id.etLowercase:
                if (fragment.lowercaseExpanded) {
                    editor.putString("lowercase", prefNew);
                    fragment.lowercaseValues = prefNew.split(" ");
                }
                break;
            case R.id.etSpecialCharacters:
                if (fragment.specialExpanded) {
                    editor.putString("special_characters", prefNew);
                    fragment.specialValues = prefNew.split(" ");
                }
                break;
            case R.id.etMy:
                if (fragment.myExpanded) {
                    editor.putString("my", prefNew);
                    fragment.myValues = prefNew.split(" ");
                }
                break;
        }
        editor.apply();
    }
}
