/*
 * Shows every category from the database in a list and opens dialogs to add or edit them. onCreate
 * builds the database helper and a stack handle, onCreateView loads the categories into an
 * ArrayAdapter and wires the add button, and onActivityCreated attaches the row listener. The
 * adapter and stack fields are package-visible because the click listeners read them.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.views.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Contains list of categories for modification
 */
public class CategoryListFragment extends android.support.v4.app.ListFragment {

    private PasswordDatabaseHelper database;
    private List categories;
    /**
     * Replaced on each load; CategoryItemClickListener reads rows from whatever adapter is stored
     * here at click time.
     */
    ArrayAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

    FragmentStack fragmentStack;

    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();
        return fragment;
    }

    /**
     * Reloads the categories and swaps in a new adapter; needs onCreate to have set the database
     * first.
     */
    public void refreshCategories() {
        categories = database.loadAllCategories();
        adapter = new ArrayAdapter(this.getActivity(), R.layout.settings_category_row, android.R.id.text1, categories);
        this.setListAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here because the list view is only reachable after onCreateView has returned
        // the layout.
        getListView().setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener is added to the shared listener list and skipped on notify, so this
        // handle only pushes entries.
        fragmentStack = new FragmentStack(null);
        database = new PasswordDatabaseHelper(this.getActivity().getApplicationContext());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation anim;
        if(enter)
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.enter);
        }
        else
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.exit);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });

        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_edit_categories, container, false);
        categories = database.loadAllCategories();
        adapter = new ArrayAdapter(this.getActivity(), R.layout.settings_category_row, android.R.id.text1, categories);
        this.setListAdapter(adapter);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fabaddcategory);
        fab.setOnClickListener(new AddCategoryClickListener(this));
        return v;
    }

}
