package com.smart.filemanager;

/**
 * Implemented by the activity that hosts NavigationDrawerFragment.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
