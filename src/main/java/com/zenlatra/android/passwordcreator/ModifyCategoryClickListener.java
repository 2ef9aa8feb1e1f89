/*
 * Saves a new name for the category being edited. The text is trimmed first, and an empty result
 * is refused with a toast, leaving the screen open. A non-empty name is written as a new Category
 * carrying the fragment's categoryId. The list in R.id.fragment is then refreshed, and the screen
 * closes by popping both stacks.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.model.Category;

class ModifyCategoryClickListener implements View.OnClickListener {
    final EditCategoryFragment fragment;
    final EditText nameField;

    ModifyCategoryClickListener(EditCategoryFragment fragment, EditText nameField) {
        this.fragment = fragment;
        this.nameField = nameField;
    }

    @Override
    public void onClick(View view) {
        // Modify category button event
        final String categoryModifiedName = nameField.getText().toString().trim();
        // Example: "  Bank " trims to "Bank" and is saved, while "   " trims to "" and only shows
        // the not-empty message.
        if (categoryModifiedName.length() > 0) {
            fragment.database.updateCategory(new Category(fragment.categoryId,
                    categoryModifiedName));
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.category_name_changed),
                    Toast.LENGTH_SHORT).show();
            // Refresh category list
            final CategoryListFragment categoryListFragment = (CategoryListFragment)
                    fragment.getActivity().getSupportFragmentManager().
                            findFragmentById(R.id.fragment);
            // Refreshes before the pops, while the edit fragment is still attached and
            // getActivity() still returns the activity used for the lookup.
            categoryListFragment.refreshCategories();
            fragment.fragmentStack.pop();
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.category_name_not_empty),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
