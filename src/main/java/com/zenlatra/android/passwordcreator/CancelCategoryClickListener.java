package com.zenlatra.android.passwordcreator;

import android.view.View;

class CancelCategoryClickListener implements View.OnClickListener {
    final EditCategoryFragment fragment;

    CancelCategoryClickListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Closes without saving. It pops the fragment stack the same way the save and delete paths do.
        fragment.fragmentStack.pop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
