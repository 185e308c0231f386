/*
 * Fills a ListView of live matches from twenty parallel string lists, where index i of each list
 * describes row i. getView binds row i by reading index i of the lists it shows, and reuses
 * inflated rows through a ViewHolder kept as the view's tag. updateData replaces the contents of
 * every list in place and then asks the ListView to redraw. The row count is always matchId's
 * size.
 */
package com.telraro.cricketlive.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.cricketlive.R;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;

import java.util.List;

public class LiveMatches_CustomAdapter extends BaseAdapter {

    //variables & instances
    private Activity activity;

    /**
     * Every list holds one entry per match at the same index, so each must be at least as long as
     * matchId, or getView throws IndexOutOfBoundsException.
     */
    private List<String> matchId;
    private List<String> srs;
    private List<String> mnum;
    private List<String> type;
    private List<String> mchDesc;
    private List<String> TW;
    private List<String> grnd;
    private List<String> vcity;
    private List<String> vcountry;
    private List<String> status;
    private List<String> batteamid;
    private List<String> batteamscore;
    private List<String> bowlteamid;
    private List<String> bowlteamscore;
    private List<String> overs;
    private List<String>bowlteamovers;
    private List<String> id1;
    private List<String> name1;
    private List<String> id2;
    private List<String> name2;

    private LayoutInflater inflater=null;

    //constructor
    public LiveMatches_CustomAdapter(Activity activity, List<String> matchId, List<String> srs, List<String> mnum, List<String> type, List<String> mchDesc, List<String> TW,
                                     List<String> grnd, List<String> vcity, List<String> vcountry, List<String> status, List<String> batteamid,
                                     List<String> batteamscore, List<String> bowlteamid, List<String> bowlteamscore, List<String> overs, List<String>bowlteamovers,
                                     List<String> id1, List<String> name1, List<String> id2, List<String> name2) {
        // The lists are stored by reference, so updateData later clears and refills the caller's
        // own list objects.
        this.activity = activity;
        this.matchId = matchId;
        this.srs = srs;
        this.mnum = mnum;
        this.type = type;
        this.mchDesc = mchDesc;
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
    public int getCount() {
        return matchId.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * All twenty lists are emptied first and then refilled, with a single notify at the end; for
     * example, three matches replaced by five makes each list go from 3 entries to 0 and then to
     * 5.
     */
    public void updateData(List<String> matchId, List<String> srs, List<String> mnum, List<String> type, List<String> mchDesc, List<String> TW,
                           List<String> grnd, List<String> vcity, List<String> vcountry, List<String> status, List<String> batteamid,
                           List<String> batteamscore, List<String> bowlteamid, List<String> bowlteamscore, List<String> overs, List<String>bowlteamovers,
                           List<String> id1, List<String> name1, List<String> id2, List<String> name2){
        // removeAll with the list itself as argument removes each element it contains, leaving the
        // list empty.
        this.matchId.removeAll(this.matchId);
        this.srs.removeAll(this.srs);
        this.mnum.removeAll(this.mnum);
        this.type.removeAll(this.type);
        this.mchDesc.removeAll(this.mchDesc);
        this.TW.removeAll(this.TW);
        this.grnd.removeAll(this.grnd);
        this.vcity.removeAll(this.vcity);
        this.vcountry.removeAll(this.vcountry);
        this.status.removeAll(this.status);
        this.batteamid.removeAll(this.batteamid);
        this.batteamscore.removeAll(this.batteamscore);
        this.bowlteamid.removeAll(this.bowlteamid);
        this.bowlteamscore.removeAll(this.bowlteamscore);
        this.overs.removeAll(this.overs);
        this.bowlteamovers.removeAll(this.bowlteamovers);
        this.id1.removeAll(this.id1);
        this.name1.removeAll(this.name1);
        this.id2.removeAll(this.id2);
        this.name2.removeAll(this.name2);

        // Refilling adds the new values in order, so index i still lines up across all lists as
        // long as the new lists are aligned.
        this.matchId.addAll(matchId);
        this.srs.addAll(srs);
        this.mnum.addAll(mnum);
        this.type.addAll(type);
        this.mchDesc.addAll(mchDesc);
        this.TW.addAll(TW);
        this.grnd.addAll(grnd);
        this.vcity.addAll(vcity);
        this.vcountry.addAll(vcountry);
        this.status.addAll(status);
        this.batteamid.addAll(batteamid);
        this.batteamscore.addAll(batteamscore);
        this.bowlteamid.addAll(bowlteamid);
        this.bowlteamscore.addAll(bowlteamscore);
        this.overs.addAll(overs);
        this.bowlteamovers.addAll(bowlteamovers);
        this.id1.addAll(id1);
        this.name1.addAll(name1);
        this.id2.addAll(id2);
        this.name2.addAll(name2);

        // Makes the ListView call getCount and getView again for the new contents.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its ten views; a recycled row takes
        // them from the holder in its tag.
        if(view == null){
            inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_recent_and_live_matches, null);
            holder = new ViewHolder();
            holder.li_series_name = (TextView) view.findViewById(R.id.li_series_name);
            holder.li_match_no = (TextView) view.findViewById(R.id.li_match_no);
            holder.li_match_location = (TextView) view.findViewById(R.id.li_match_location);
            holder.li_team1_name = (TextView) view.findViewById(R.id.li_team1_name);
            holder.li_team1_score_overs = (TextView) view.findViewById(R.id.li_team1_score_overs);
            holder.li_team2_name = (TextView) view.findViewById(R.id.li_team2_name);
            holder.li_team2_score_overs = (TextView) view.findViewById(R.id.li_team2_score_overs);
            holder.li_status = (TextView) view.findViewById(R.id.li_status);
            holder.li_team1_img = (CircularImageView) view.findViewById(R.id.li_team1_img);
            holder.li_team2_img = (CircularImageView) view.findViewById(R.id.li_team2_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getView is only called for rows below getCount, so this test is false only when there
        // are no matches.
        if(matchId.size() > 0) {
            holder.li_series_name.setText(srs.get(i));
            holder.li_match_no.setText(mnum.get(i) + " (" + type.get(i) + ")");
            holder.li_match_location.setText(grnd.get(i) + ", " + vcity.get(i) + ", " + vcountry.get(i));
            // The flag path embeds the team id, so an id1 of "2" requests team_2_50.png; Picasso
            // loads it asynchronously into the row's image view.
            Picasso.with(activity).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + id1.get(i) + "_50.png").into(holder.li_team1_img);
            holder.li_team1_name.setText(name1.get(i));
            Picasso.with(activity).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_" + id2.get(i) + "_50.png").into(holder.li_team2_img);
            holder.li_team2_name.setText(name2.get(i));
            holder.li_status.setText(status.get(i));

            // An empty TW hides both score lines; a recycled row shows them again first.
            holder.li_team1_score_overs.setVisibility(View.VISIBLE);
            holder.li_team2_score_overs.setVisibility(View.VISIBLE);
            if(TW.get(i).trim().isEmpty()){
                holder.li_team1_score_overs.setVisibility(View.GONE);
                holder.li_team2_score_overs.setVisibility(View.GONE);
            } else if(id1.get(i).trim().equalsIgnoreCase(batteamid.get(i).trim())){

                // id1 matches batteamid here, trimmed and ignoring case, so team 1 is batting. For
                // example, batteamscore "145/3" with overs "18.2" shows "145/3 (18.2)" on team 1's
                // line, while a blank or "-" score shows "0/0 (0.0)".
                if(!batteamscore.get(i).trim().isEmpty() && !batteamscore.get(i).trim().equalsIgnoreCase("-"))
                    holder.li_team1_score_overs.setText(batteamscore.get(i)+" ("+overs.get(i)+")");
                else
                    holder.li_team1_score_overs.setText("0/0 (0.0)");

                if(!bowlteamscore.get(i).trim().isEmpty() && !bowlteamscore.get(i).trim().equalsIgnoreCase("-"))
                    holder.li_team2_score_overs.setText(bowlteamscore.get(i)+" ("+bowlteamovers.get(i)+")");
                else
                    holder.li_team2_score_overs.setText("0/0 (0.0)");

            } else {

                // Team 1 is not the batting side in this branch, so the batting score and overs go
                // on team 2's line and the bowling side's score and bowlteamovers on team 1's,
                // with the same fallback.
                if(!batteamscore.get(i).trim().isEmpty() && !batteamscore.get(i).trim().equalsIgnoreCase("-"))
                    holder.li_team2_score_overs.setText(batteamscore.get(i)+" ("+overs.get(i)+")");
                else
                    holder.li_team2_score_overs.setText("0/0 (0.0)");

                if(!bowlteamscore.get(i).trim().isEmpty() && !bowlteamscore.get(i).trim().equalsIgnoreCase("-"))
                    holder.li_team1_score_overs.setText(bowlteamscore.get(i)+" ("+bowlteamovers.get(i)+")");
                else
                    holder.li_team1_score_overs.setText("0/0 (0.0)");
            }
        }

        return view;
    }

    /**
     * Caches the row's view lookups so that a recycled row skips findViewById.
     */
    public static class ViewHolder{

        //views initialization
        TextView li_series_name, li_match_no,li_match_location,li_team1_name,li_team1_score_overs,
                li_team2_name,li_team2_score_overs, li_status;

        CircularImageView li_team1_img, li_team2_img;

    }
}
