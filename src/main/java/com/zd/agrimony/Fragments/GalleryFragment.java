package com.zd.agrimony.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zd.agrimony.R;

/**
 * The first screen after sign-in: the YouTube and Instagram pages as two swipeable tabs. Both
 * pages add their views to the reside menu's ignored views, so a swipe turns the page instead of
 * opening the menu.
 */
public class GalleryFragment extends Fragment {
    private static final String TAG = "GalleryFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_gallery, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String[] titles = {getString(R.string.lbl_youtube), getString(R.string.lbl_instagram)};
        ViewPager pager = view.findViewById(R.id.gallery_pager);
        TabLayout tabs = view.findViewById(R.id.gallery_tabs);
        // The child fragment manager keeps the pages tied to this fragment, so they go away with it.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new UtubeFragment() : new InstagramFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.setupWithViewPager(pager);
    }
}
