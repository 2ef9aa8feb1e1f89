/*
 * Shows the changelog as a support fragment that fades in and out, and wires its close button to a
 * listener that removes it from the back stack.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class ChangelogDialog extends android.support.v4.app.Fragment {
    /**
     * Created fresh in onCreate and popped by ChangelogCloseListener when the user closes the
     * dialog.
     */
    FragmentStack fragmentStack;

    public static ChangelogDialog newInstance() {
        return new ChangelogDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentStack = new FragmentStack(null);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;

        if (enter) {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            a = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }

        // Attached to both the fade-in and the fade-out animation, so ChangelogAnimationListener
        // sees entry and exit alike.
        a.setAnimationListener(new ChangelogAnimationListener(this));

        return a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changelog_dialog, container, false);

        Button button = (Button) view.findViewById(R.id.fragment_changelog_b_close);

        // The listener keeps this fragment so that on click it can reach the stack and the
        // activity.
        button.setOnClickListener(new ChangelogCloseListener(this));

        return view;
    }
}
