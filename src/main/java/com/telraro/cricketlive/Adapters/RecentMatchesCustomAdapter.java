/*
 * Binds match summaries, kept as parallel string lists with one entry per match at the same index,
 * to reusable list rows. Each row shows the series, the match number and format, the venue, two
 * team flags and names, the status and two score lines. getView inflates a row only when no
 * recycled view is offered and caches its widgets in a ViewHolder stored as the view's tag. It
 * then fills every field from the lists at that position. The row count follows matchId alone.
 */
package com.telraro.cricketlive.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.cricketlive.R;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;

import java.util.List;

public class RecentMatchesCustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Its size sets the row count, and every other list must hold at least as many entries,
     * because getView reads each at the same position and a shorter list throws
     * IndexOutOfBoundsException.
     */
    List<String> matchId;
    List<String> srs;
    List<String> mnum;
    List<String> type;
    /**
     * Only checked for blankness after trimming: empty hides both score lines, any other value
     * shows them.
     */
    List<String> TW;
    List<String> grnd;
    List<String> vcity;
    List<String> vcountry;
    List<String> status;
    /**
     * Compared with id1 to decide whether the batting side's score goes on team 1's line or on
     * team 2's.
     */
    List<String> batteamid;
    List<String> batteamscore;
    List<String> bowlteamid;
    List<String> bowlteamscore;
    /**
     * Overs for the batting side, paired with batteamscore; bowlteamovers is paired with
     * bowlteamscore in the same way.
     */
    List<String> overs;
    List<String> bowlteamovers;
    List<String> id1;
    List<String> name1;
    List<String> id2;
    List<String> name2;
    /**
     * Fetched again from the activity each time a new row is inflated, and used only inside
     * getView.
     */
    private LayoutInflater inflater=null;

    /**
     * Stores the caller's list references, not copies, so later changes to those lists appear once
     * the list is redrawn.
     */
    public RecentMatchesCustomAdapter(Activity a, List<String> matchId, List<String> srs, List<String> mnum, List<String> type, List<String> TW, List<String> grnd, List<String> vcity, List<String> vcountry, List<String> status, List<String> batteamid, List<String> batteamscore, List<String> bowlteamid, List<String> bowlteamscore, List<String> overs, List<String> bowlteamovers, List<String> id1, List<String> name1, List<String> id2, List<String> name2) {
        activity=a;
        this.matchId=matchId;
        this.srs=srs;
        this.mnum=mnum;
        this.type=type;
        this.TW=TW;
        this.grnd=grnd;
        this.vcity=vcity;
        this.vcountry=vcountry;
        this.status=status;
        this.batteamid=batteamid;
        this.batteamscore=batteamscore;
        this.bowlteamid=bowlteamid;
        this.bowlteamscore=bowlteamscore;
        this.overs=overs;
        this.bowlteamovers=bowlteamovers;
        this.id1=id1;
        this.name1=name1;
        this.id2=id2;
        this.name2=name2;
    }

    @Override
    public int getCount() {
        // The other lists never affect the count.
        return matchId.size();
    }

    /**
     * The row's index into the lists, which the screen reads back through the ad wrapper.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Widget references looked up once per inflated row and kept in its tag, so reused rows skip
     * findViewById.
     */
    public static class ViewHolder {

        public TextView li_series_name;
        public TextView li_match_no;
        public TextView li_match_location;
        public TextView  li_team1_name;
        public TextView li_team1_score_overs;
        public TextView  li_team2_name;
        public TextView li_team2_score_overs;
        public TextView li_status;
        public CircularImageView li_team1_img;
        public CircularImageView li_team2_img;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // convertView is null when the list has no row to recycle; only then is the row layout
        // inflated and its widgets found.
        if(convertView == null) {
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_recent_and_live_matches, null);

            holder = new ViewHolder();
            holder.li_series_name= (TextView) vi.findViewById(R.id.li_series_name);
            holder.li_match_no= (TextView) vi.findViewById(R.id.li_match_no);
            holder.li_match_location= (TextView) vi.findViewById(R.id.li_match_location);
            holder.li_team1_name= (TextView) vi.findViewById(R.id.li_team1_name);
            holder.li_team1_score_overs= (TextView) vi.findViewById(R.id.li_team1_score_overs);
            holder.li_team2_name= (TextView) vi.findViewById(R.id.li_team2_name);
            holder.li_team2_score_overs= (TextView) vi.findViewById(R.id.li_team2_score_overs);
            holder.li_status= (TextView) vi.findViewById(R.id.li_status);
            holder.li_team1_img= (CircularImageView) vi.findViewById(R.id.li_team1_img);
            holder.li_team2_img= (CircularImageView) vi.findViewById(R.id.li_team2_img);

            vi.setTag(holder);
        }
        else {
            // A recycled row already carries its holder, and every field below is set again, so no
            // text from its previous match stays visible.
            holder=(ViewHolder)vi.getTag();
        }

        if(matchId.size()>0)
        {
            holder.li_series_name.setText(srs.get(position));
            // Number followed by the format in brackets, e.g. mnum "3" and type "T20" give "3
            // (T20)".
            holder.li_match_no.setText(mnum.get(position)+" ("+type.get(position)+")");
            // The three parts are joined with commas, so an empty part still leaves its separator
            // behind.
            holder.li_match_location.setText(grnd.get(position)+", "+vcity.get(position)+", "+vcountry.get(position));

            // The flag image address is built from the team id, and Picasso loads it
            // asynchronously into the circular view.
            Picasso.with(activity).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_"+id1.get(position)+"_50.png").into((holder.li_team1_img));
            holder.li_team1_name.setText(name1.get(position));

            Picasso.with(activity).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_"+id2.get(position)+"_50.png").into((holder.li_team2_img));
            holder.li_team2_name.setText(name2.get(position));
            holder.li_status.setText(status.get(position));

            // A blank TW hides both score lines; a recycled row shows them again first.
            holder.li_team1_score_overs.setVisibility(View.VISIBLE);
            holder.li_team2_score_overs.setVisibility(View.VISIBLE);
            if(TW.get(position).trim().isEmpty()) {
                holder.li_team1_score_overs.setVisibility(View.GONE);
                holder.li_team2_score_overs.setVisibility(View.GONE);
            } else {
                // Both ids are trimmed and compared ignoring case. When team 1 is batting, its
                // line gets the batting score and team 2's line the bowling score; otherwise the
                // two swap. E.g. id1 "5", batteamid " 5", batteamscore "180/4" and overs "20" put
                // "180/4 (20)" on team 1's line.
                if(id1.get(position).trim().equalsIgnoreCase(batteamid.get(position).trim())) {
                    // A blank or "-" score, after trimming, is shown as "0/0 (0.0)", and the
                    // matching overs entry is not read.
                    if(batteamscore.get(position).trim().isEmpty() || batteamscore.get(position).trim().equalsIgnoreCase("-")) {
                        holder.li_team1_score_overs.setText("0/0 (0.0)");
                    } else {
                        holder.li_team1_score_overs.setText(batteamscore.get(position)+" ("+overs.get(position)+")");
                    }

                    if(bowlteamscore.get(position).trim().isEmpty() || bowlteamscore.get(position).trim().equalsIgnoreCase("-")) {
                        holder.li_team2_score_overs.setText("0/0 (0.0)");
                    } else {
                        holder.li_team2_score_overs.setText(bowlteamscore.get(position)+" ("+bowlteamovers.get(position)+")");
                    }
                } else {
                    // Team 1 is not the batting side here, so the batting score moves to team 2's
                    // line and the bowling score to team 1's.
                    if(batteamscore.get(position).trim().isEmpty() || batteamscore.get(position).trim().equalsIgnoreCase("-")) {
                        holder.li_team2_score_overs.setText("0/0 (0.0)");
                    } else {
                        holder.li_team2_score_overs.setText(batteamscore.get(position)+" ("+overs.get(position)+")");
                    }

                    if(bowlteamscore.get(position).trim().isEmpty() || bowlteamscore.get(position).trim().equalsIgnoreCase("-")) {
                        holder.li_team1_score_overs.setText("0/0 (0.0)");
                    } else {
                        holder.li_team1_score_overs.setText(bowlteamscore.get(position)+" ("+bowlteamovers.get(position)+")");
                    }
                }

            }

        }

        return vi;
    }
}
