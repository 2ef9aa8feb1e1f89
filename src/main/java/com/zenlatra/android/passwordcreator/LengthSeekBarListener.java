/*
 * Copies the seek bar position into the password length field and writes 1 for any position below
 * 1, so the field never shows 0.
 */
package com.zenlatra.android.passwordcreator;

import android.widget.SeekBar;

class LengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final GeneratorFragment fragment;

    LengthSeekBarListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int p = progress;
        // Any exception from setting the field is printed and then ignored.
        try {
            if (p < 1) {
                p = 1;
            }
            fragment.passwordLengthEdit.setText(Integer.toString(p));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
