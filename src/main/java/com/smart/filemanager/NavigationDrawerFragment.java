/*
 * Builds the drawer's two-row list and links the drawer to the host activity's DrawerLayout and
 * toolbar. A row tap closes the drawer without animation, then hands the row position to the host:
 * 0 for All Files, 1 for Backup & Settings. setup stores the DrawerLayout and container view that
 * openDrawer and closeDrawer use, so those two need setup to have run first; isDrawerOpen alone
 * answers false before then.
 */
package com.smart.filemanager;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer. Its host activity implements NavigationDrawerCallbacks and calls setup
 * once its layout is inflated.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement NavigationDrawerCallbacks fails here with a
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundResource(R.color.drawer_background);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"All Files", "Backup & Settings"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first, so the drawer is already shut when the host reacts to the choice.
                closeDrawer();
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    /** Joins the drawer to the toolbar's home button. */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        // Sets the toolbar's drawer indicator to match the drawer's current open or closed state.
        toggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView, false);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView, false);
    }
}
