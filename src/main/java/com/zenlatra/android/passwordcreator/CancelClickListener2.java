package com.zenlatra.android.passwordcreator;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final ShowPasswordMethodFragment fragment;

    CancelClickListener2(ShowPasswordMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAndRefresh();
    }
}
