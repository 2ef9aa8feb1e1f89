/*
 * Shows a static layout listing open-source licenses. The fragment fades in when it enters and
 * fades out when it leaves, and OpenSourceLicensesAnimationListener is attached to whichever
 * animation is used.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OpenSourceLicensesFragment extends Fragment {

	public static OpenSourceLicensesFragment newInstance() {
		return new OpenSourceLicensesFragment();
	}
	
	public OpenSourceLicensesFragment() {
		// Required empty public constructor
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_open_source_licenses, container, false);
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		Animation anim;
		if (enter) {
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		}
		else {
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		}
		// The listener gets this fragment, so it can act on it when the fade starts, repeats or
		// ends.
		anim.setAnimationListener(new OpenSourceLicensesAnimationListener(this));
		return anim;
	}

	
}
