/*
 * Shows stored passwords as cards in a RecyclerView. The user can filter them by category, sort
 * them by name or category, open a card's link and act on selected cards. onCreateView loads
 * passwords and categories from PasswordDatabaseHelper into a PasswordCardAdapter, restores the
 * saved sort mode and fills the toolbar's category spinner. The adapter's item list is the shared
 * state: filterByCategory clears it and refills it from the database, and the sort methods reorder
 * it in place. Click handlers and the action mode callback read and write package-private fields
 * such as adapter, actionMode, selectedPosition and fragmentStack.
 */
package com.zenlatra.android.passwordcreator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;
import com.zenlatra.android.passwordcreator.model.Category;
import com.zenlatra.android.passwordcreator.model.Password;
import com.zenlatra.android.passwordcreator.util.AppSettings;
import com.zenlatra.android.passwordcreator.util.AppUtils;
import com.zenlatra.android.passwordcreator.views.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordManagerFragment extends Fragment {

    PasswordDatabaseHelper database;
    private List passwords;
    private List categories;
    private TextView emptyView;
    /**
     * Index 0 holds the localized "all" label, and index i+1 holds the name of the i-th loaded
     * category, matching spinner positions one to one.
     */
    ArrayList categoryNames;
    /**
     * Name of the active filter, or the "all" label. It is set in onCreateView and by every
     * filterByCategory call, and addPassword and updatePassword reuse it to reapply the filter.
     */
    public String currentCategory;

    private RecyclerView recyclerView;
    PasswordCardAdapter adapter;
    private PasswordCardAdapter adapterCopy;
    private RecyclerView.LayoutManager layoutManager;

    FragmentStack fragmentStack;

    // Action mode
    public ActionMode actionMode;
    /**
     * Adapter position that SelectionActionCallback chooses before running an action.
     * updatePassword writes the edited password back at this position.
     */
    int selectedPosition;

    /**
     * 0 sorts by name and 1 by category. It defaults to 1, is overwritten in onCreateView from the
     * saved "sort_by" value and is set by setSortOrder.
     */
    int sortMode = 1;

    /**
     * True means ascending: the direction shown. Both flags start false and are flipped before a
     * chosen sort runs, so the first sort in a mode is ascending; switching modes resets the other
     * mode's flag to false.
     */
    private boolean sortByNameFlag = false;
    private boolean sortByCategoryFlag = false;

    public static PasswordManagerFragment newInstance() {
        return new PasswordManagerFragment();
    }

    // Listener for category spinner
    AdapterView.OnItemSelectedListener categorySelectionListener = new
            CategorySpinnerListener(this);

    // Method to fill spinner with category names
    private void populateCategorySpinner(Spinner spinner) {
        final PasswordDatabaseHelper database = new PasswordDatabaseHelper(getActivity());
        List<Category> categories = database.loadAllCategories();
        // Rebuilt on each call, replacing the list the spinner listener indexes into. The "all"
        // label goes first, so position 0 means no filter.
        categoryNames = new ArrayList<>();
        categoryNames.add(getText(R.string.all).toString());
        for (Category category : categories) {
            categoryNames.add(category.getName());
        }

        ArrayAdapter<String> spinnerNameArrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item_white, categoryNames);
        spinnerNameArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_generator);
        spinner.setAdapter(spinnerNameArrayAdapter);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.enter);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.exit);
        }

        // The listener receives this fragment, so its animation callbacks can reach the fragment's
        // state.
        animation.setAnimationListener(new PasswordManagerAnimationListener(this));

        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset to "all" every time the view is built, matching the spinner's first entry.
        currentCategory = getString(R.string.all);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manager, null, false);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard appears, instead of panning
        // the content.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        // Installs a GridLayoutManager on the RecyclerView, with a column count that depends on
        // device type and orientation.
        updateGridLayout();

        database = new PasswordDatabaseHelper(getActivity().getApplicationContext());
        passwords = database.loadAllPasswords();

        // Limiting amount of saved passwords if not unlimited app version
        if (!AppSettings.isPremium && database.countPasswords() >= 5) {
            for (int x = 5; x < passwords.size(); x++) {
                System.out.println("Deleting password: " + ((Password) passwords.get(x)).getId());
                passwords.remove(x);
            }

            passwords.clear();
            passwords = null;

            passwords = database.loadAllPasswords();
        }

        emptyView = (TextView)view.findViewById(R.id.empty);

        categories = database.loadAllCategories();
        adapter = new PasswordCardAdapter(getActivity().getApplicationContext(), passwords, categories, this);
        // CardClickHandler chooses between openLink and toggleSelection based on whether
        // actionMode is set.
        adapter.setCardClickListener(new CardClickHandler(this));
        adapterCopy = adapter;
        recyclerView.setAdapter(adapter);

        // Floating action button setup
        final FloatingActionButton actionButton = (FloatingActionButton)view.findViewById(R.id.fabadd);
        actionButton.setOnClickListener(new AddPasswordClickListener(this));
        actionButton.attachToRecyclerView(recyclerView);

        // The same file and key are written in onOptionsItemSelected. sortBy flips the active
        // direction flag before sorting.
        SharedPreferences preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        if (preferences != null) {
            sortMode = preferences.getInt("sort_by", 1);
            // On a fresh fragment both flags are false. A saved 0 therefore resets
            // sortByCategoryFlag, turns sortByNameFlag true and sorts names A to Z, while the
            // default 1 sorts categories A to Z.
            sortBy(sortMode);
        }
        updateEmptyState();

        // Customizing toolbar and loading spinner
        Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        // The title is cleared so the category spinner, made visible below, fills the toolbar.
        toolbar.setTitle(null);
        Spinner categorySpinner = (Spinner) toolbar.findViewById(R.id.category_spinner);
        categorySpinner.setVisibility(View.VISIBLE);
        categorySpinner.setOnItemSelectedListener(categorySelectionListener);
        populateCategorySpinner(categorySpinner);

        return view;
    }

    //Update empty view visibility
    final void updateEmptyState() {
        // emptyView is null until onCreateView assigns it, so earlier calls do nothing. The empty
        // message shows only when the adapter holds zero items.
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItems().size() > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    //Open link on single click by web browser
    final void openLink(int position) {
        final Password password = adapter.getItem(position);
        final Intent webBrowserLauncher = new Intent(Intent.ACTION_VIEW);

        String url;

        if (password.getUrl() != null && (password.getUrl().startsWith("www.") ||
                password.getUrl().startsWith("https://") || password.getUrl().startsWith("http://"))) {
            url = password.getUrl().trim();

            if (url.startsWith("https://") || url.startsWith("http://")) {
                webBrowserLauncher.setData(Uri.parse(url));
            } else {
                webBrowserLauncher.setData(Uri.parse("http://" + url));
            }

            // resolveActivity returns null when no installed app handles the intent, so
            // startActivity runs only when a handler exists. The password is copied to the
            // clipboard just before the browser opens.
            if (webBrowserLauncher.resolveActivity(getActivity().getPackageManager()) != null) {
                AppUtils.copyToClipboard(password.getPassword(), getActivity());
                startActivity(webBrowserLauncher);
            } else {
                Toast.makeText(getActivity(), "Install web browser or correct url", Toast.LENGTH_SHORT).show();
            }
        } else if (password.getName() != null && (password.getName().startsWith("www.") || password.getName().startsWith("https://") || password.getName().startsWith("http://"))) {
            url = password.getName().trim();

            if (url.startsWith("https://") || url.startsWith("http://")) {
                webBrowserLauncher.setData(Uri.parse(url));
            } else {
                webBrowserLauncher.setData(Uri.parse("http://" + url));
            }

            if (webBrowserLauncher.resolveActivity(getActivity().getPackageManager()) != null) {
                AppUtils.copyToClipboard(password.getPassword(), getActivity());
                startActivity(webBrowserLauncher);
            } else {
                Toast.makeText(getActivity(), "Install web browser or correct url", Toast.LENGTH_SHORT).show();
            }
        } else if (password.getDescription() != null && (password.getDescription().startsWith("www.") || password.getDescription().startsWith("http://") || password.getDescription().startsWith("https://"))) {
            url = password.getDescription().trim();

            if (url.startsWith("https://") || url.startsWith("http://")) {
                webBrowserLauncher.setData(Uri.parse(url));
            } else {
                webBrowserLauncher.setData(Uri.parse("http://" + url));
            }

            if (webBrowserLauncher.resolveActivity(getActivity().getPackageManager()) != null) {
                AppUtils.copyToClipboard(password.getPassword(), getActivity());
                startActivity(webBrowserLauncher);
            } else {
                Toast.makeText(getActivity(), "Install web browser or correct url", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Resize grid layout
    private void updateGridLayout() {
        // Column table: tablet landscape 3, tablet portrait 2, phone landscape 2, phone portrait
        // 1. onConfigurationChanged repeats the same table, so a change here must be made there
        // too.
        if (AppUtils.isTablet(getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles configuration changes itself rather
        // than being recreated. The grid is then rebuilt from the current orientation.
        if (AppUtils.isTablet(getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    // Toggle selection
    public void toggleSelection(int position) {
        // Toggles the card, then keeps the action mode in step with the selected count. Zero
        // finishes the mode, one shows card_menu and two or more show card_menu_multiple. Example:
        // selecting positions 2 and 5 shows the multiple menu; deselecting 5 swaps back to
        // card_menu; deselecting 2 finishes the mode.
        adapter.toggleSelection(position);

        int selected = adapter.getSelectedCount();

        // Changing options in card selection action bar
        boolean multipleSelection = false;

        if (adapter.getSelectedCount() > 0) {
            multipleSelection = true;
        }
        ((PasswordCreatorActivity)getActivity()).exitOnBack = multipleSelection;

        // Opens the action mode if cards are now selected but no mode is running.
        if (multipleSelection && actionMode == null) {
            actionMode = ((PasswordCreatorActivity)getActivity()).startSupportActionMode(actionModeCallback);
        }

        if (selected > 1 && actionMode != null) {
            Menu menu = actionMode.getMenu();
            menu.clear();
            MenuInflater menuInflater = actionMode.getMenuInflater();
            menuInflater.inflate(R.menu.card_menu_multiple, menu);
        } else if (selected == 1 && actionMode != null) {
            Menu menu = actionMode.getMenu();
            menu.clear();
            MenuInflater menuInflater = actionMode.getMenuInflater();
            menuInflater.inflate(R.menu.card_menu, menu);
        } else if (!multipleSelection && actionMode != null) {
            // Finishing the mode runs SelectionActionCallback.onDestroyActionMode, which clears
            // the adapter's selection and resets actionMode to null.
            actionMode.finish();
        }

        if (actionMode != null) {
            // Title is the count followed by the selected label, for example "3 " plus that
            // string.
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " " + getString(R.string.selected));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment's
        // sort items.
        setHasOptionsMenu(true);
        // AddPasswordClickListener and the modify action push onto this stack before adding the
        // password form.
        fragmentStack = new FragmentStack(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears any items already in the menu, so only the items from menu_manager_fragment are
        // shown.
        menu.clear();
        menuInflater.inflate(R.menu.menu_manager_fragment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Choosing a sort item flips that mode's direction through setSortOrder and saves only the
        // mode under "sort_by", which onCreateView reads back. The direction is not saved.
        // Example: tapping sort by name twice gives A to Z, then Z to A.
        boolean output = false;
        SharedPreferences preferences = getActivity().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();

        switch (menuItem.getItemId()) {
            case R.id.menu_fragment_manager_sortbyname:
                setSortOrder(0, true);
                preferenceEditor.putInt("sort_by", 0);
                preferenceEditor.apply();
                output = true;
                break;
            case R.id.menu_fragment_manager_sortbycategories:
                setSortOrder(1, true);
                preferenceEditor.putInt("sort_by", 1);
                preferenceEditor.apply();
                output = true;
                break;
            default:
                output = super.onOptionsItemSelected(menuItem);
                break;
        }

        return output;
    }

    // Set sort order
    public void setSortOrder(int mode, boolean modifySortModeFlag) {
        // 0 = Sort By Name
        // 1 = Sort By Category
        sortMode = mode;
        switch (mode) {
            // Switching into a mode resets the other mode's flag to false. With false, the list is
            // re-sorted in its current direction without flipping it. Values other than 0 and 1 do
            // nothing.
            case 0:
                sortByCategoryFlag = false;
                if (modifySortModeFlag) {
                    sortByNameFlag = !sortByNameFlag;
                }
                sortByName();
                break;
            case 1:
                sortByNameFlag = false;
                if (modifySortModeFlag) {
                    sortByCategoryFlag = !sortByCategoryFlag;
                }

                sortByCategory();
                break;
        }
    }

    // Reapply sort order
    public void reapplySort() {
        // Re-sorts using sortMode and the current direction flags without flipping either flag. A
        // sortMode other than 0 or 1 leaves the order unchanged.
        Log.d("ManagerFragment", "sortListSaved() = " +
                Integer.toString(sortMode) + " sortCat = " + sortByCategoryFlag +
                " sortNam = " + sortByNameFlag);

        switch (sortMode) {
            case 0:
                sortByName();
                break;
            case 1:
                sortByCategory();
                break;
        }
    }

    // Add password
    public void addPassword(Password password) {
        // Appends the password, re-sorts without flipping direction, then reapplies
        // currentCategory. Because filterByCategory reloads the adapter items from the database,
        // the password must already be stored to remain listed.
        adapter.insertItem(adapter.getItemCount(), password);
        adapter.notifyDataSetChanged();
        setSortOrder(sortMode, false);
        filterByCategory(currentCategory);
        updateEmptyState();
    }

    // Update password
    public void updatePassword(Password password) {
        // Replaces the item at selectedPosition, the position SelectionActionCallback set when
        // Modify was chosen. It then re-sorts and reapplies the filter the same way addPassword
        // does; the item count does not change here.
        adapter.setItem(selectedPosition, password);
        adapter.notifyDataSetChanged();
        setSortOrder(sortMode, false);
        filterByCategory(currentCategory);
    }

    // Apply sort order and toggle its direction
    public void sortBy(int order) {
        // Unlike setSortOrder, this always flips the chosen mode's flag and resets the other flag.
        // onCreateView uses it to restore the saved mode. A value other than 0 or 1 does nothing.
        switch (order) {
            case 0:
                sortByCategoryFlag = false;
                sortByNameFlag = !sortByNameFlag;
                sortByName();
                break;
            case 1:
                sortByNameFlag = false;
                sortByCategoryFlag = !sortByCategoryFlag;
                sortByCategory();
                break;
        }
    }

    // Filters list by category name
    public void filterByCategory(String category) {
        // Matches the category by name, not id, and the last stored category with that name
        // supplies the id. If none matches, id stays 0 and only passwords with category 0 remain.
        // Example: picking "Work" stored with id 3 keeps only passwords whose getCategory() is 3.
        currentCategory = category;
        List tempList = new ArrayList<>();
        int id = 0;

        if (category.equals(getString(R.string.all))) {
            // The "all" label reloads every stored password into the cleared adapter, in the order
            // loadAllPasswords returns them.
            adapter.clearItems();

            List items = database.loadAllPasswords();

            for (int x = 0; x < items.size(); x++) {
                adapter.insertItem(x, (Password) items.get(x));
            }
        } else {
            for (Category storedCategory : (List<Category>) database.loadAllCategories()) {
                if (category.equals(storedCategory.getName())) {
                    id = storedCategory.getId();
                }
            }

            Log.d("ManagerFragment", "CategoryId: " + id);

            Log.d("ManagerFragment", "AdapterSize: " + adapter.getItems().size());

            for (Password password : (List<Password>) database.loadAllPasswords()) {
                if (password.getCategory() == id) {
                    tempList.add(password);
                    Log.d("ManagerFragment", "Password: " + password.getCategory());
                }
            }

            // Cleared only after the matching passwords are collected, then refilled from tempList
            // starting at position 0.
            adapter.clearItems();

            for (int x = 0; x < tempList.size(); x++) {
                adapter.insertItem(x, (Password) tempList.get(x));
            }
        }

        updateEmptyState();
    }

    // Sorts list by application names
    public void sortByName() {
        // sortByNameFlag true means A to Z. The sort reorders adapter.getItems() in place, so it
        // depends on getItems returning the adapter's live list; notifyDataSetChanged then redraws
        // the cards.
        if (sortByNameFlag) {
            Collections.sort(adapter.getItems(), new NameAscComparator(this));
        } else {
            Collections.sort(adapter.getItems(), new NameDescComparator(this));
        }

        adapter.notifyDataSetChanged();
    }

    // Sorts list by linked categories
    public void sortByCategory() {
        // Categories are loaded fresh on each call, so the comparators see the names currently
        // stored in the database.
        final List categoryList = database.loadAllCategories();
        if (sortByCategoryFlag) {
            Collections.sort(adapter.getItems(), new CategoryAscComparator(this, categoryList));
        } else {
            Collections.sort(adapter.getItems(), new CategoryDescComparator(this, categoryList));
        }

        adapter.notifyDataSetChanged();
    }

    // Action mode callback for selected cards
    ActionMode.Callback actionModeCallback = new SelectionActionCallback(this);
}
