/*
 * Lists backup files in a fading fragment and hands the tapped file name to the host activity.
 * onAttach stores the activity as the OnFileChosenListener. onCreateView fills the list from
 * AppUtils.listBackups and keeps that list in files. FileItemClickListener then reads files by
 * position, closes the fragment and reports the choice. onDetach clears the listener, so a click
 * after detaching reports nothing.
 */
package com.zenlatra.android.passwordcreator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlatra.android.passwordcreator.util.AppUtils;

import java.util.List;

public class ChooseBackupFileDialog extends android.support.v4.app.Fragment {
    FragmentStack fragmentStack;
    /**
     * The same list object the adapter shows, so a row position indexes straight into it; it is
     * reloaded every time the view is created.
     */
    List files;
    OnFileChosenListener listener;
    AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

    public static ChooseBackupFileDialog newInstance() {
        return new ChooseBackupFileDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement OnFileChosenListener makes attaching fail
            // with a ClassCastException that carries the activity's string form.
            listener = (OnFileChosenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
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

        a.setAnimationListener(new ChooseBackupFileAnimationListener(this));

        return a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_backup_file_dialog, container, false);

        ListView listView = (ListView) view.findViewById(R.id.fileListView);

        files = AppUtils.listBackups();

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, files);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // FileItemClickListener checks for null before calling, so clearing the listener here
        // stops callbacks to a detached activity.
        listener = null;
    }
}
