/*
 * Hosts a two-tab pager with the All Files and Backup & Settings fragments, labels the tabs, and
 * tracks which page is selected. The activity can call shouldFinish on back press, so the first
 * press on the second tab returns to the first tab instead of closing.
 */
package com.smart.filemanager.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentDashboard extends Fragment {

    ViewPager viewPager;
    TabsPagerAdapter adapter;
    List<Fragment> fragmentList;
    /**
     * Index of the selected page, updated only by onPageSelected, and 0 until the user changes
     * page.
     */
    int currentSelection = 0;

    public FragmentDashboard() {
        // Required empty public constructor
    }

    public static FragmentDashboard newInstance() {
        return new FragmentDashboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_dashboard, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        viewPager = view.findViewById(R.id.myviewpager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        adapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. The fixed indexes 0 and 1 rely on the adapter holding exactly two fragments.
        tabLayout.getTabAt(0).setText("All Files");
        tabLayout.getTabAt(1).setText("Backup & Settings");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelection = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void invalidateFragmentMenus(int position) {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Returns true only when the first tab is showing. From any later tab it switches to tab 0 and
     * returns false.
     */
    public boolean shouldFinish() {
        if (currentSelection > 0) {
            viewPager.setCurrentItem(0);
        } else {
            return true;
        }
        return false;
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            // The adapter fills the outer fragment's list, so each new adapter replaces the list
            // with fresh fragment instances.
            fragmentList = new ArrayList<>();
            fragmentList.add(new FragmentAllFiles());
            fragmentList.add(new FragmentBackup());
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            // Reports 0 pages while the list has not been created.
            if (fragmentList != null)
                return fragmentList.size();
            else
                return 0;// Total number of tabs (positions)
        }
    }

}
