/*
 * Shows the rating request as a fragment with fade animations and three buttons, each wired to its
 * own listener. Each listener pops fragmentStack and the activity's back stack to close the
 * dialog, then records a choice under is_rating_request_opened through setRatingRequestOpened:
 * rate now and no thanks store true, and next time stores false. The preferences editor is created
 * in onCreate, so the buttons work only after that.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

/**
Dialog asking the user to rate the application.
 **/
public class RateDialogFragment extends Fragment {
    /**
     * Created from the PasswordCreator preferences in onCreate; setRatingRequestOpened reuses it
     * for every write.
     */
    private SharedPreferences.Editor preferencesEditor;
    FragmentStack fragmentStack;

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    final void setRatingRequestOpened(boolean isOpened) {
        preferencesEditor.putBoolean("is_rating_request_opened", isOpened);
        preferencesEditor.apply(); // Do not block UI thread (applies change asynchronously, unlike commit())
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three button listeners pop this stack when closing the dialog.
        fragmentStack = new FragmentStack(null);

        // Open preferences of application
        SharedPreferences preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;

        // nextAnim is ignored: entering always fades in and leaving always fades out, and each
        // animation gets a RateDialogAnimationListener.
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        }

        animation.setAnimationListener(new RateDialogAnimationListener(this));

        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_dialog, container, false);

        Button rateNowButton = (Button) view.findViewById(R.id.fragment_rate_dialog_b_rate_now);
        Button nextTimeButton = (Button) view.findViewById(R.id.fragment_rate_dialog_b_next_time);
        Button noThanksButton = (Button) view.findViewById(R.id.fragment_rate_dialog_b_no_thanks);


        // Each listener gets this fragment so it can reach fragmentStack, getActivity and
        // setRatingRequestOpened.
        rateNowButton.setOnClickListener(new RateNowClickListener(this));

        nextTimeButton.setOnClickListener(new NextTimeClickListener(this));

        noThanksButton.setOnClickListener(new NoThanksClickListener(this));

        return view;
    }
}
