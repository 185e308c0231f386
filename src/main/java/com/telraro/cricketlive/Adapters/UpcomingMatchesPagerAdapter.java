/*
 * Supplies the fragments for the upcoming-matches tabs, each built by
 * Fragment_UpcomingMatchesTab.newInstance from one of three match lists. As a
 * FragmentStatePagerAdapter it can discard pages and ask again, so each getItem call builds a new
 * fragment. The number of tabs comes from the caller.
 */
package com.telraro.cricketlive.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telraro.cricketlive.Fragment_UpcomingMatchesTab;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to be used with a view pager to provide source views for fragments
 * each of which represent the tab content
 */
public class UpcomingMatchesPagerAdapter extends FragmentStatePagerAdapter {
    //integer number of tabs
    int mNumOfTabs;
    //list for matches data
    ArrayList<HashMap<String,String>> odiMatches;
    ArrayList<HashMap<String,String>> t20Matches;
    ArrayList<HashMap<String,String>> testMatches;

    /**
     * The lists arrive in the order t20, test, odi, which differs from the tab order used in
     * getItem.
     */
    public UpcomingMatchesPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<HashMap<String,String>> t20Matches, ArrayList<HashMap<String,String>> testMatches, ArrayList<HashMap<String,String>> odiMatches) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.t20Matches = t20Matches;
        this.testMatches = testMatches;
        this.odiMatches = odiMatches;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        // Tab 0 shows the ODI list, tab 1 the T20 list and tab 2 the Test list. Any other position
        // returns null, so a tab count above three leaves pages without a fragment.
        switch (position) {
            case 0:
                frag = Fragment_UpcomingMatchesTab.newInstance(odiMatches);
                break;
            case 1:
                frag = Fragment_UpcomingMatchesTab.newInstance(t20Matches);
                break;
            case 2:
                frag = Fragment_UpcomingMatchesTab.newInstance(testMatches);
                break;
            default:
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
