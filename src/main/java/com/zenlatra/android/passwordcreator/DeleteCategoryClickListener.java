/*
 * Deletes the category being edited, except category id 1, which is refused with a toast. After a
 * delete it refreshes the category list fragment held in R.id.fragment. It then closes the edit
 * screen by popping both the app's FragmentStack and the support back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.model.Category;

class DeleteCategoryClickListener implements View.OnClickListener {
    final EditCategoryFragment fragment;
    final Category category;

    DeleteCategoryClickListener(EditCategoryFragment fragment, Category category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // Check if category is Default
        if (fragment.categoryId == 1) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.cant_delete_default_category),
                    Toast.LENGTH_SHORT).show();
        } else {
            fragment.database.deleteCategory(category, false);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.category_removed),
                    Toast.LENGTH_SHORT).show();
            // Refresh category list
            final CategoryListFragment categoryListFragment = (CategoryListFragment) fragment.getActivity().
                    getSupportFragmentManager().findFragmentById(R.id.fragment);
            // The cast expects a CategoryListFragment in R.id.fragment; another type there throws
            // ClassCastException, and an empty container gives a NullPointerException here.
            categoryListFragment.refreshCategories();

            // Both stacks are popped together, as the rename and cancel listeners also do, so the
            // two stay in step.
            fragment.fragmentStack.pop();
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
