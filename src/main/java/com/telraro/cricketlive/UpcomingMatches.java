/*
 * Shows upcoming matches in three tabs labelled ODI, T20 and TEST, with a banner ad and an
 * interstitial on every third tab selection. onCreate builds the tabs, shows a spinner, loads the
 * banner and calls networkconn, which either offers a retry dialog or calls
 * getUpcomingMatchesData. That method fetches a JSON array of days, sorts every match into one of
 * three lists of string maps by its format, and sets up a ViewPager with
 * UpcomingMatchesPagerAdapter over them, linking pager and tabs both ways. A JSON error or a
 * failed request replaces the whole layout with an error page, and both request callbacks dismiss
 * the spinner.
 */
package com.telraro.cricketlive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.telraro.cricketlive.Adapters.UpcomingMatchesPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingMatches extends AppCompatActivity {

    TabLayout tabLayout;

    /**
     * Spinner shown in onCreate; both request callbacks and onDestroy dismiss it.
     */
    AlertDialog dialog;

    /**
     * Counts tab selections for the life of the activity; being a field, it keeps counting when a
     * later pass of the day loop sets a new tab listener.
     */
    private int ad_count=0;

    /**
     * Banner view from the layout, loaded in onCreate and paused, resumed and destroyed along with
     * the activity.
     */
    private AdView mAdView;

    /**
     * Replaced with a freshly loading instance in onCreate, in onResume and after each show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Called only from the tab listener, on every third selection; an ad that has not loaded is
     * skipped, and the counter still moves on, so the next chance comes three selections later.
     */
    private void showInterstitial() {
        // Show the ad if it's ready, then load a fresh one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_matches);

        // Starts an interstitial load early; onResume runs right after onCreate and starts
        // another.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upcoming Matches");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs sit at positions 0, 1 and 2 in the order added; onTabSelected passes that position
        // straight to the pager as the page number.
        tabLayout.addTab(tabLayout.newTab().setText("ODI"));
        tabLayout.addTab(tabLayout.newTab().setText("T20"));
        tabLayout.addTab(tabLayout.newTab().setText("TEST"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        dialog = new SpotsDialog(this, R.style.CustomSpotDialog);

        // Stays up until the request ends; when offline it stays under the retry dialog until the
        // screen is destroyed.
        dialog.show();

        // The banner loads when the screen is created, whether or not the network check passes.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Runs after the tabs, spinner and banner exist, since the response code reads tabLayout
        // and dismisses dialog.
        networkconn();
    }

    /**
     * Offline, shows a dialog that can't be cancelled, whose Retry runs this check again and whose
     * Close finishes the screen; online, starts the request.
     */
    public void networkconn(){
        if(!isNetworkConnected(this)){
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Repeats the check; a pass reaches getUpcomingMatchesData, whose
                            // callbacks dismiss the spinner that is still showing.
                            networkconn();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            final android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        }else{
            getUpcomingMatchesData();
        }
    }

    /*Check network connectivity */
    public static final boolean isNetworkConnected(final Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            boolean mobileNetwork = false;
            boolean wifiNetwork = false;
            final NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobileInfo != null) {
                mobileNetwork = mobileInfo.isConnected();
            }
            if (wifiInfo != null) {
                wifiNetwork = wifiInfo.isConnected();
            }
            return mobileNetwork || wifiNetwork;
        }
        return false;
    }

    /*
    * Get Upcoming Matches
    * */
    private void getUpcomingMatchesData() {
        final ArrayList<HashMap<String, String>> t20Matches = new ArrayList<>();
        final ArrayList<HashMap<String, String>> testMatches = new ArrayList<>();
        final ArrayList<HashMap<String, String>> odiMatches = new ArrayList<>();

        AndroidNetworking.get("http://cricketlineguru.com/api/v1/match/upcoming")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // An empty array skips the loop, so no pager is set up and only the
                        // spinner is dismissed.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject d = response.getJSONObject(i);
                                // Every match of this day gets this key as its start_date; a day
                                // without it throws and sends the screen to the error page.
                                String date = d.getString("dayUniqueKey");
                                // A day without a matches array adds nothing but still reaches the
                                // check below.
                                if(d.has("matches")) {
                                    JSONArray jsonArray = d.getJSONArray("matches");

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        final JSONObject c = jsonArray.getJSONObject(j);

                                        // A new map for each match; it joins a list only after all
                                        // eight puts succeed, so no list holds a partial map.
                                        HashMap<String, String> map = new HashMap<>();

                                        // The format is trimmed and compared ignoring case, so "
                                        // T20 " goes to t20Matches; any format other than t20,
                                        // one-day or test leaves the map unused and the match
                                        // skipped.
                                        if (c.getJSONObject("others").getString("format").trim().equalsIgnoreCase("t20")) {
                                            map.put("venue", c.getJSONObject("basics_info").getString("venue"));
                                            map.put("match_name", c.getJSONObject("names").getString("name"));
                                            map.put("match_title", c.getJSONObject("names").getString("title"));
                                            map.put("start_date", date);
                                            map.put("team_a_name", c.getJSONObject("teams").getJSONObject("a").getString("name"));
                                            map.put("team_a_logo", c.getJSONObject("teams").getJSONObject("a").getString("logo"));
                                            map.put("team_b_name", c.getJSONObject("teams").getJSONObject("b").getString("name"));
                                            map.put("team_b_logo", c.getJSONObject("teams").getJSONObject("b").getString("logo"));
                                            t20Matches.add(map);
                                        } else if (c.getJSONObject("others").getString("format").trim().equalsIgnoreCase("one-day")) {
                                            map.put("venue", c.getJSONObject("basics_info").getString("venue"));
                                            map.put("match_name", c.getJSONObject("names").getString("name"));
                                            map.put("match_title", c.getJSONObject("names").getString("title"));
                                            map.put("start_date", date);
                                            map.put("team_a_name", c.getJSONObject("teams").getJSONObject("a").getString("name"));
                                            map.put("team_a_logo", c.getJSONObject("teams").getJSONObject("a").getString("logo"));
                                            map.put("team_b_name", c.getJSONObject("teams").getJSONObject("b").getString("name"));
                                            map.put("team_b_logo", c.getJSONObject("teams").getJSONObject("b").getString("logo"));
                                            odiMatches.add(map);
                                        } else if (c.getJSONObject("others").getString("format").trim().equalsIgnoreCase("test")) {
                                            map.put("venue", c.getJSONObject("basics_info").getString("venue"));
                                            map.put("match_name", c.getJSONObject("names").getString("name"));
                                            map.put("match_title", c.getJSONObject("names").getString("title"));
                                            map.put("start_date", date);
                                            map.put("team_a_name", c.getJSONObject("teams").getJSONObject("a").getString("name"));
                                            map.put("team_a_logo", c.getJSONObject("teams").getJSONObject("a").getString("logo"));
                                            map.put("team_b_name", c.getJSONObject("teams").getJSONObject("b").getString("name"));
                                            map.put("team_b_logo", c.getJSONObject("teams").getJSONObject("b").getString("logo"));
                                            testMatches.add(map);
                                        }
                                    }
                                }
                                // Runs once per day element, so the pager can be set up again with
                                // the same growing lists, and each run adds one more page-change
                                // listener. A format with no matches gets an empty tab; only if all
                                // three stay empty is no pager set up.
                                if (t20Matches.size() > 0 || testMatches.size() > 0 || odiMatches.size() > 0) {
                                    final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
                                    // tabLayout.getTabCount() is 3 from onCreate; the lists go in
                                    // as t20, test, odi, and which tab shows which list is decided
                                    // inside the adapter.
                                    UpcomingMatchesPagerAdapter adapter = new UpcomingMatchesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),
                                            t20Matches, testMatches, odiMatches);
                                    viewPager.setAdapter(adapter);
                                    // A swipe to another page selects the matching tab; the tab
                                    // listener below does the reverse.
                                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            viewPager.setCurrentItem(tab.getPosition());
                                            // Swipes reach here too, because the page-change
                                            // listener selects the matching tab, so they count
                                            // toward the interstitial as well.
                                            ad_count++;

                                            // Show an interstitial on every third tab switch
                                            if(ad_count % 3 == 0) {
                                                showInterstitial();
                                            }
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {

                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                System.out.println(":: DATA:: CATCH:: " + e.getMessage());

                                // A JSON error in any day element swaps in the error page and ends
                                // the loop, as the pager is no longer on screen.
                                setContentView(R.layout.error_page);
                                break;
                            }
                        }

                        // Reached after the loop ends or breaks, so the spinner goes away on
                        // success, on the error page and on an empty array alike.
                        dialog.dismiss();

                    }

                    @Override
                    public void onError(ANError anError) {

                        // A failed request shows the error page in place of the tabs and pager; no
                        // retry is offered.
                        setContentView(R.layout.error_page);

                        dialog.dismiss();
                    }
                });
    }

    /*Option Item*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Each return to the screen starts a new interstitial load, replacing the one from
        // onCreate or an earlier resume.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest1);
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the activity's own pause, the reverse of onResume, which calls
        // super first.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Dismisses the spinner before super.onDestroy, so it doesn't outlive the activity when
        // the request is still pending.
        dialog.dismiss();
        super.onDestroy();
    }
}
