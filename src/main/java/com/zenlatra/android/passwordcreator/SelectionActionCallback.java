/*
 * Runs the contextual action bar for selected password cards. When the mode starts it shows the
 * single-card menu. Its delete, modify and copy actions work on the selection through the
 * manager's adapter and database. When the mode ends it clears the adapter's selection and resets
 * manager.actionMode to null, which CardClickHandler checks to choose between selecting a card and
 * opening its link. Switching between the single and multiple menus happens in toggleSelection.
 */
package com.zenlatra.android.passwordcreator;

import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppUtils;

class SelectionActionCallback implements ActionMode.Callback {
    final PasswordManagerFragment manager;

    SelectionActionCallback(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.card_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false reports that the menu was not changed here; toggleSelection edits the
        // menu directly instead.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        boolean result = false;
        final SparseBooleanArray selected = manager.adapter.getSelectedItems();
        Password password;

        // Set position
        manager.selectedPosition = 0;
        for (int i = 0; i < manager.adapter.getSelectedCount(); i++) {
            if (selected.valueAt(i)) {
                manager.selectedPosition = selected.keyAt(i);
            }
        }

        switch (item.getItemId()) {
            // Delete password action
            case R.id.delete_password:
                // Works from the highest key down, so each removal shifts only items past
                // positions already handled, and the remaining keys still point to the right
                // cards. Each card is deleted from the database by id, then removed from the
                // adapter.
                for (int i = (selected.size() - 1); i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        password = manager.adapter.getItem(selected.keyAt(i));
                        manager.database.deletePassword(password.getId());
                        manager.adapter.removeItem(password);
                        manager.adapter.notifyDataSetChanged();
                        manager.updateEmptyState();
                    }
                }

                ((PasswordCreatorActivity)manager.getActivity()).exitOnBack = false;
                actionMode.finish();
                result = true;
                break;
            // Modify password action
            case R.id.modify_password:
                // Uses the same tag as the fragment added below. It passes the selected password
                // with mode 2, where the add button passes null with mode 1.
                manager.fragmentStack.push(10, "AddPasswordDialogFragment");

                ((PasswordCreatorActivity)manager.getActivity()).exitOnBack = false;
                manager.getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, AddPasswordFragment.newInstance(manager.
                                adapter.getItem(manager.selectedPosition), -1L, 2), "AddPasswordDialogFragment")
                        .addToBackStack("Dialog")
                        .commit();

                // The password was already passed to newInstance, so clearing the selection when
                // the mode finishes does not affect the form. The following setSortOrder call
                // re-sorts without flipping the direction.
                actionMode.finish();
                manager.setSortOrder(manager.sortMode, false);

                result = true;
                break;
            // Copy password action
            case R.id.copy_password:
                // Copies the password at selectedPosition; when several cards are selected, that
                // is the highest selected position.
                AppUtils.copyToClipboard(manager.adapter.getItem(manager.
                        selectedPosition).getPassword(), manager.getActivity());
                ((PasswordCreatorActivity) manager.getActivity()).exitOnBack = false;
                actionMode.finish();
                result = true;
                break;
            // Default action
            default:
                // Unknown items only close the mode and report the click as unhandled.
                actionMode.finish();
                break;
        }

        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        manager.adapter.clearSelection();
        manager.actionMode = null;
    }
}
