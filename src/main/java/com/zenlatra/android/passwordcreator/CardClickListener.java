package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Interface for handling onClick and onLongClick on the cards
 * of PasswordCardAdapter.
 */
public interface CardClickListener {
    /**
     * The position comes from getAdapterPosition and can be -1 while the list is changing.
     */
    public void onCardClick(int position, View v);
    public void onCardLongClick(int position, View v);
}
