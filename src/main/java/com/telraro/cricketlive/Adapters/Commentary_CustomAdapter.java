/*
 * Supplies a ListView with one row per commentary entry, where each entry is a map whose "ballno"
 * and "commtxt" values fill the two text views of the row. Rows are inflated once and reused
 * through a ViewHolder kept as the view's tag. changeData replaces the entries in place and asks
 * the list to redraw.
 */
package com.telraro.cricketlive.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.cricketlive.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Commentary_CustomAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Holds the same list object the constructor received, so the caller and the adapter share its
     * contents.
     */
    ArrayList<HashMap<String,String>> commlines;

    private LayoutInflater inflater=null;

    public Commentary_CustomAdapter(Activity a, ArrayList<HashMap<String,String>> list){

        activity = a;
        commlines = list;
    }

    public int getCount() {
        return commlines.size();
    }
    public Object getItem(int i) {
        return null;
    }
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Empties the shared list and refills it with the new entries, so the list first handed to the
     * constructor changes too; notifyDataSetChanged then makes the ListView read getCount and
     * getView again.
     */
    public void changeData(ArrayList<HashMap<String,String>> list){
        commlines.removeAll(commlines);
        commlines.addAll(list);
        notifyDataSetChanged();
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its text views; a recycled row takes
        // its holder from the tag set here.
        if(view==null){
            inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_commentary, null);
            holder = new ViewHolder();
            holder.ball_no = (TextView) view.findViewById(R.id.ball_no);
            holder.commentary = (TextView) view.findViewById(R.id.commentary);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getView is only asked for rows below getCount, so this test is false only for an empty
        // list.
        if(commlines.size() > 0){
            holder.ball_no.setText(commlines.get(i).get("ballno"));
            holder.commentary.setText(commlines.get(i).get("commtxt"));
        }

        return view;
    }

    public static class ViewHolder{
        public TextView ball_no,commentary;
    }
}
