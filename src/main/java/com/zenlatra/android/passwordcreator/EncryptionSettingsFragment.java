/*
 * Screen for changing the iteration count used to derive the encryption key. It shows the count
 * stored in the database's util3 value, lets the radio group fill in preset counts, and on the
 * change button hands the count and the password from its arguments to a ReencryptTask. The fields
 * are package-visible so the listeners and the task can read the field, store the parsed count and
 * own the progress dialog.
 */
package com.zenlatra.android.passwordcreator;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;

public class EncryptionSettingsFragment extends android.support.v4.app.Fragment {

    PasswordDatabaseHelper database;
    ProgressDialog progressDialog;
    /**
     * Starting value only; ChangeEncryptionClickListener overwrites it with the parsed field
     * before the task reads it.
     */
    int iterationCount = 10000;
    EditText iterationCountField;


    public EncryptionSettingsFragment() {
    }


    public static EncryptionSettingsFragment newInstance(String password) {
        EncryptionSettingsFragment fragment = new EncryptionSettingsFragment();
        Bundle bundle = new Bundle();
        // Stored under "pass", the key ChangeEncryptionClickListener reads when it starts the
        // re-encryption task.
        bundle.putString("pass", password);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so onCreateView, which runs later, can read util3.
        database = new PasswordDatabaseHelper(this.getActivity().getApplicationContext());
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation anim;
        if(enter)
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.enter);
        }
        else
        {
            anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.exit);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });

        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_encryption_settings, container, false);
        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.fragment_encryption_settings_rg_encryption_level);
        radioGroup.setOnCheckedChangeListener(new EncryptionLevelListener(this));
        iterationCountField = (EditText) v.findViewById(R.id.fragment_encryption_settings_et_pbe_iteration_count);
        // util3 holds the count as a decimal string, the form ReencryptTask writes with
        // Integer.toString.
        iterationCountField.setText(database.getUtil3());

        Button b = (Button) v.findViewById(R.id.fragment_encryption_settings_b_change);
        b.setOnClickListener(new ChangeEncryptionClickListener(this));

        return v;
    }
}
