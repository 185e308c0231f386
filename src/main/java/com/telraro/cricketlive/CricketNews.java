/*
 * Fetches a JSON array of news items and lists them under a toolbar with an up arrow. onCreate
 * shows a spinner dialog and calls networkconn, which either puts up a retry dialog when offline
 * or calls getNews. getNews queues the request and returns at once; its response listener turns
 * each item into a map of title, description and thumburl, hands the list to News_CustomAdapter
 * and dismisses the spinner, while its error listener only dismisses it. The spinner field is
 * shared by onCreate, both listeners and onDestroy, so it must exist before networkconn runs.
 */
package com.telraro.cricketlive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.telraro.cricketlive.Adapters.News_CustomAdapter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the news feed, fetched once per creation: each row shows an item's thumbnail,
 * title and description.
 */
public class CricketNews extends AppCompatActivity {

    /**
     * Gets its adapter only in the response listener, so when offline or after a failed request it
     * stays without one.
     */
    ListView news_lv;
    /**
     * Spinner shown from onCreate until the request answers or fails; it has the framework
     * AlertDialog type, which the SpotsDialog is assigned to.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricket_news);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cricket News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        news_lv = (ListView) findViewById(R.id.news_lv);
        dialog = new SpotsDialog(this, R.style.CustomSpotDialog);
        dialog.show();

        networkconn();
    }

    /**
     * Offline shows a non-cancelable dialog whose Retry calls this method again and whose Close
     * ends the screen; online it fetches the news.
     */
    public void networkconn() {
        if (!MainActivity.isNetworkConnected(this)) {
            // Uses the support-library builder, unlike the spinner field's type; the spinner stays
            // showing behind this dialog.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Retry checks again; if the device is still offline it builds and
                            // shows a fresh dialog, because clicking a button closes the old one.
                            networkconn();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            builder.create().show();
        } else {
            getNews();
        }
    }

    public void getNews() {
        AndroidNetworking.get("http://mapps.cricbuzz.com/cbzandroid/2.0/news.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<HashMap<String, String>> news = new ArrayList<>();
                        // Each element is read by index; an empty array gives an empty list, which
                        // still gets an adapter and still dismisses the spinner.
                        for (int i = 0; i < response.length(); i++) {
                            // An item missing a field is skipped; the others still show.
                            try {
                                // For example, three items where the second has no description
                                // yield two rows, the first and the third, in feed order.
                                JSONObject c = response.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", c.getString("title"));
                                map.put("description", c.getString("description"));
                                map.put("thumburl", c.getString("thumburl"));
                                news.add(map);
                            } catch (JSONException e) {
                                System.out.println("DATA-: JSONException:- " + e.getMessage());
                            }
                        }
                        news_lv.setAdapter(new News_CustomAdapter(CricketNews.this, news));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(ANError error) {
                        // Nothing is shown to the user here: the spinner goes away and the list
                        // keeps no adapter.
                        System.out.println("DATA--:- ANError:: " + error.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns
                // to the screen below.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner is still up if the screen closes before an answer, e.g. on Close offline.
        dialog.dismiss();
    }
}
