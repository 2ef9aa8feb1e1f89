/*
 * Copies the owning fragment's current password text to the clipboard on a long press and returns
 * false, so the long click is not consumed.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppUtils;

class PasswordLongClickListener2 implements View.OnLongClickListener
{
    final GeneratorFragment2 owner;

    PasswordLongClickListener2(GeneratorFragment2 fragment)
    {
        owner = fragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        AppUtils.copyToClipboard(owner.passwordEdit.getText().toString(), owner.getActivity());

        return false;
    }
}
