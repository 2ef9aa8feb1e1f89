/*
 * Shows a text message with an OK button as a fragment. newInstance puts the text in the arguments
 * under "text_to_show", onCreate reads it back, and onCreateView puts it in the text view and
 * wires OK to DismissClickListener. Enter and exit use fade animations watched by
 * InformationAnimationListener.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class InformationDialogFragment extends android.support.v4.app.Fragment {

    private String text;
    FragmentStack fragmentStack;

    public static InformationDialogFragment newInstance(String text) {
        InformationDialogFragment fragment = new InformationDialogFragment();
        // The fragment manager keeps the arguments and hands them back when the fragment is
        // re-created, so the text survives that.
        Bundle args = new Bundle();
        args.putString("text_to_show", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        // Without arguments, text stays null and the text view then shows nothing.
        if (getArguments() != null) {
            text = getArguments().getString("text_to_show");
        }
        // fragmentStack is popped by DismissClickListener when OK closes the dialog.
        fragmentStack = new FragmentStack(null);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;

        // nextAnim is ignored; the fade pair is used for every transition.
        if (enter) {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            result = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }
        result.setAnimationListener(new InformationAnimationListener(this));

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_information_dialog, container, false);

        Button close = (Button) fragmentView.findViewById(R.id.information_ok);
        TextView textView = (TextView)fragmentView.findViewById(R.id.informationText);
        textView.setText(text);
        close.setOnClickListener(new DismissClickListener(this));

        return fragmentView;
    }

}
