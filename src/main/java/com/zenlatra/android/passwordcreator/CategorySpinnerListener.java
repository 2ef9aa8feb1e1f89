/*
 * Applies a category picked in the toolbar spinner to the password list. The position indexes
 * categoryNames, which populateCategorySpinner fills in the spinner's order: the "all" label at 0,
 * then each stored category name.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    final PasswordManagerFragment manager;

    CategorySpinnerListener(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String category = (String) manager.categoryNames.get(position);
        manager.filterByCategory(category);
        // filterByCategory refills in database order; keep the chosen (or remembered) sort
        manager.reapplySort();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Empty override method
    }
}
