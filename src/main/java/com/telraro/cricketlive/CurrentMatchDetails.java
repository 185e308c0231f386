/*
 * Shows one match's details in an activity whose match id, data path and description come from the
 * launching intent. On creation it shows a loading dialog and banner and interstitial ads, builds
 * a three-tab pager of fragments, and calls networkconn. networkconn checks connectivity: offline,
 * it shows a retry dialog; online, it calls header_pager. header_pager fetches a match-list JSON
 * array, keeps the entry whose matchId equals the intent's, and passes its fields as parallel
 * lists to a pager adapter at the top of the screen. That check and fetch repeat every 5 seconds
 * between onResume and onPause, and every third tab selection tries to show an interstitial.
 */
package com.telraro.cricketlive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.telraro.cricketlive.Adapters.CurrentMatchDetailsPagerAdapter;
import com.telraro.cricketlive.Adapters.CurrentMatches_PagerAdapter;
import com.telraro.cricketlive.UtilityClasses.NonSwipeableViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.viewpagerindicator.CirclePageIndicator;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentMatchDetails extends AppCompatActivity {

    /**
     * Filled from the intent extras in onCreate and null when an extra is absent; match_id selects
     * the header entry in header_pager, and match_desc becomes the toolbar title once the app bar
     * is fully collapsed.
     */
    String match_id, match_datapath, match_desc;
    AlertDialog dialog;
    /**
     * The offline dialog on screen, kept so that networkconn can dismiss it before showing the
     * next one; null until the first offline check.
     */
    private android.support.v7.app.AlertDialog alert;

    private ViewPager _mViewPager;
    private CirclePageIndicator indicator;
    private RelativeLayout afterload1;
    private InterstitialAd mInterstitialAd;
    CollapsingToolbarLayout collapsingToolbar;
    AdView mAdView;
    /**
     * Counts tab selections; the 3rd, 6th, 9th and later multiples of 3 call showInterstitial.
     */
    private int ad_count = 0;
    /**
     * Does nothing when no ad has loaded yet, so a selection that lands on a multiple of 3 then
     * passes with no ad and is not retried.
     */
    private void showInterstitial() {
        // Show the ad if it's ready, then start loading the next one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd = new InterstitialAd(CurrentMatchDetails.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        }
    }
    /**
     * Returns the datapath extra read in onCreate, which is null if the launching intent did not
     * carry it.
     */
    public String getDataPath(){
        return match_datapath;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.deatil_match);


        // Starts loading an interstitial so that showInterstitial can have one ready; onResume
        // builds and loads another each time the screen comes back.
        mInterstitialAd = new InterstitialAd(CurrentMatchDetails.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);



        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        // Shown until dismissDialog() is called from outside this class, or until this screen is
        // destroyed.
        dialog = new SpotsDialog( CurrentMatchDetails.this, R.style.CustomSpotDialog);
        dialog.show();


        // If matchId is missing, the comparison in header_pager throws for every entry, the
        // per-entry catch logs it, and the header pager receives empty lists.
        match_id = getIntent().getStringExtra("matchId");
        match_datapath = getIntent().getStringExtra("datapath");
        match_desc = getIntent().getStringExtra("mchDesc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Shows match_desc as the title only when the app bar is fully collapsed, and a blank
        // title otherwise.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and cached for every later one.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and sets the title,
                // while -120 sums to 180 and falls to the branch below.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(match_desc);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });


        afterload1 = (RelativeLayout)findViewById(R.id.after_load1);
        _mViewPager = (ViewPager) findViewById(R.id.mainFragmentViewPager1);
        indicator = (CirclePageIndicator) findViewById(R.id.mainFragmentViewPagerBullets1);
        // Called after _mViewPager, indicator and afterload1 are assigned, because header_pager's
        // callbacks use all three.
        networkconn();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // tabLayout.getTabCount(), here 3, is passed to the adapter below, so adding or removing a
        // tab here changes the count the adapter gets.
        tabLayout.addTab(tabLayout.newTab().setText("Information"));
        tabLayout.addTab(tabLayout.newTab().setText("Scorecard"));
        tabLayout.addTab(tabLayout.newTab().setText("Commentary"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final NonSwipeableViewPager viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        final CurrentMatchDetailsPagerAdapter adapter = new CurrentMatchDetailsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the two in step: a page change selects the matching tab, and the tab listener
        // below moves the pager to the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Counts every selection; when the count is a multiple of 3, an interstitial is
                // attempted.
                ad_count++;
                  if(ad_count%3 ==0){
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

    /**
     * While offline, the non-cancelable dialog offers Retry, which checks again and may show a new
     * dialog, or Close, which ends the activity. A new dialog, from Retry or the refresh, replaces
     * the one before. While online, it fetches the header.
     */
    public void networkconn() {

        if (!CurrentMatchDetails.isNetworkConnected(CurrentMatchDetails.this)) {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CurrentMatchDetails.this);
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            CurrentMatchDetails.this.networkconn();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                            CurrentMatchDetails.this.finish();
                        }
                    });
            if (alert != null) {
                alert.dismiss();
            }
            alert = builder.create();
            alert.show();
        } else {

            // Online, every call starts a new fetch, including each 5-second refresh and each
            // Retry that finds a connection.
            header_pager();
        }
    }

    /**
     * Returns true when the mobile or the Wi-Fi network reports connected; returns false for a
     * null context, a null ConnectivityManager, or when neither of these two types is connected,
     * since only these two types are checked.
     */
    public static final boolean isNetworkConnected(final Context context) {

        if (context != null) {
            final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                boolean mobileNetwork = false;
                boolean wifiNetwork = false;

                final NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                final NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // getNetworkInfo returns null for a network type the device does not support, so
                // each result is null-checked before use.
                if (mobileInfo != null) {
                    mobileNetwork = mobileInfo.isConnected();
                }
                if (wifiInfo != null) {
                    wifiNetwork = wifiInfo.isConnected();
                }
                return (mobileNetwork || wifiNetwork);
            }
        }
        return false;
    }

    /**
     * Both comparisons trim the "from" extra and ignore case, and trim() is called on it, so the
     * extra must be present; a value other than the two known ones leaves URL null.
     */
    public void header_pager() {

        String URL = null;

        if (getIntent().getStringExtra("from").trim().equalsIgnoreCase("current_matches")) {
            URL = "http://ams.mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json";
        } else if (getIntent().getStringExtra("from").trim().equalsIgnoreCase("recent_matches")) {
            URL = "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json";
        }

        // The request is asynchronous, and its result arrives later in onResponse or onError. Both
        // reveal afterload1, except that an empty array leaves it as it was.
        AndroidNetworking.get(URL).setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {

                if (response.length() > 0) {

                    try {

                        // One list per field, kept parallel, so index k of every list describes
                        // the same match.
                        List<String> matchId = new ArrayList<>();
                        List<String> srs = new ArrayList<>();
                        List<String> datapath = new ArrayList<>();
                        List<String> mnum = new ArrayList<>();
                        List<String> type = new ArrayList<>();
                        List<String> mchDesc = new ArrayList<>();
                        List<String> TW = new ArrayList<>();
                        List<String> grnd = new ArrayList<>();
                        List<String> vcity = new ArrayList<>();
                        List<String> vcountry = new ArrayList<>();
                        List<String> status = new ArrayList<>();
                        List<String> batteamid = new ArrayList<>();
                        List<String> batteamscore = new ArrayList<>();
                        List<String> bowlteamid = new ArrayList<>();
                        List<String> bowlteamscore = new ArrayList<>();
                        List<String> overs = new ArrayList<>();
                        List<String> bowlteamovers = new ArrayList<>();
                        List<String> id1 = new ArrayList<>();
                        List<String> name1 = new ArrayList<>();
                        List<String> id2 = new ArrayList<>();
                        List<String> name2 = new ArrayList<>();

                        // Scans the entries until one's matchId, trimmed and compared without
                        // case, equals match_id; match_id itself is not trimmed.
                        for (int i = 0; i < response.length(); i++) {

                            try {
                                JSONObject c = response.getJSONObject(i);

                                // Header and team fields are required. If one is missing, the JSON
                                // error skips this entry, and the entries already added for it are
                                // dropped below, so the lists keep one length.
                                if (match_id.equalsIgnoreCase(c.getString("matchId").trim())) {
                                    // Stores the feed's matchId as it was received, without
                                    // trimming.
                                    matchId.add(c.getString("matchId"));
                                    srs.add(c.getString("srs"));
                                    datapath.add(c.getString("datapath"));
                                    mnum.add(c.getJSONObject("header").getString("mnum"));
                                    type.add(c.getJSONObject("header").getString("type"));
                                    mchDesc.add(c.getJSONObject("header").getString("mchDesc"));
                                    TW.add(c.getJSONObject("header").getString("TW"));
                                    grnd.add(c.getJSONObject("header").getString("grnd"));
                                    vcity.add(c.getJSONObject("header").getString("vcity"));
                                    vcountry.add(c.getJSONObject("header").getString("vcountry"));
                                    status.add(c.getJSONObject("header").getString("status"));


                                    // Miniscore fields are optional: any failure, including a
                                    // missing miniscore object, adds "-" so that each list still
                                    // gains one entry for this match.
                                    try {
                                        batteamid.add(c.getJSONObject("miniscore").getString("batteamid"));
                                    } catch (Exception e) {
                                        batteamid.add("-");
                                    }
                                    try {
                                        batteamscore.add(c.getJSONObject("miniscore").getString("batteamscore"));
                                    } catch (Exception e) {
                                        batteamscore.add("-");
                                    }
                                    try {
                                        bowlteamid.add(c.getJSONObject("miniscore").getString("bowlteamid"));
                                    } catch (Exception e) {
                                        bowlteamid.add("-");
                                    }
                                    try {
                                        bowlteamscore.add(c.getJSONObject("miniscore").getString("bowlteamscore"));
                                    } catch (Exception e) {
                                        bowlteamscore.add("-");
                                    }
                                    try {
                                        overs.add(c.getJSONObject("miniscore").getString("overs"));
                                    } catch (Exception e) {
                                        overs.add("-");
                                    }
                                    try {
                                        bowlteamovers.add(c.getJSONObject("miniscore").getString("bowlteamovers"));
                                    } catch (Exception e) {
                                        bowlteamovers.add("-");
                                    }


                                    // name2 is filled last, so it grows only when every required
                                    // field of this entry was read; the trim loop below relies on
                                    // that.
                                    id1.add(c.getJSONObject("team1").getString("id"));
                                    name1.add(c.getJSONObject("team1").getString("name"));
                                    id2.add(c.getJSONObject("team2").getString("id"));
                                    name2.add(c.getJSONObject("team2").getString("name"));

                                    // After the first full match the loop ends and skips the trim
                                    // loop, which has nothing to do because a complete entry
                                    // leaves all lists at the same length.
                                    break;
                                }

                            } catch (JSONException e) {
                                System.out.println("DATA-: JSONException:- " + e.getMessage());
                            } catch (final Exception e) {
                                System.out.println("DATA-: Exception:- " + e.getMessage());
                            }
                            // name2 sets the reference length. For example, if "grnd" is missing,
                            // the seven lists from matchId through TW hold one item while name2
                            // holds none, so each drops it and all return to size 0; for entries
                            // that don't match, nothing is removed.
                            for (List<String> list : Arrays.asList(matchId, srs, datapath, mnum, type, mchDesc, TW, grnd, vcity, vcountry,
                                    status, batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2)) {
                                if (list.size() > name2.size()) {
                                    list.remove(list.size() - 1);
                                }
                            }
                        }


                        // If no entry matched, every list is empty and the adapter is built with
                        // empty lists.
                        CurrentMatches_PagerAdapter madapter = new CurrentMatches_PagerAdapter(getSupportFragmentManager(),
                                matchId,srs, mnum, type, TW, grnd, vcity, vcountry, status, batteamid, batteamscore,
                                bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2, name2);
                        // Each successful fetch sets a new adapter, so the header pager is rebuilt
                        // on every 5-second refresh while the screen is resumed.
                        _mViewPager.setAdapter(madapter);
                        indicator.setViewPager(_mViewPager);

                    } catch (final Exception e) {
                        System.out.println("DATA-: Catch:- " + e.getMessage());
                    }

                    // Reached after any non-empty response, even when the parsing above failed and
                    // was only logged.
                    afterload1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ANError error) {
                // Also reveals afterload1, so it appears whether or not data arrived.
                System.out.println("DATA--:- ANError:: " + error.getMessage());
                afterload1.setVisibility(View.VISIBLE);
            }
        });
    }

    public void dismissDialog(){
        dialog.dismiss();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this activity.
            case android.R.id.home:
                CurrentMatchDetails.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drives the refresh loop on the thread that builds the activity; onPause clears all of its
     * callbacks, so the loop runs only between onResume and onPause.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh interstitial is built and requested on every resume.
        mInterstitialAd = new InterstitialAd(CurrentMatchDetails.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        // Refresh the match header every few seconds while visible
        runnable = new Runnable() {
            // Reposts itself 5000 ms after each run, so the loop continues until onPause removes
            // it; the first run comes 5000 ms after resume, and networkconn also runs once from
            // onCreate.
            public void run() {
                // While offline, each run shows a new retry dialog that replaces the one before.
                networkconn();
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, which stops the self-reposting
        // runnable; the next onResume starts a new one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog is created in onCreate, so it is non-null here even if dismissDialog already ran.
        dialog.dismiss();
    }
}
