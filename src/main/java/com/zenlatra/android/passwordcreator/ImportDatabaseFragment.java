/*
 * Shows the import screen. It inflates the import layout, wires its one button to
 * ImportClickListener, and plays enter or exit animations observed by ImportAnimationListener.
 * onCreate runs before onCreateView, so the fragmentStack that the button's listener uses exists
 * before the button can be clicked.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class ImportDatabaseFragment extends android.support.v4.app.Fragment{

    FragmentStack fragmentStack;

    public static ImportDatabaseFragment newInstance() {
        ImportDatabaseFragment fragment = new ImportDatabaseFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        // fragmentStack records the backup dialog that ImportClickListener pushes when no picker app is
        // found.
        fragmentStack = new FragmentStack(null);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;

        // nextAnim is ignored; enter picks R.anim.enter and exit picks R.anim.exit for every
        // transition.
        if (enter) {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.enter);
        } else {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
        }
        // The same listener type is attached for both enter and exit, with this fragment passed
        // in.
        result.setAnimationListener(new ImportAnimationListener(this));

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_import_database, container, false);

        Button bSameImport = (Button) fragmentView.findViewById(R.id.bSameImport);
        // The click handler needs this fragment for its activity, resources and fragmentStack.
        bSameImport.setOnClickListener(new ImportClickListener(this));


        return fragmentView;
    }


}
