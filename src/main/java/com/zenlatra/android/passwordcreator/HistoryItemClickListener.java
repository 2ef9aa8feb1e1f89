/*
 * Copies the password of a tapped history row to the clipboard. The row position selects the
 * Password from the fragment's adapter, and its string is passed to AppUtils.copyToClipboard.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.AdapterView;

import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppUtils;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final PasswordHistoryFragment fragment;
    HistoryItemClickListener(PasswordHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The cast holds because the adapter is built over the loaded history list of Password
        // objects.
        Password temp = (Password) fragment.adapter.getItem(position);
        System.out.println("position = " + position);
        AppUtils.copyToClipboard(temp.getPassword(),fragment.getActivity());
    }
}
