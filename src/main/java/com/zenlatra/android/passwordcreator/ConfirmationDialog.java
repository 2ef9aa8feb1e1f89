/*
 * Asks the user to confirm importing a named file, in a fading fragment whose OK button restores
 * data and whose cancel button only closes it. newInstance packs the file name and a source flag
 * into the arguments. onCreate reads them back into fileName and source, and the two click
 * listeners read those fields together with fragmentStack.
 */
package com.zenlatra.android.passwordcreator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class ConfirmationDialog extends android.support.v4.app.Fragment {
    FragmentStack fragmentStack;
    String fileName;
    /**
     * The flag from newInstance: ImportOkClickListener restores with restoreDatabase when it is 1
     * and with restoreBackup for any other value.
     */
    int source;

    public static ConfirmationDialog newInstance(String fileName, int flag) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("file", fileName);
        args.putInt("flag", flag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, fileName stays null and source stays 0, which selects restoreBackup.
        if (getArguments() != null) {
            fileName = getArguments().getString("file");
            source = getArguments().getInt("flag");
        }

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

        a.setAnimationListener(new ConfirmationAnimationListener(this));

        return a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_dialog, container, false);

        Button okButton = (Button) view.findViewById(R.id.import_passwords);
        Button cancelButton = (Button) view.findViewById(R.id.import_cancel);

        okButton.setOnClickListener(new ImportOkClickListener(this));

        cancelButton.setOnClickListener(new ImportCancelClickListener(this));

        return view;
    }
}
