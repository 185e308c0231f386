/*
 * Shows one scorecard row per batsman, filled from a map of string fields in the given list: name,
 * dismissal text, runs, balls, fours, sixes and strike rate. getView inflates the row layout only
 * when no recycled view is given and keeps its seven text views in a ViewHolder on the view's tag.
 * It then copies the map values for that position into them.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreCard_Batting_CustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Each map is read by fixed keys: "batsman", "outdescription", "run", "ball", "four", "six"
     * and "sr". A key the map lacks yields null from get.
     */
    ArrayList<HashMap<String,String>> batsmen_array;

    private LayoutInflater inflater=null;

    /**
     * Holds the caller's list itself, so its size at draw time sets the row count.
     */
    public ScoreCard_Batting_CustomAdapter(Activity a, ArrayList<HashMap<String,String>> batsmen_array) {
        activity=a;
        this.batsmen_array=batsmen_array;
    }

    @Override
    public int getCount() {
        return batsmen_array.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Found once per inflated row and reused through the view's tag.
     */
    public static class ViewHolder {
        public TextView li_bat_batsman;
        public TextView li_bat_outdesc;
        public TextView li_bat_runs;
        public TextView li_bat_balls;
        public TextView li_bat_fours;
        public TextView li_bat_sixes;
        public TextView li_bat_sr;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView == null) {
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_scorecard_bat, null);

            holder = new ViewHolder();
            holder.li_bat_batsman= (TextView) vi.findViewById(R.id.li_bat_batsman);
            holder.li_bat_outdesc= (TextView) vi.findViewById(R.id.li_bat_outdesc);
            holder.li_bat_runs= (TextView) vi.findViewById(R.id.li_bat_runs);
            holder.li_bat_balls= (TextView) vi.findViewById(R.id.li_bat_balls);
            holder.li_bat_fours= (TextView) vi.findViewById(R.id.li_bat_fours);
            holder.li_bat_sixes= (TextView) vi.findViewById(R.id.li_bat_sixes);
            holder.li_bat_sr= (TextView) vi.findViewById(R.id.li_bat_sr);

            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();

        // All seven fields are written on every call, so a recycled row keeps no values from the
        // batsman it showed before.
        if(batsmen_array.size()>0)
        {
            holder.li_bat_batsman.setText(batsmen_array.get(position).get("batsman"));
            holder.li_bat_outdesc.setText(batsmen_array.get(position).get("outdescription"));
            holder.li_bat_runs.setText(batsmen_array.get(position).get("run"));
            holder.li_bat_balls.setText(batsmen_array.get(position).get("ball"));
            holder.li_bat_fours.setText(batsmen_array.get(position).get("four"));
            holder.li_bat_sixes.setText(batsmen_array.get(position).get("six"));
            holder.li_bat_sr.setText(batsmen_array.get(position).get("sr"));
        }

        return vi;
    }
}
