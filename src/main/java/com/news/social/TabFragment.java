/*
 * Shows one section as a row of tabs over a swipeable pager, with one grid page per tab. The
 * section title comes from the arguments and the tab names from AppDataManager. Each page is an
 * AppGridFragment built for the section and that tab's name. Selecting a page asks MainActivity
 * whether to show an ad.
 */
package com.news.social;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabFragment extends Fragment {

    private String[] tabTitles;
    private String mainTitle;

    public static TabFragment newInstance(String mainTitle) {
        TabFragment fragment = new TabFragment();

        Bundle args = new Bundle();
        args.putString("main_title", mainTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retained, so the title read from the arguments survives activity recreation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mainTitle = getArguments().getString("main_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        setupTabs(view);

        return view;
    }

    /**
     * 设置TAB
     */
    private void setupTabs(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.TabLayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Social, Shopping and Mail get their arrays; any other title gives null.
        tabTitles = AppDataManager.getInstance().getTabItems(mainTitle);

        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Uses the child fragment manager, because the pages live inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), mainTitle, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter gives no page titles, so the text is set after linking. Indexes line up
        // because the adapter's count is the array length.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change goes through the shared ad throttle.
                MainActivity.maybeShowAd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * TAB的适配器
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] tabTitles;
        private final String mainTitle;

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A NullPointerException while restoring saved page state is swallowed instead of
            // ending the screen.
            try {
                super.restoreState(state, loader);
            } catch (NullPointerException e) {
                // ignored
            }
        }

        public TabPagerAdapter(FragmentManager fm, String mainTitle, String[] tabTitles) {
            super(fm);
            this.mainTitle = mainTitle;
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the titles again from the data manager; for the same section this is the same
            // array as the field.
            String[] tabTitles = AppDataManager.getInstance().getTabItems(mainTitle);
            return AppGridFragment.newInstance(mainTitle, tabTitles[position]);
        }

        @Override
        public int getCount() {
            // Zero pages when no titles were given.
            return tabTitles == null ? 0 : tabTitles.length;
        }

    }
}
