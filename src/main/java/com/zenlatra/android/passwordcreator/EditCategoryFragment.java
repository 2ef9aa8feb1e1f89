/*
 * Hosts the edit form for one category. newInstance stores the id in the arguments, and onCreate
 * opens a database helper and creates a FragmentStack. onCreateView then loads the category, fills
 * the name field and wires the rename, delete and cancel buttons to listener classes. Those
 * listeners read this fragment's package-private categoryId, database and fragmentStack fields
 * directly. Entering and leaving use fade animations, each with a listener that is given this
 * fragment.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;

/**
 * Edit screen for one category, identified by the "category_id" argument. Its rename, delete and
 * cancel buttons each pop the fragment stack once they finish.
 */
public class EditCategoryFragment extends Fragment {
    /**
     * Set in onCreateView from the arguments. The rename listener writes it into the updated
     * Category, and the delete listener compares it with 1.
     */
    int categoryId;
    PasswordDatabaseHelper database;
    FragmentStack fragmentStack;

    public static EditCategoryFragment newInstance(int categoryId) {
        EditCategoryFragment dialogFragment = new EditCategoryFragment();

        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new PasswordDatabaseHelper(getActivity());
        // The cancel, rename and delete listeners pop this instance when they close the screen.
        fragmentStack = new FragmentStack(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_category_dialog, container, false);
        // Read each time the view is built. If the fragment was created without newInstance,
        // getArguments() is null and this line throws; a missing key reads as 0, which is
        // Bundle.getInt's default.
        categoryId = getArguments().getInt("category_id");

        // The loaded category is used right away for its name, and the same object is later handed
        // to the delete listener; a null result would throw at the next line.
        final Category currentCategory = database.loadCategory(categoryId);

        final EditText categoryName = (EditText)view.findViewById(R.id.category_modify_name);
        categoryName.setText(currentCategory.getName());
        Button ModifyCategoryButton = (Button)view.findViewById(R.id.modify_category);
        ModifyCategoryButton.setOnClickListener(new ModifyCategoryClickListener(this, categoryName));

        // Category delete button event
        Button DeleteCategoryButton = (Button)view.findViewById(R.id.category_delete);
        DeleteCategoryButton.setOnClickListener(new DeleteCategoryClickListener(this, currentCategory));

        // Category modify cancel button event
        Button CancelCategoryModifyButton = (Button)view.findViewById(R.id.modify_category_cancel);
        CancelCategoryModifyButton.setOnClickListener(new CancelCategoryClickListener(this));

        return view;
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        final Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }

        // The listener receives this fragment, so its animation start and end handling can reach
        // the fragment's fields.
        animation.setAnimationListener(new EditCategoryAnimationListener(this));
        return animation;
    }
}
