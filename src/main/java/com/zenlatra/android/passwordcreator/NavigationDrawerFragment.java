/*
 * Builds the navigation drawer's rows and turns a tap on one into a position code. It highlights
 * that row, closes the drawer, and about 100 ms later hands the code to the host through
 * SelectItemRunnable. The host activity must implement ItemSelectListener, which onAttach
 * enforces. It must also call setUp, which wires the DrawerLayout and toolbar toggle, before
 * lockDrawer, unlockDrawer, adjustDrawerWidth or a configuration change, since those use
 * drawerLayout and drawerToggle without a null check. The selected screen survives recreation
 * through the instance state, and a preference flag makes the drawer open by itself only on the
 * first launch.
 */
package com.zenlatra.android.passwordcreator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.util.AppSettings;

public class NavigationDrawerFragment extends android.support.v4.app.Fragment
        implements View.OnClickListener {

    /**
     * Private preferences file that onCreate reads for the learned-drawer flag and the last
     * position.
     */
    private static final String PREF_FILE_NAME = "PasswordCreator";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private static final String PREF_LAST_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Codes 1 to 4 are screens that highlightItem styles, and 16 and 17 are one-off actions; every
     * code is passed on to SelectItemRunnable unchanged.
     */
    private static final int POS_GENERATOR = 1;
    private static final int POS_MANAGER = 2;
    private static final int POS_HISTORY = 3;
    private static final int POS_SETTINGS = 4;
    private static final int POS_SEND_OPINION = 16;
    private static final int POS_BUY_FULL = 17;
    /**
     * Holds one of the screen POS_ values (1 to 4); it is saved in the instance state and read from
     * preferences at creation.
     */
    private int currentPosition = POS_GENERATOR;


    /**
     * Set to the host activity in onAttach and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    ItemSelectListener callbacks;

    private View rootView;
    private TextView managerTextView;
    private TextView generatorTextView;
    private TextView historyTextView;
    private TextView settingsTextView;
    private TextView sendOpinionTextView;
    private LinearLayout buyFullLayout;
    private ImageView settingsImageView;
    private ImageView sendOpinionImageView;
    private ImageView buyFullImageView;
    private TextView fullVersionTextView;
    private Typeface typeface;

    /**
     * Created in setUp; it ties the toolbar's drawer indicator to drawerLayout and is registered
     * there as the drawer listener.
     */
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    private boolean userLearnedDrawer;
    /**
     * True when the fragment is recreated from saved state, which stops setUp from opening the
     * drawer by itself after a rotation.
     */
    private boolean fromSavedState;


    /**
     * Called from onCreateView after the row's click listener is set, because setting a listener
     * makes a view clickable again; once full, the buy row stays unclickable until this is called
     * with false.
     */
    public void updateFullVersionLabel(boolean isFullVersion) {
        fullVersionTextView.setText(isFullVersion ? getString(R.string.full_version) :
                getString(R.string.buy_full_version));
        buyFullLayout.setClickable(!isFullVersion);
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            // closeDrawers shuts every drawer in the layout, not only the start-side one.
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Shows the drawer indicator and unlocks the {@link DrawerLayout DrawerLayout}
     */
    public void unlockDrawer() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        // syncState redraws the indicator to match whether the drawer is currently open, after it
        // was hidden by lockDrawer.
        drawerToggle.syncState();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Hides the drawer indicator and locks the {@link DrawerLayout DrawerLayout} closed
     */
    public void lockDrawer() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time, not at the first tap, if the host does not implement
        // ItemSelectListener.
        try {
            callbacks = (ItemSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {
        // An unmatched view id falls back to the generator screen.
        int position = POS_GENERATOR;

        switch (v.getId()) {
            case R.id.generator_textview:
                position = POS_GENERATOR;
                break;
            case R.id.manager_textview:
                position = POS_MANAGER;
                break;
            case R.id.history_textview:
                position = POS_HISTORY;
                break;
            case R.id.settings: {
                settingsTextView.performClick();
                settingsImageView.performClick();
                position = POS_SETTINGS;
            }
            break;
            case R.id.send_opinion: {
                sendOpinionTextView.performClick();
                sendOpinionImageView.performClick();
                position = POS_SEND_OPINION;
            }
            break;
            case R.id.buy_full_version: {
                buyFullImageView.performClick();
                position = POS_BUY_FULL;
            }
            break;
        }
        selectItem(position);
    }

    private void selectItem(final int position) {
        // Highlight and close first so the drawer is already shutting when the host gets the
        // selection. The opinion and buy rows are actions, not screens, so they are not kept.
        if (position != POS_SEND_OPINION && position != POS_BUY_FULL) currentPosition = position;
        highlightItem(position);
        closeDrawer();
        // The Handler binds to the calling thread's looper, the UI thread here, and the runnable
        // gets this fragment and the position. During onCreateView, drawerLayout is still null, so
        // closeDrawer does nothing but the host is still notified.
        new Handler().postDelayed(new SelectItemRunnable(this, position), 100);


    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDrawerWidth();
    }

    /**
     * Sizes the drawer to the shorter screen side minus the action bar height, capped at 350 dip.
     * With a 1080x1920 screen at density 3 and a 168 px action bar, (1080-168)/3 gives 304 dip, so
     * the width is 912 px. With 1600x2560 at density 2 and 128 px, 736 dip is capped to 350 dip,
     * so the width is 700 px.
     */
    private void adjustDrawerWidth() {

        final Resources resources = this.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Needs the DrawerLayout from setUp and a child with this id.
        final View rl = drawerLayout.findViewById(R.id.scrimInsetsFrameLayout);
        final ViewGroup.LayoutParams lp = rl.getLayoutParams();

        // compute the shorter display side minus the action bar height in DIP's
        final float displayWidthPx = (metrics.widthPixels > metrics.heightPixels) ? metrics.heightPixels : metrics.widthPixels;
        final float actionBarHeightPx = resources.getDimension(R.dimen.action_bar_height);
        final int intDiplayWidthDip = (int) ((displayWidthPx - actionBarHeightPx) / metrics.density);

        // compute 'nice' width in DIP's
        final int maxMenuWidthDip = 350;
        final int niceWidthDip = intDiplayWidthDip > maxMenuWidthDip ? maxMenuWidthDip : intDiplayWidthDip;

        // set width of drawer
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, niceWidthDip, resources.getDisplayMetrics());

        rl.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getActivity().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
        // The stored position is the default, and saved instance state below overrides it.
        currentPosition = sp.getInt(PREF_LAST_SELECTED_POSITION, POS_GENERATOR);

        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(PREF_LAST_SELECTED_POSITION);
            fromSavedState = true;
        }

        // Marks the drawer as learned for the next creation. The field was read above first, so
        // this creation still sees false and setUp may open the drawer once.
        if (!sp.getBoolean(PREF_USER_LEARNED_DRAWER, false)) {
            sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);

        generatorTextView = (TextView) rootView.findViewById(R.id.generator_textview);
        generatorTextView.setOnClickListener(this);
        // The generator row starts highlighted to match the default position.
        generatorTextView.setTextColor(Color.parseColor("#03a9f4"));
        generatorTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        managerTextView = (TextView) rootView.findViewById(R.id.manager_textview);
        managerTextView.setOnClickListener(this);
        // The manager row's font is captured before any restyling and used by highlightItem as the
        // plain style for every row.
        typeface = managerTextView.getTypeface();
        historyTextView = (TextView) rootView.findViewById(R.id.history_textview);
        historyTextView.setOnClickListener(this);


        LinearLayout settingsLL;
        settingsLL = (LinearLayout) rootView.findViewById(R.id.settings);
        settingsTextView = (TextView) settingsLL.findViewById(R.id.settings_textview);
        settingsImageView = (ImageView) settingsLL.findViewById(R.id.settings_image);
        settingsLL.setOnClickListener(this);

        LinearLayout sendOpinionLL;
        sendOpinionLL = (LinearLayout) rootView.findViewById(R.id.send_opinion);
        sendOpinionTextView = (TextView) sendOpinionLL.findViewById(R.id.send_opinion_textview);
        sendOpinionImageView = (ImageView) sendOpinionLL.findViewById(R.id.send_opinion_image);
        sendOpinionLL.setOnClickListener(this);

        buyFullLayout = (LinearLayout) rootView.findViewById(R.id.buy_full_version);
        buyFullImageView = (ImageView) buyFullLayout.findViewById(R.id.buy_full_image);
        buyFullLayout.setOnClickListener(this);

        fullVersionTextView = (TextView) rootView.findViewById(R.id.tvFullVersion);

        updateFullVersionLabel(AppSettings.isPremium);

        // Restores the highlight for the current position and notifies the host again after the
        // delay.
        selectItem(currentPosition);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so nothing calls a detached host.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses the preference key as the bundle key, and onCreate reads it back.
        outState.putInt(PREF_LAST_SELECTED_POSITION, currentPosition);
    }

    /**
     * The chosen screen row gets the accent colour and a bold light font, while the other screen
     * rows go back to the plain colour and the saved typeface. Codes 16 and 17 leave every row
     * unchanged, so the previous screen stays highlighted.
     */
    public void highlightItem(int position) {
        switch (position) {
            case POS_GENERATOR:
                generatorTextView.setTextColor(Color.parseColor("#03a9f4"));
                generatorTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                managerTextView.setTextColor(Color.parseColor("#DE000000"));
                managerTextView.setTypeface(typeface);
                historyTextView.setTextColor(Color.parseColor("#DE000000"));
                historyTextView.setTypeface(typeface);
                settingsTextView.setTextColor(Color.parseColor("#DE000000"));
                settingsTextView.setTypeface(typeface);
                break;
            case POS_MANAGER:
                managerTextView.setTextColor(Color.parseColor("#03a9f4"));
                managerTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                generatorTextView.setTextColor(Color.parseColor("#DE000000"));
                generatorTextView.setTypeface(typeface);
                historyTextView.setTextColor(Color.parseColor("#DE000000"));
                historyTextView.setTypeface(typeface);
                settingsTextView.setTextColor(Color.parseColor("#DE000000"));
                settingsTextView.setTypeface(typeface);
                break;
            case POS_HISTORY:
                historyTextView.setTextColor(Color.parseColor("#03a9f4"));
                historyTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                generatorTextView.setTextColor(Color.parseColor("#DE000000"));
                generatorTextView.setTypeface(typeface);
                managerTextView.setTextColor(Color.parseColor("#DE000000"));
                managerTextView.setTypeface(typeface);
                settingsTextView.setTextColor(Color.parseColor("#DE000000"));
                settingsTextView.setTypeface(typeface);
                break;
            case POS_SETTINGS:
                historyTextView.setTextColor(Color.parseColor("#DE000000"));
                historyTextView.setTypeface(typeface);
                generatorTextView.setTextColor(Color.parseColor("#DE000000"));
                generatorTextView.setTypeface(typeface);
                managerTextView.setTextColor(Color.parseColor("#DE000000"));
                managerTextView.setTypeface(typeface);
                settingsTextView.setTextColor(Color.parseColor("#03a9f4"));
                settingsTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                break;

            case POS_SEND_OPINION:
                break;

            case POS_BUY_FULL:

                break;


        }
    }

    /**
     * The fragment container is looked up through getActivity, so the fragment must already be
     * attached.
     */
    public void setUp(Activity activity, int fragmentId, DrawerLayout layout, Toolbar toolbar) {

        fragmentContainerView = getActivity().findViewById(fragmentId);


        drawerLayout = layout;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);


        drawerToggle = new ActionBarDrawerToggle(
                activity,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Opens the drawer only on a first launch that is not a restore.
        if (!userLearnedDrawer && !fromSavedState) {
            drawerLayout.openDrawer(Gravity.START);
            if (!userLearnedDrawer) {
                userLearnedDrawer = true;
                // This copy of the flag goes to the default preferences, not to the file that
                // onCreate reads.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
            }

        }

        adjustDrawerWidth();

        // Posted to the drawer's message queue so it runs after the current setup pass; it
        // receives this fragment.
        drawerLayout.post(new SyncDrawerRunnable(this));

        // Without this listener the toggle would not see slide, open or close events, and the
        // indicator would not animate.
        drawerLayout.setDrawerListener(drawerToggle);
    }
}
