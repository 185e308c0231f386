/*
 * Maps pager positions 0, 1 and 2 to new info, scorecard and commentary tab fragments, while the
 * page count is the number given at construction.
 */
package com.telraro.cricketlive.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab1_info;
import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab2_scorecard;
import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab3_commentary;

public class CurrentMatchDetailsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public CurrentMatchDetailsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built each time the pager asks for a page, and positions past 2 yield
        // null, so every page has a fragment only while the count passed in is 3 or less.
        switch (position) {
            case 0:
                return new Tab1_info();
            case 1:
                return new Tab2_scorecard();
            case 2:
                return new Tab3_commentary();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
