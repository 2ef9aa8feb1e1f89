/*
 * Shows an add-category form as a fragment that fades in and out. onCreateView inflates the
 * layout, hands the name field to SaveCategoryClickListener on the add button and wires the cancel
 * button to DialogCloseClickListener. onCreateAnimation attaches an AddCategoryAnimationListener
 * to whichever animation it returns.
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

/**
 * A dialog fragment for adding a new category. Use the
 * {@link AddCategoryDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddCategoryDialogFragment extends Fragment {
    /**
     * Built again on each onCreateView with a null listener, so pushes on it raise no callbacks.
     */
    FragmentStack fragmentStack;

    public AddCategoryDialogFragment() {
        // Required empty public constructor
    }

    public static AddCategoryDialogFragment newInstance() {
        AddCategoryDialogFragment fragment = new AddCategoryDialogFragment();
        return fragment;
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // The enter flag picks the animation: fade_in when the fragment is added, fade_out when it
        // leaves. Both directions get the same listener.
        Animation anim;
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        }
        else {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }
        anim.setAnimationListener(new AddCategoryAnimationListener(this));
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created here rather than in the constructor, so it exists only once the view has been
        // built.
        fragmentStack = new FragmentStack(null);
        View view = inflater.inflate(R.layout.fragment_add_category_dialog, container, false);

        // Assign onClick listener to add new category button
        final Button add_button = (Button) view.findViewById(R.id.add_category);
        final Button cancel_button = (Button) view.findViewById(R.id.add_category_cancel);
        final EditText category_name = (EditText) view.findViewById(R.id.category_name);
        // The listener gets the EditText itself, not its text, so it reads the name at click time.
        add_button.setOnClickListener(new SaveCategoryClickListener(this, category_name));

        // Assign onClick listener to cancel button
        cancel_button.setOnClickListener(new DialogCloseClickListener(this));
        return view;
    }

}
