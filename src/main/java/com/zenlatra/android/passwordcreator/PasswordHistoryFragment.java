/*
 * Lists the stored password history and lets the user copy or delete it. onCreateView loads the
 * history from the database, deletes entries past the first 25 when the app is not premium, and
 * binds the list to an ArrayAdapter. onActivityCreated attaches HistoryItemClickListener to the
 * list view. The options menu item clears history both in the database and on screen.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.util.List;

public class PasswordHistoryFragment extends android.support.v4.app.ListFragment {


    private List passwords;
    ArrayAdapter adapter;
    /**
     * Created with the fragment but attached in onActivityCreated, once the list view from
     * onCreateView exists.
     */
    AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    private PasswordDatabaseHelper database;

    public static PasswordHistoryFragment newInstance() {
        PasswordHistoryFragment fragment = new PasswordHistoryFragment();
        return fragment;
    }

    /**
     * Clears the shown list of passwords
     */
    public void clearHistory() {
        // Only the in-memory list and the adapter are emptied; onOptionsItemSelected clears the
        // database first.
        passwords.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;

        if (enter) {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.enter);
        } else {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
        }

        result.setAnimationListener(new HistoryAnimationListener(this));

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes items already in the menu, so only the history menu's items are shown.
        menu.clear();
        menuInflater.inflate(R.menu.menu_history_fragment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_history, container, false);

        database = new PasswordDatabaseHelper(getActivity().getApplicationContext());
        passwords = database.loadHistory();

        // Deletes the entries over 25 when the history is limited
        if (!AppSettings.isPremium &&
                database.countHistory() >= 25L) {
            // Keeps indices 0 to 24: with 30 entries, indices 25 to 29, five entries, are deleted.
            for (int i = 25; i < passwords.size(); i++) {
                System.out.println("Deleting password: " + ((Password)passwords.get(i)).getId());
                database.deleteHistory(((Password) passwords.get(i)).getId());
            }

            passwords.clear();
            passwords = null;
            // Reloaded so the shown list matches the database after the deletions.
            passwords = database.loadHistory();
        }

        // Each row shows the item's toString() in text1 of the history row layout.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.history_password_row, android.R.id.text1, passwords);

        setListAdapter(adapter);

        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.menu_fragment_history_delete:
                PasswordDatabaseHelper history = new PasswordDatabaseHelper(getActivity());
                history.clearHistory();
                clearHistory();
                // Returning true marks the item as handled, so it is not passed on.
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

}
