/*
 * Pages through current matches using nineteen parallel lists, where index n of every list
 * describes match n. getItem gathers the nth value of each list and passes them to the match card
 * fragment's newInstance. matchId's size alone sets the page count.
 */
package com.telraro.cricketlive.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CurrentMatches_PagerAdapter extends FragmentStatePagerAdapter {

    //variables & instances
    List<String> matchId;List<String> srs;List<String> mnum;List<String> type;List<String> TW;
    List<String> grnd;List<String> vcity;List<String> vcountry;List<String> status;List<String> batteamid;
    List<String> batteamscore;List<String> bowlteamid;List<String> bowlteamscore;List<String> overs;
    List<String>bowlteamovers;List<String> id1;List<String> name1;List<String> id2;List<String> name2;

    /**
     * The lists are kept as given and not copied, so changes the caller makes later show in pages
     * built afterwards. Every list must be at least as long as matchId, or getItem throws
     * IndexOutOfBoundsException for the last positions.
     */
    public CurrentMatches_PagerAdapter(FragmentManager fm, List<String> matchId, List<String> srs, List<String> mnum, List<String> type, List<String> TW,
                                       List<String> grnd, List<String> vcity, List<String> vcountry, List<String> status, List<String> batteamid,
                                       List<String> batteamscore, List<String> bowlteamid, List<String> bowlteamscore, List<String> overs,
                                       List<String> bowlteamovers, List<String> id1, List<String> name1, List<String> id2, List<String> name2) {
        super(fm);

        this.matchId = matchId;
        this.srs = srs;
        this.mnum = mnum;
        this.type = type;
        this.TW = TW;
        this.grnd = grnd;
        this.vcity = vcity;
        this.vcountry = vcountry;
        this.status = status;
        this.batteamid = batteamid;
        this.batteamscore = batteamscore;
        this.bowlteamid = bowlteamid;
        this.bowlteamscore = bowlteamscore;
        this.overs = overs;
        this.bowlteamovers = bowlteamovers;
        this.id1 = id1;
        this.name1 = name1;
        this.id2 = id2;
        this.name2 = name2;

    }

    @Override
    public Fragment getItem(int position) {
        // Arguments follow newInstance's parameter order exactly; since all are strings, swapping
        // two would still compile but put data in the wrong fields.
        return CurrentMatches_CustomAdapter.newInstance(matchId.get(position),srs.get(position),mnum.get(position),type.get(position),TW.get(position),grnd.get(position),vcity.get(position),
                vcountry.get(position),status.get(position),batteamid.get(position),batteamscore.get(position),bowlteamid.get(position),bowlteamscore.get(position),
                overs.get(position),bowlteamovers.get(position),id1.get(position),name1.get(position),id2.get(position),name2.get(position));
    }

    @Override
    public int getCount() {
        // Only matchId is counted; the other lists are assumed to have the same length.
        return matchId.size();
    }
}
