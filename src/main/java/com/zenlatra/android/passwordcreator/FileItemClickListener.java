/*
 * Handles a tap on a backup file row by closing the chooser and passing the chosen file name to
 * the host.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBackupFileDialog fragment;

    FileItemClickListener(ChooseBackupFileDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position matches files because the adapter was built over that same list.
        String file = (String) fragment.files.get(position);

        fragment.fragmentStack.pop();

        fragment.getActivity().getSupportFragmentManager().popBackStack();

        if (fragment.listener != null) {
            fragment.listener.onFileChosen(file);
        }
    }
}
