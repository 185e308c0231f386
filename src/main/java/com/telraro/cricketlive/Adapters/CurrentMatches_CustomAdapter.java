/*
 * Shows the summary card for one match as a fragment. newInstance stores nineteen strings in the
 * argument Bundle, and onCreateView reads them back into the fields. It then fills the series,
 * match number and type, venue, team names and status, and loads each team's flag image by team id
 * with Picasso. Last, it sets the two score lines according to which team is batting.
 */
package com.telraro.cricketlive.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telraro.cricketlive.R;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;

public class CurrentMatches_CustomAdapter extends Fragment {
    //variables & instances

    String matchId,srs,mnum,type,TW,grnd,vcity,vcountry,status,batteamid,batteamscore,bowlteamid,bowlteamscore,overs,bowlteamovers, id1,name1,id2,name2;

    /**
     * Each value is stored under a key equal to its parameter name, and onCreateView reads it back
     * with the same key, so renaming a key on one side only leaves that field null.
     */
    public static Fragment newInstance(String matchId, String srs, String mnum, String type, String TW, String grnd, String vcity, String vcountry, String status,
                                       String batteamid, String batteamscore, String bowlteamid, String bowlteamscore, String overs, String bowlteamovers,
                                       String id1, String name1, String id2, String name2){

        CurrentMatches_CustomAdapter f = new CurrentMatches_CustomAdapter();
        Bundle b = new Bundle();
        b.putString("matchId",matchId);
        b.putString("srs",srs);
        b.putString("mnum",mnum);
        b.putString("type",type);
        b.putString("TW",TW);
        b.putString("grnd",grnd);
        b.putString("vcity",vcity);
        b.putString("vcountry",vcountry);
        b.putString("status",status);
        b.putString("batteamid",batteamid);
        b.putString("batteamscore",batteamscore);
        b.putString("bowlteamid",bowlteamid);
        b.putString("bowlteamscore",bowlteamscore);
        b.putString("overs",overs);
        b.putString("bowlteamovers",bowlteamovers);
        b.putString("id1",id1);
        b.putString("name1",name1);
        b.putString("id2",id2);
        b.putString("name2",name2);
        f.setArguments(b);
        return f;
    }
    /**
     * The framework needs this empty public constructor to rebuild the fragment; the field values
     * then come back from the restored argument Bundle.
     */
    public CurrentMatches_CustomAdapter(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here and is returned for the
        // fragment to host.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vp_item_current_matches,null);

        final TextView vp_series_name = (TextView)root.findViewById(R.id.vp_series_name);
        final TextView vp_match_no = (TextView)root.findViewById(R.id.vp_match_no);
        final TextView vp_match_location = (TextView)root.findViewById(R.id.vp_match_location);
        final CircularImageView vp_team1_img = (CircularImageView)root.findViewById(R.id.vp_team1_img);
        final TextView vp_team1_name = (TextView)root.findViewById(R.id.vp_team1_name);
        final TextView vp_team1_score_overs = (TextView)root.findViewById(R.id.vp_team1_score_overs);
        final CircularImageView vp_team2_img = (CircularImageView)root.findViewById(R.id.vp_team2_img);
        final TextView vp_team2_name = (TextView)root.findViewById(R.id.vp_team2_name);
        final TextView vp_team2_score_overs = (TextView)root.findViewById(R.id.vp_team2_score_overs);
        final TextView vp_status = (TextView)root.findViewById(R.id.vp_status);

        Bundle args = getArguments();
        // Without arguments every field stays null; TW.trim() further down would then throw a
        // NullPointerException.
        if(args != null){
            matchId = args.getString("matchId");
            srs = args.getString("srs");
            mnum = args.getString("mnum");
            type = args.getString("type");
            TW = args.getString("TW");
            grnd = args.getString("grnd");
            vcity = args.getString("vcity");
            vcountry = args.getString("vcountry");
            status = args.getString("status");
            batteamid = args.getString("batteamid");
            batteamscore = args.getString("batteamscore");
            bowlteamid = args.getString("bowlteamid");
            bowlteamscore = args.getString("bowlteamscore");
            overs = args.getString("overs");
            bowlteamovers = args.getString("bowlteamovers");
            id1 = args.getString("id1");
            name1 = args.getString("name1");
            id2 = args.getString("id2");
            name2 = args.getString("name2");
        }

        vp_series_name.setText(srs);
        // For example, mnum "3rd Match" and type "T20" give "3rd Match (T20)".
        vp_match_no.setText(mnum+" ("+type+")");
        vp_match_location.setText(grnd+", "+vcity+", "+vcountry);
        // The flag path embeds the team id, so an id1 of "2" requests team_2_50.png; the
        // application context is used for loading, not the activity.
        Picasso.with(getActivity().getApplicationContext()).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_"+id1+"_50.png").into(vp_team1_img);
        vp_team1_name.setText(name1);
        Picasso.with(getActivity().getApplicationContext()).load("http://i.cricketcb.com/cbzandroid/2.0/flags/team_"+id2+"_50.png").into(vp_team2_img);
        vp_team2_name.setText(name2);
        vp_status.setText(status);

        // An empty or blank TW hides both score lines. Otherwise id1 is compared with batteamid,
        // trimmed and ignoring case, to decide whether the batting score belongs on team 1's line
        // or team 2's.
        if(TW.trim().isEmpty()){
            vp_team1_score_overs.setVisibility(View.GONE);
            vp_team2_score_overs.setVisibility(View.GONE);
        } else if(id1.trim().equalsIgnoreCase(batteamid.trim())){

            // A blank or "-" score shows as "0/0 (0.0)"; otherwise batteamscore "145/3" with overs
            // "18.2" shows "145/3 (18.2)" on team 1's line, and the bowling side's score goes on
            // team 2's line with bowlteamovers.
            if(!batteamscore.trim().isEmpty() && !batteamscore.trim().equalsIgnoreCase("-"))
                vp_team1_score_overs.setText(batteamscore+" ("+overs+")");
            else
                vp_team1_score_overs.setText("0/0 (0.0)");

            if(!bowlteamscore.trim().isEmpty() && !bowlteamscore.trim().equalsIgnoreCase("-"))
                vp_team2_score_overs.setText(bowlteamscore+" ("+bowlteamovers+")");
            else
                vp_team2_score_overs.setText("0/0 (0.0)");

        } else {

            // Team 1 is not the batting side in this branch, so the batting score and overs go on
            // team 2's line and the bowling side's score on team 1's, with the same "0/0 (0.0)"
            // fallback.
            if(!batteamscore.trim().isEmpty() && !batteamscore.trim().equalsIgnoreCase("-"))
                vp_team2_score_overs.setText(batteamscore+" ("+overs+")");
            else
                vp_team2_score_overs.setText("0/0 (0.0)");

            if(!bowlteamscore.trim().isEmpty() && !bowlteamscore.trim().equalsIgnoreCase("-"))
                vp_team1_score_overs.setText(bowlteamscore+" ("+bowlteamovers+")");
            else
                vp_team1_score_overs.setText("0/0 (0.0)");
        }

        return root;
    }
}
