/*
 * Shows a ListView of news items, where each item is a map with "thumburl", "title" and
 * "description" values. The thumbnail loads through Picasso and shows a loading drawable until the
 * image arrives. Rows are inflated once and reused through a ViewHolder kept as the view's tag.
 */
package com.telraro.cricketlive.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.cricketlive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class News_CustomAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<HashMap<String, String>> news_array;

    private LayoutInflater inflater = null;

    /**
     * The list is stored by reference and never changed here, so edits the caller makes to it
     * appear only after notifyDataSetChanged is called on this adapter.
     */
    public News_CustomAdapter(Activity a, ArrayList<HashMap<String, String>> array) {
        activity = a;
        news_array = array;
    }

    @Override
    public int getCount() {
        return news_array.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its views; a recycled row takes them
        // from the holder in its tag.
        if (view == null) {
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_news, null);
            holder = new ViewHolder();
            holder.li_news_title = (TextView) view.findViewById(R.id.li_news_title);
            holder.li_news_desc = (TextView) view.findViewById(R.id.li_news_desc);
            holder.li_img = (ImageView) view.findViewById(R.id.li_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (news_array.size() > 0) {
            // The placeholder covers any image left over from the row's earlier use while the new
            // thumbnail loads.
            Picasso.with(activity).load(news_array.get(i).get("thumburl")).placeholder(R.drawable.loading).into(holder.li_img);
            holder.li_news_title.setText(news_array.get(i).get("title"));
            holder.li_news_desc.setText(news_array.get(i).get("description"));
        }

        return view;
    }

    public static class ViewHolder {
        public TextView li_news_title, li_news_desc;
        public ImageView li_img;
    }
}
