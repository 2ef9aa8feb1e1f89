/*
 * Copies the length seek bar's progress into the password length field as text, raising 0 to 1 so
 * the seek bar never sets a length of zero.
 */
package com.zenlatra.android.passwordcreator;

import android.widget.SeekBar;

class LengthSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final GeneratorFragment2 fragment;
    LengthSeekBarListener2(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        try {
            // For example, progress 0 writes "1" and progress 16 writes "16".
            int temp_length  = i < 1 ? 1 : i;
            fragment.passwordLengthEdit.setText(Integer.toString(temp_length));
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
