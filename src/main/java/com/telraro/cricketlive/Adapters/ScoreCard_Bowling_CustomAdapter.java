/*
 * Shows one bowling scorecard row per bowler, filled from a map of string fields in the given
 * list: name, overs, maidens, runs, wickets, no-balls, wides and the "sr" value. getView inflates
 * the row layout only when no recycled view is given and caches its eight text views in a
 * ViewHolder on the view's tag. It then copies that position's map values into them.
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

public class ScoreCard_Bowling_CustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Each map is read by the keys "bowler", "over", "maiden", "run", "wicket", "noball",
     * "wideball" and "sr". A missing key yields null from get.
     */
    ArrayList<HashMap<String,String>> bowler_array;

    private LayoutInflater inflater=null;

    /**
     * Keeps the caller's list reference, so rows reflect its contents whenever the list redraws.
     */
    public ScoreCard_Bowling_CustomAdapter(Activity a, ArrayList<HashMap<String,String>> bowler_array) {
        activity=a;
        this.bowler_array=bowler_array;
    }

    @Override
    public int getCount() {
        return bowler_array.size();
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
     * Looked up once when a row is inflated and reused on later binds of that view.
     */
    public static class ViewHolder {
        public TextView li_bowl_bowler;
        public TextView li_bowl_over;
        public TextView li_bowl_maiden;
        public TextView li_bowl_runs;
        public TextView li_bowl_wckt;
        public TextView li_bowl_nb;
        public TextView li_bowl_wb;
        public TextView li_bowl_sr;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView == null) {
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_scorecard_bowl, null);

            holder = new ViewHolder();
            holder.li_bowl_bowler= (TextView) vi.findViewById(R.id.li_bowl_bowler);
            holder.li_bowl_over= (TextView) vi.findViewById(R.id.li_bowl_over);
            holder.li_bowl_maiden= (TextView) vi.findViewById(R.id.li_bowl_maiden);
            holder.li_bowl_runs= (TextView) vi.findViewById(R.id.li_bowl_runs);
            holder.li_bowl_wckt= (TextView) vi.findViewById(R.id.li_bowl_wckt);
            holder.li_bowl_nb= (TextView) vi.findViewById(R.id.li_bowl_nb);
            holder.li_bowl_wb= (TextView) vi.findViewById(R.id.li_bowl_wb);
            holder.li_bowl_sr= (TextView) vi.findViewById(R.id.li_bowl_sr);

            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();

        // Every field is overwritten on each bind, so a reused row shows only the current bowler's
        // figures.
        if(bowler_array.size()>0)
        {
            holder.li_bowl_bowler.setText(bowler_array.get(position).get("bowler"));
            holder.li_bowl_over.setText(bowler_array.get(position).get("over"));
            holder.li_bowl_maiden.setText(bowler_array.get(position).get("maiden"));
            holder.li_bowl_runs.setText(bowler_array.get(position).get("run"));
            holder.li_bowl_wckt.setText(bowler_array.get(position).get("wicket"));
            holder.li_bowl_nb.setText(bowler_array.get(position).get("noball"));
            holder.li_bowl_wb.setText(bowler_array.get(position).get("wideball"));
            holder.li_bowl_sr.setText(bowler_array.get(position).get("sr"));
        }

        return vi;
    }
}
