/*
 * Handles the add button of the category list: it records the dialog on the shared fragment stack,
 * then adds the add-category dialog over the content area.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Pushes an entry on the fragment stack and shows the add category dialog
 */
class AddCategoryClickListener implements View.OnClickListener {
    final CategoryListFragment fragment;

    AddCategoryClickListener(CategoryListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Same tag as the transaction below; id 9 reaches each non-null stack listener's onPushed.
        fragment.fragmentStack.push(9, "AddCategoryFragmentDialog");
        AddCategoryDialogFragment addCategoryDialogFragment = AddCategoryDialogFragment.newInstance();
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, addCategoryDialogFragment, "AddCategoryFragmentDialog").addToBackStack("Dialog").commit();
    }

}
