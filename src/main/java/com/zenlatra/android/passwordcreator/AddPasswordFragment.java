/*
 * Shows the form for adding or modifying a password record and sets up its category spinner.
 * newInstance keeps the record in a static field and puts the last-added id and the mode into the
 * arguments. onCreate reads those back and opens the database helper, and onCreateView fills the
 * spinner from the stored categories and pre-fills the fields according to the mode. Saving is
 * handed to SavePasswordClickListener together with the form fields and the category list. Because
 * the record lives in a static field, newInstance must run before the view is built, and each
 * newer call replaces the record for every instance.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;

import java.util.ArrayList;
import java.util.List;

public class AddPasswordFragment extends Fragment {

    FragmentStack fragmentStack;
    /**
     * Static and not in the arguments bundle, so it is shared by all instances, and rebuilding the
     * fragment from its arguments does not restore it.
     */
    static Password passwordRecord;
    PasswordDatabaseHelper categoryStore;
    /**
     * Keeps -1 when the fragment is created without arguments.
     */
    long lastAddedId = -1;
    /**
     * -1 matches no case in onCreateView, so no field is pre-filled and the title is left
     * unchanged.
     */
    int mode = -1;

    public static AddPasswordFragment newInstance(Password record, long lastAddedPwId, int mode) {
        AddPasswordFragment fragment = new AddPasswordFragment();
        Bundle args = new Bundle();

        passwordRecord = record;

        args.putLong("lasttaddedpwid_param", lastAddedPwId);
        // The mode goes in under the key "sort_by_param", and onCreate reads that same key, so
        // both places must change together.
        args.putInt("sort_by_param", mode);

        fragment.setArguments(args);
        return fragment;
    }

    public AddPasswordFragment() {

    }

    Spinner categorySpinner;

    View.OnClickListener clickListener = new ForwardClickListener(this);

    /**
     * Removes this form from both the local stack and the manager's back stack, then pushes entry
     * 13 and adds the information dialog into R.id.content under the shared "Dialog" back stack
     * name.
     */
    void showFreeLimitDialog() {
        fragmentStack.pop();
        getActivity().getSupportFragmentManager().popBackStack();
        fragmentStack.push(13, "InformationDialogFragment");
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, InformationDialogFragment.newInstance(getString(R.string.free_limit_used)), "InformationDialogFragment")
                .addToBackStack("Dialog")
                .commit();
    }

    void hideKeyboard(View view) {
        // Leaves the keyboard alone while the activity's exitOnBack flag is set.
        if (!((PasswordCreatorActivity) getActivity()).exitOnBack) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentStack = new FragmentStack(null);
        categoryStore = new PasswordDatabaseHelper(getActivity().getApplicationContext());

        if (getArguments() != null) {
            lastAddedId = getArguments().getLong("lasttaddedpwid_param");
            mode = getArguments().getInt("sort_by_param");
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation anim;
        // Entering fades in and leaving fades out, and the same listener type is attached in both
        // cases.
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }
        anim.setAnimationListener(new AddPasswordAnimationListener(this));
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_password_dialog, container, false);

        categorySpinner = (Spinner) v.findViewById(R.id.category);
        List<String> spinnerList = new ArrayList<>();
        // spinnerList is built in the same order as categoryList, so spinner position i names
        // categoryList element i.
        List<Category> categoryList = this.categoryStore.loadAllCategories();

        for (Category category : categoryList) {
            spinnerList.add(category.getName());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item, spinnerList);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // attaching data adapter to spinner
        categorySpinner.setAdapter(dataAdapter);

        // Tints only the spinner's background drawable, with SRC_ATOP, so the arrow takes the
        // black_87 colour.
        categorySpinner.getBackground().setColorFilter(getResources().getColor(R.color.black_87), PorterDuff.Mode.SRC_ATOP);

        final EditText passwordText = (EditText) v.findViewById(R.id.password_in_adding);
        EditText name = (EditText) v.findViewById(R.id.name);
        EditText description = (EditText) v.findViewById(R.id.description);
        final TextView title = (TextView) v.findViewById(R.id.card_name);
        EditText url = (EditText) v.findViewById(R.id.url);

        Button add = (Button) v.findViewById(R.id.add_password);
        ImageView sendOpinion = (ImageView) v.findViewById(R.id.send_opinion_image);
        sendOpinion.setOnClickListener(clickListener);

        v.findViewById(R.id.spinnerExtensionView).setOnClickListener(clickListener);

        // Mode 0 hides the activity's category spinner and pre-fills only the password. Mode 1
        // sets the add title and leaves the fields empty. Mode 2 loads the whole record for
        // editing.
        switch (mode) {
            case 0:
                ((PasswordCreatorActivity) getActivity()).setCategorySpinnerVisibility(View.GONE);
                passwordText.setText(passwordRecord.getPassword());
                break;
            case 1:
                ((PasswordCreatorActivity) getActivity()).showDefaultTitle();
                title.setText(getString(R.string.add_password));
                break;
            case 2:
                ((PasswordCreatorActivity) getActivity()).showDefaultTitle();
                String categoryName = "";
                // Keeps the name of the last category whose id equals the record's category, and
                // keeps "" when none matches.
                for (Category category : categoryList) {
                    categoryName = category.getId() == passwordRecord.getCategory() ? category.getName() : categoryName;
                }

                // Preselect the record's category, position 1 when it is not in the list
                int position = 1;
                // The match is by name, so with duplicate names the first one wins. For example,
                // with [Work, Home, Bank] and a record whose category id belongs to Home, position
                // becomes 1.
                for (int i = 0; i < spinnerList.size(); i++) {
                    if (spinnerList.get(i).equals(categoryName)) {
                        position = i;
                        break;
                    }
                }

                title.setText(getString(R.string.modify_password));

                passwordText.setText(passwordRecord.getPassword());
                // In mode 2 the same button and listener are used, and only the label changes to
                // the update text.
                add.setText(getString(R.string.update));
                name.setText(passwordRecord.getName());
                description.setText(passwordRecord.getDescription());
                url.setText(passwordRecord.getUrl());
                categorySpinner.setSelection(position);
                break;

        }


        // The listener gets the editable fields and the category list, so the spinner's selected
        // position can be turned back into a Category.
        add.setOnClickListener(new SavePasswordClickListener(this, categoryList, name, description, passwordText, url));


        Button cancel = (Button) v.findViewById(R.id.add_cancel);
        // Cancel only goes through HideKeyboardClickListener, and this fragment adds no other
        // cancel handling.
        cancel.setOnClickListener(new HideKeyboardClickListener(this));


        return v;
    }
}
