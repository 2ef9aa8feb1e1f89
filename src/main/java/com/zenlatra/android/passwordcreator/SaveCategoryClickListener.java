/*
 * Adds a category from the dialog's text field on click. A trimmed, non-empty name is inserted
 * through a new PasswordDatabaseHelper. After that the category list fragment is refreshed, the
 * dialog is popped from both its own fragment stack and the fragment manager back stack, and a
 * confirmation toast is shown. An empty name only shows a warning toast.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;

class SaveCategoryClickListener implements View.OnClickListener {
    final EditText text;
    final AddCategoryDialogFragment fragment;
    SaveCategoryClickListener(AddCategoryDialogFragment dialogFragment, EditText text) {
        this.fragment = dialogFragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        String categoryName = text.getText().toString().trim();
        // A name made only of spaces trims to empty and is refused.
        if (categoryName.length() > 0) {
            PasswordDatabaseHelper pdb = new PasswordDatabaseHelper(fragment.getActivity());
            pdb.insertCategory(new Category(categoryName));
            // The list is refreshed before the pops, so it already contains the new category when
            // the dialog closes.
            CategoryListFragment c = (CategoryListFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
            c.refreshCategories();
            fragment.fragmentStack.pop();
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.category_added), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.category_empty), Toast.LENGTH_SHORT).show();
        }
    }
}
