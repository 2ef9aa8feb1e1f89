package com.zenlatra.android.passwordcreator;

import android.view.View;

class AddPasswordClickListener implements View.OnClickListener {
    final PasswordManagerFragment manager;

    AddPasswordClickListener(PasswordManagerFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The fragment stack entry uses the same tag as the added fragment. It passes null, -1L and 1,
        // where the modify action passes the selected password, -1L and 2.
        manager.fragmentStack.push(10, "AddPasswordDialogFragment");
        manager.getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, AddPasswordFragment.newInstance(null,
                                -1L, 1), "AddPasswordDialogFragment")
                .addToBackStack("Dialog")
                .commit();
    }
}
