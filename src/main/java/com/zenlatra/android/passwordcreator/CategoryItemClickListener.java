/*
 * Opens the category editor for a tapped row: it pushes an entry on the shared fragment stack,
 * takes the row's Category from the fragment's current adapter and adds an EditCategoryFragment
 * for that category's id.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.AdapterView;

import com.zenlatra.android.passwordcreator.model.Category;

/**
 * Pushes an entry on the fragment stack and shows the category modifier
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryListFragment fragment;

    CategoryItemClickListener(CategoryListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        fragment.fragmentStack.push(14, "ModifyCategoryDialogFragment");
        // position indexes the adapter the list shows; refreshCategories replaces the list adapter
        // and this field together, so position stays valid.
        Category category = (Category) fragment.adapter.getItem(position);
        EditCategoryFragment editCategoryFragment = EditCategoryFragment.newInstance(category.getId());
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, editCategoryFragment, "ModifyCategoryDialogFragment").addToBackStack("Dialog").commit();
    }

}
