/*
 * Keeps one section fragment per drawer position for the life of the process, so switching
 * sections reuses the same fragments.
 */
package com.news.social;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class FragmentCache {
    private SparseArray<Fragment> fragmentCache = null;
    private static FragmentCache instance = new FragmentCache();
    private FragmentCache(){}
    public static FragmentCache getInstance(){
        return instance;
    }
    /**
     * The title is used only when the position has no fragment yet; later calls return the cached
     * fragment whatever title they pass.
     */
    public Fragment getFragment(int position,String mainTitle){
        Fragment fragment;
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<>();
            fragmentCache.clear();
        }
        fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = TabFragment.newInstance(mainTitle);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
