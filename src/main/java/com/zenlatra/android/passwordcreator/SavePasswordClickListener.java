/*
 * Saves the add-password form in one of three modes read from the fragment. Mode 0 inserts a new
 * record, mode 1 inserts it and also adds it to the password manager list on screen, and mode 2
 * updates the record held in AddPasswordFragment.passwordRecord. The selected category name is
 * mapped to an id through the category list and the text fields are trimmed. In modes 0 and 1 a
 * free user who already has 5 passwords gets the limit dialog instead. After a save the fragment's
 * stack and the back stack are popped, and the keyboard is hidden in every case.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.util.List;

class SavePasswordClickListener implements View.OnClickListener {
    final AddPasswordFragment fragment;
    /**
     * Raw list whose items are cast to Category; any other element type throws ClassCastException
     * on click.
     */
    final List list;
    final EditText nameField;
    final EditText descriptionField;
    final EditText passwordField;
    final EditText urlField;

    SavePasswordClickListener(AddPasswordFragment fragment, List list, EditText nameField, EditText descriptionField,
                              EditText passwordField, EditText urlField) {
        this.fragment = fragment;
        this.list = list;
        this.nameField = nameField;
        this.descriptionField = descriptionField;
        this.passwordField = passwordField;
        this.urlField = urlField;
    }

    @Override
    public void onClick(View view) {

        // Falls back to id 1 when no category name matches the spinner text. The loop does not
        // stop on a match, so with duplicate names the last one wins. For example, spinner text
        // "Email" and a category Email with id 3 give 3.
        int categoryId = 1;
        String category = fragment.categorySpinner.getSelectedItem().toString();
        Category _category;
        for (Object o : list) {
            _category = (Category) o;
            if (_category.getName().equals(category)) {
                categoryId = _category.getId();
            }
        }

        // All fields are trimmed, so leading and trailing spaces, including those in the password,
        // are not stored.
        String name = nameField.getText().toString().trim();
        String description = descriptionField.getText().toString().trim();
        String passwordText = passwordField.getText().toString().trim();
        String url = urlField.getText().toString().trim();

        switch (fragment.mode) {

            case 0:
                long count = fragment.categoryStore.countPasswords();
                // A free user has a limit of 5: with 5 stored passwords, 5 >= 5 shows the dialog
                // and nothing is saved. Premium users are compared against Integer.MAX_VALUE.
                if (count >= (!AppSettings.isPremium ? 5 : Integer.MAX_VALUE)) {
                    fragment.showFreeLimitDialog();
                }
                else {
                    Password password = new Password(passwordText, name, description, categoryId, url);
                    fragment.categoryStore.insertPassword(password);
                    // A lastAddedId of -1 skips deletion; any other value is passed to
                    // deleteHistory after the insert.
                    if (fragment.lastAddedId != -1) {
                        fragment.categoryStore.deleteHistory(fragment.lastAddedId);
                    }
                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.password_added), Toast.LENGTH_SHORT).show();
                    fragment.fragmentStack.pop();
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                break;

            case 1:
                count = fragment.categoryStore.countPasswords();
                if (count >= (AppSettings.isPremium ? Integer.MAX_VALUE : 5)) {
                    fragment.showFreeLimitDialog();
                }
                else {
                    Password password = new Password(passwordText, name, description, categoryId, url);
                    // The insert's long result is narrowed to int and set on the record, so the
                    // on-screen list entry carries its database id.
                    int id = (int) fragment.categoryStore.insertPassword(password);
                    password.setId(id);
                    // This local shadows the field, so inside this case fragment means the manager
                    // and this.fragment means the add screen.
                    PasswordManagerFragment fragment = (PasswordManagerFragment) this.fragment.getActivity()
                            .getSupportFragmentManager().findFragmentById(R.id.fragment);
                    fragment.addPassword(password);
                    fragment.reapplySort();
                    Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.getString(R.string.password_added), Toast.LENGTH_SHORT)
                            .show();
                    this.fragment.fragmentStack.pop();
                    this.fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                break;

            case 2:
                // Updates skip the limit check and keep the edited record's id, so no row is
                // added.
                Password password = new Password(AddPasswordFragment.passwordRecord.getId(), passwordText, name, description, categoryId, url);
                fragment.categoryStore.updatePassword(password);
                // Found by tag here, while mode 1 finds the manager by container id.
                PasswordManagerFragment managerFragment = (PasswordManagerFragment) fragment.getActivity()
                        .getSupportFragmentManager().findFragmentByTag("ManagerFragment");
                managerFragment.updatePassword(password);
                managerFragment.reapplySort();
                Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.password_updated), Toast.LENGTH_SHORT).show();
                fragment.fragmentStack.pop();
                fragment.getActivity().getSupportFragmentManager().popBackStack();
                break;

            default:
                Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.getString(R.string.password_added), Toast.LENGTH_SHORT).show();
                break;
        }

        // always hide keyboard when user attempts to save the record
        this.fragment.hideKeyboard(view);
    }
}
