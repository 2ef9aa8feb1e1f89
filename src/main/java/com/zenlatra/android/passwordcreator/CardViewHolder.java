/*
 * Holds the views of one password card and forwards taps on the whole card, with the card's
 * current adapter position, to the listener stored statically on PasswordCardAdapter. The adapter
 * fills the texts and card color on bind, and the visibility listeners change passwordView and
 * showToggle through these package-private fields.
 */
package com.zenlatra.android.passwordcreator;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Defines layout of Password's card view.
 */
public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Package-private so that PasswordCardAdapter and the password visibility listeners write to
     * these views directly; each is looked up once in the constructor from the card layout.
     */
    TextView nameView;
    TextView descriptionView;
    TextView categoryView;
    TextView passwordView;
    ToggleButton showToggle;
    CardView cardView;
    LinearLayout background;
    LinearLayout bottomBackground;

    final PasswordCardAdapter adapter;

    public CardViewHolder(PasswordCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        cardView = (CardView) itemView.findViewById(R.id.card_password_card_view);
        nameView = (TextView) itemView.findViewById(R.id.card_name);
        descriptionView = (TextView) itemView.findViewById(R.id.card_description);
        categoryView = (TextView) itemView.findViewById(R.id.card_category);
        passwordView = (TextView) itemView.findViewById(R.id.card_password);
        showToggle = (ToggleButton) itemView.findViewById(R.id.card_show);

        background = (LinearLayout) itemView.findViewById(R.id.card_background);
        bottomBackground = (LinearLayout) itemView.findViewById(R.id.card_bottom_background);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending and is
        // passed on unchecked; setCardClickListener must have run before the first tap, since the
        // static listener is read here.
        adapter.cardClickListener.onCardClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.cardClickListener.onCardLongClick(getAdapterPosition(), v);
        // Consumed, so lifting the finger does not also deliver onCardClick (which would toggle
        // the card off again).
        return true;
    }


}
