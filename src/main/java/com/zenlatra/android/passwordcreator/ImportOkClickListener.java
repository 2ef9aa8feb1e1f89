/*
 * Runs the import the user confirmed, reports success or failure in a long toast, then closes the
 * confirmation fragment.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.util.AppUtils;

class ImportOkClickListener implements View.OnClickListener {
    final ConfirmationDialog fragment;

    ImportOkClickListener(ConfirmationDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Source 1 restores with restoreDatabase and any other value with restoreBackup; a false
        // result from either counts as failure.
        if (fragment.source == 1 ? !AppUtils.restoreDatabase(fragment.getContext(), fragment.fileName)
                : !AppUtils.restoreBackup(fragment.getContext(), fragment.fileName)) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.check_db_path)
                    + ": $internal_memory$/PasswordCreator/PasswordCreator", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.database_imported), Toast.LENGTH_LONG)
                    .show();
        }

        // The fragment closes after the toast whether the restore succeeded or not.
        fragment.fragmentStack.pop();

        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
