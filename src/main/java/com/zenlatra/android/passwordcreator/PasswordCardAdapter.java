/*
 * Binds a list of Password objects to card views in a RecyclerView, tracks which positions are
 * selected, and offers insert, replace, remove and clear operations that keep the list and the
 * RecyclerView notifications in step. Taps reach the static cardClickListener through
 * CardViewHolder. On each bind a card gets its texts, its category name looked up in the
 * categories list, a background color from the selection state, and a password visibility listener
 * chosen from the show_password_method preference.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;

import java.util.List;

public class PasswordCardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private List items;
    /**
     * Used only for its context, to reach SharedPreferences in onBindViewHolder; card views are
     * inflated from the parent's context instead.
     */
    private LayoutInflater inflater;
    private List categories;
    private PasswordManagerFragment actionCallback;
    /**
     * Keys are adapter positions; only selected positions are stored, so size() equals the number
     * of selected cards.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Static, so it is shared by every adapter instance and each call to setCardClickListener
     * replaces it for all of them.
     */
    static CardClickListener cardClickListener;

    public PasswordCardAdapter(Context context, List items, List categories, PasswordManagerFragment actionCallback) {
        this.items = items;
        this.categories = categories;
        selectedItems = new SparseBooleanArray();
        inflater = LayoutInflater.from(context);
        this.actionCallback = actionCallback;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new CardViewHolder(this, view);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        // SparseBooleanArray.get returns false for a missing key, so an unselected position
        // becomes selected and a selected one is removed.
        this.setItemSelected(pos, !selectedItems.get(pos));
    }

    public void insertItem(int position, Password password) {
        items.add(position, password);
        notifyItemInserted(position);
    }

    public void setItemSelected(int pos, boolean selected) {
        if (selected) {
            selectedItems.put(pos, selected);
        } else {
            selectedItems.delete(pos);
        }

        // Rebinds every visible card, not only the changed one, so each selection color is
        // refreshed.
        notifyDataSetChanged();
    }

    public void removeItem(Password password) {
        // The password must be in the list: indexOf finds the first equal element, and a result of
        // -1 makes remove throw IndexOutOfBoundsException.
        int position = items.indexOf(password);
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        PasswordCardAdapter.cardClickListener = cardClickListener;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The visibility method is read on every bind, so a settings change applies to cards bound
        // afterwards. 1 attaches a click listener and 2 a touch listener, each clearing the other.
        // Any other value attaches neither.
        SharedPreferences preferences = inflater.getContext().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        int passwordVisibilityMethod = preferences.getInt("show_password_method", 1);
        switch (passwordVisibilityMethod) {
            case 1:
                holder.showToggle.setOnTouchListener(null);
                holder.showToggle.setOnClickListener(new PasswordVisibilityClickListener(this, holder));
                break;
            case 2:
                holder.showToggle.setOnClickListener(null);
                holder.showToggle.setOnTouchListener(new PasswordVisibilityTouchListener(this, holder));
                break;
        }

        Password password = getItem(position);
        holder.nameView.setText(password.getName());
        holder.descriptionView.setText(password.getDescription());
        String categoryName = "";
        // Scans every category without stopping, so the last one whose id matches wins, and with
        // no match the label stays empty. For example, a password in category 3 with categories of
        // ids 1, 3 and 5 shows the name of id 3.
        for (Category category : (List<Category>)categories) {
            categoryName = category.getId() == password.getCategory() ? category.getName() : categoryName;
        }
        holder.categoryView.setText(categoryName);
        holder.passwordView.setText(password.getPassword());
        // Selected positions get the first color, all others the second.
        holder.cardView.setCardBackgroundColor(selectedItems.get(position) ? Color.parseColor("#D3D2D2") : Color.parseColor("#f9f9f9"));
    }

    public Password getItem(int i) {
        return (Password) items.get(i);
    }

    public List getItems() {
        return items;
    }

    public void setItem(int position, Password password) {
        items.set(position, password);
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // A new array replaces the old one, so a SparseBooleanArray obtained earlier from
        // getSelectedItems keeps its old contents.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
