/*
 * Shrinks the generated password's font as the text grows so longer passwords fit. On each change
 * it picks a size in sp from the new length, from 42 for up to 10 characters down to 18 for more
 * than 27.
 */
package com.zenlatra.android.passwordcreator;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

class PasswordTextSizeWatcher2 implements TextWatcher {
    final GeneratorFragment2 fragment;
    PasswordTextSizeWatcher2(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        int size = s.length();
        // An empty field gets 20sp, the same size as 26 or 27 characters.
        if(size == 0){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else if( size > 0 && size <= 10){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
        } else if(size > 10 && size <= 15){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        } else if((size > 15) && (size <= 22)){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else if((size > 22) && (size <= 25)){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else if((size > 25) && (size <= 27)){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if(size > 27){
            fragment.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
