/*
 * Fills list rows for upcoming matches from a list of string maps, one map per match. Each row
 * shows two team logos that Picasso loads from addresses held in the map, the start date
 * reformatted for display, and the title, venue and team names. Rows are inflated only when no
 * recycled view is given, with widget lookups cached in a ViewHolder on the view's tag.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UpcomingMatchesCustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Keys read for each match: team_a_logo, team_b_logo, start_date, match_title, venue,
     * team_a_name and team_b_name.
     */
    ArrayList<HashMap<String,String>> matches;
    private LayoutInflater inflater=null;

    /**
     * The list is kept by reference, and its size at draw time is the row count.
     */
    public UpcomingMatchesCustomAdapter(Activity a, ArrayList<HashMap<String,String>> matches) {
        activity=a;
        this.matches=matches;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {

        public TextView li_series_name;
        public TextView li_time;
        public TextView li_match_location;
        public TextView  li_team1_name;
        public TextView li_team2_name;
        public CircularImageView li_team1_img;
        public CircularImageView li_team2_img;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView == null) {
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_upcoming_matches, null);

            holder = new ViewHolder();
            holder.li_series_name= (TextView) vi.findViewById(R.id.li_series_name);
            holder.li_time= (TextView) vi.findViewById(R.id.li_time);
            holder.li_match_location= (TextView) vi.findViewById(R.id.li_match_location);
            holder.li_team1_name= (TextView) vi.findViewById(R.id.li_team1_name);
            holder.li_team2_name= (TextView) vi.findViewById(R.id.li_team2_name);
            holder.li_team1_img= (CircularImageView) vi.findViewById(R.id.li_team1_img);
            holder.li_team2_img= (CircularImageView) vi.findViewById(R.id.li_team2_img);

            vi.setTag(holder);
        }
        else {
            holder=(ViewHolder)vi.getTag();
        }

        if(matches.size()>0)
        {
            // The logo values are used directly as image addresses, unlike the recent-matches
            // rows, which build them from team ids.
            Picasso.with(activity).load(matches.get(position).get("team_a_logo")).into(holder.li_team1_img);
            Picasso.with(activity).load(matches.get(position).get("team_b_logo")).into(holder.li_team2_img);

            // start_date arrives as year-month-day digits and is rewritten as a three-letter
            // month, the day and the year. Both formats use Locale.US, so month names stay in
            // English whatever the device locale.
            String start_date = matches.get(position).get("start_date");
            SimpleDateFormat input_format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat output_format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            try {
                Date date = input_format.parse(start_date);
                start_date = output_format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.li_time.setText(start_date);

            // Text fields are set on every bind, so a recycled row shows only this match's values.
            holder.li_series_name.setText(matches.get(position).get("match_title"));
            holder.li_match_location.setText(matches.get(position).get("venue"));
            holder.li_team1_name.setText(matches.get(position).get("team_a_name"));
            holder.li_team2_name.setText(matches.get(position).get("team_b_name"));
        }

        return vi;
    }
}
