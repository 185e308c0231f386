/*
 * Builds the home screen: a banner ad, an interstitial ad, six tiles that open other screens or
 * share and rate the app, and a pager of current matches. onCreate wires the views and calls
 * networkconn, which either shows a blocking no-network dialog or calls header_pager to fetch a
 * JSON array of matches. header_pager splits each match into parallel string lists, hands them to
 * the pager adapter, and reads the same lists when a page is tapped. While the activity is
 * resumed, a handler loop repeats networkconn every 30 seconds, so the pager is rebuilt from fresh
 * data. Back press shows a rate dialog until the user picks OK.
 */
package com.telraro.cricketlive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.telraro.cricketlive.Adapters.CurrentMatches_PagerAdapter;
import com.telraro.cricketlive.UtilityClasses.ClickableViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Runs the refresh loop; every removeCallbacksAndMessages(null) call clears all of its pending
     * posts at once.
     */
    private final Handler handler = new Handler();
    /**
     * Rebuilt on each onResume and reposts itself from its own run method.
     */
    private Runnable runnable;
    /**
     * Replaced by a newly loaded ad after each show and on each resume, so each ad object is shown
     * at most once.
     */
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;

    /**
     * Stays null until header_pager has run once, so a back press before any fetch gives the rate
     * dialog buttons with no listener, and they only close the dialog.
     */
    private AlertDialogButtonListener listener;

    /**
     * Kept so the next no-network dialog can dismiss this one before showing itself.
     */
    private AlertDialog alert;

    private AdView mAdView;

    /**
     * Set visible when a non-empty fetch finishes or when a fetch fails; an empty array leaves its
     * visibility unchanged.
     */
    private RelativeLayout afterload1;

    private ClickableViewPager _mViewPager;
    private CirclePageIndicator indicator;

    private LinearLayout live_matches_ll, recent_matches_ll, schedule_ll;
    private LinearLayout news_ll, share_ll, rate_ll;

    /**
     * Does nothing if the ad has not loaded yet, so a tap then only opens the chosen screen. After
     * a show it builds and starts loading a replacement, so a later tap can show another ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The banner is loaded once here; onResume, onPause and onDestroy only resume, pause and
        // destroy it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Holds the "rate" flag that onBackPressed reads and the rate dialog's OK button clears.
        sharedPref = getSharedPreferences(Constants.SHARED_PREF_NAME, MODE_PRIVATE);

        afterload1 = (RelativeLayout) findViewById(R.id.after_load1);
        _mViewPager = (ClickableViewPager) findViewById(R.id.mainFragmentViewPager1);
        indicator = (CirclePageIndicator) findViewById(R.id.mainFragmentViewPagerBullets1);

        // The next four tiles follow one pattern: start the target screen, then try an
        // interstitial.
        live_matches_ll = (LinearLayout) findViewById(R.id.live_matches_ll);
        live_matches_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(MainActivity.this, LiveMatches.class);
                startActivity(myintent);
                showInterstitial();
            }
        });

        recent_matches_ll = (LinearLayout) findViewById(R.id.recent_matches_ll);
        recent_matches_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(MainActivity.this, RecentMatches.class);
                startActivity(myintent);
                showInterstitial();
            }
        });

        schedule_ll = (LinearLayout) findViewById(R.id.schedule_ll);
        schedule_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(MainActivity.this, UpcomingMatches.class);
                startActivity(myintent);
                showInterstitial();
            }
        });

        news_ll = (LinearLayout) findViewById(R.id.news_ll);
        news_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(MainActivity.this, CricketNews.class);
                startActivity(myintent);
                showInterstitial();
            }
        });

        rate_ll = (LinearLayout) findViewById(R.id.rate_ll);
        rate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme asks an installed store app for the listing of this app's own
                // package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // No app store on the device: the tap opens nothing.
                }
            }
        });

        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The text ends with a store web link built from getPackageName, so it points at
                // this app's listing.
                String shareBody = getResources().getString(R.string.app_name) + " Android App\n\n• Live Scores\n" +
                        "• Recent Matches\n• Upcoming Matches\n• Realtime Cricket News.\n\nGet app http://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // A chooser is used, so the user picks the target app on every share.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // First check on launch; the refresh loop only starts in onResume, 30 seconds later.
        networkconn();
    }

    /**
     * If there is no network, shows a dialog that cannot be dismissed, so the user must retry or
     * close. Retry and the refresh loop call this method again, and a new dialog replaces the one
     * before it. With a network, it reloads the header pager.
     */
    public void networkconn() {
        if (!isNetworkConnected(MainActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // A retry that still finds no network builds a new dialog in place of
                            // this one.
                            networkconn();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Closes only this activity.
                            MainActivity.this.finish();
                        }
                    });
            // Without this, each retry that still finds no network would stack one more dialog on
            // screen.
            if (alert != null) {
                alert.dismiss();
            }
            alert = builder.create();
            alert.show();
        } else {
            header_pager();
        }
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports connected. A null context, a
     * missing manager, or any other kind of network gives false. For example, Wi-Fi connected with
     * no mobile info gives true.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                boolean mobileNetwork = false;
                boolean wifiNetwork = false;

                NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (mobileInfo != null) {
                    mobileNetwork = mobileInfo.isConnected();

                }
                if (wifiInfo != null) {
                    wifiNetwork = wifiInfo.isConnected();

                }
                if ((mobileNetwork) || (wifiNetwork)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an asynchronous GET and returns at once. Each successful response builds a new
     * adapter, so every refresh replaces the pager's contents and page set.
     */
    public void header_pager() {
        AndroidNetworking.get("http://ams.mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArrayResponse) {
                        // An empty array sets no adapter, so the pager keeps whatever it showed
                        // before.
                        if (jsonArrayResponse.length() > 0) {
                            try {
                                // Declared final so the page click listener can read the same
                                // lists later by position.
                                final List<String> matchId = new ArrayList<>();
                                final List<String> srs = new ArrayList<>();
                                final List<String> datapath = new ArrayList<>();

                                final List<String> mnum = new ArrayList<>();
                                final List<String> type = new ArrayList<>();
                                final List<String> mchDesc = new ArrayList<>();
                                final List<String> TW = new ArrayList<>();
                                final List<String> grnd = new ArrayList<>();
                                final List<String> vcity = new ArrayList<>();
                                final List<String> vcountry = new ArrayList<>();
                                final List<String> status = new ArrayList<>();

                                final List<String> batteamid = new ArrayList<>();
                                final List<String> batteamscore = new ArrayList<>();
                                final List<String> bowlteamid = new ArrayList<>();
                                final List<String> bowlteamscore = new ArrayList<>();
                                final List<String> overs = new ArrayList<>();
                                final List<String> bowlteamovers = new ArrayList<>();

                                final List<String> id1 = new ArrayList<>();
                                final List<String> name1 = new ArrayList<>();
                                final List<String> id2 = new ArrayList<>();
                                final List<String> name2 = new ArrayList<>();

                                // Every per-match list must stay the same length, so that one
                                // position means one match across all of them. A header or team
                                // field that is missing throws after earlier fields were added;
                                // those entries are then dropped, and the match is left out.
                                for (int i = 0; i < jsonArrayResponse.length(); i++) {
                                    try {

                                        // If this object cannot be read, nothing is added for this
                                        // index and the loop moves on.
                                        JSONObject c = jsonArrayResponse.getJSONObject(i);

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

                                        // Each score field falls back to "-" on its own. For
                                        // example, a miniscore with batteamscore but no overs
                                        // gives the real score and "-" for overs, while a missing
                                        // miniscore gives "-" in all six lists.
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

                                        // Team fields have no fallback; name2 is added last, so
                                        // its size counts only matches whose every required field
                                        // was read.
                                        id1.add(c.getJSONObject("team1").getString("id"));
                                        name1.add(c.getJSONObject("team1").getString("name"));
                                        id2.add(c.getJSONObject("team2").getString("id"));
                                        name2.add(c.getJSONObject("team2").getString("name"));
                                    } catch (JSONException e) {
                                        // The error is only logged; the trim loop below then
                                        // removes this match's partial entries.
                                        System.out.println("DATA-: JSONException:- " + e.getMessage());
                                    } catch (Exception e) {
                                        System.out.println("DATA-: Exception:- " + e.getMessage());
                                    }
                                    // Each list longer than name2 drops its last entry. For
                                    // example, if the second match lacks team2's name, matchId
                                    // holds 2 entries and name2 holds 1, so matchId loses its
                                    // second entry. Because the trim runs after every match, a
                                    // list is never more than one entry ahead.
                                    for (List<String> list : Arrays.asList(matchId, srs, datapath, mnum, type, mchDesc, TW, grnd, vcity, vcountry,
                                            status, batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2)) {
                                        if (list.size() > name2.size()) {
                                            list.remove(list.size() - 1);
                                        }
                                    }
                                }
                                // The adapter gets 19 of the lists; datapath and mchDesc are kept
                                // only for the click handler.
                                CurrentMatches_PagerAdapter madapter = new CurrentMatches_PagerAdapter(getSupportFragmentManager(),
                                        matchId, srs, mnum, type, TW, grnd, vcity, vcountry, status, batteamid, batteamscore,
                                        bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2, name2);

                                _mViewPager.setAdapter(madapter);
                                indicator.setViewPager(_mViewPager);

                                // position indexes matchId, datapath and mchDesc directly, which
                                // relies on the trim keeping every list aligned with the pages.
                                _mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(MainActivity.this, CurrentMatchDetails.class);
                                        intent.putExtra("matchId", matchId.get(position));
                                        intent.putExtra("datapath", datapath.get(position));
                                        intent.putExtra("mchDesc", mchDesc.get(position));
                                        // Tells the details screen that the match came from this
                                        // current matches pager.
                                        intent.putExtra("from", "current_matches");
                                        startActivity(intent);
                                        showInterstitial();
                                    }
                                });

                            } catch (Exception e) {
                                System.out.println("DATA-: Catch:- " + e.getMessage());
                            }
                            afterload1.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println("DATA--:- ANError:: " + anError.getMessage());
                        // Shows the layout on failure too, so a network error still reveals the
                        // screen.
                        afterload1.setVisibility(View.VISIBLE);
                    }
                });
        // Set when the request is sent, before any response arrives, and replaced on every
        // refresh.
        listener = new AlertDialogButtonListener();
    }

    @Override
    public void onBackPressed() {
        // "rate" defaults to true, so the dialog appears on every back press until OK stores
        // false. Cancelling the dialog keeps the user on this screen.
        if (sharedPref.getBoolean("rate", true)) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        // A fresh ad is loaded on every resume, replacing any ad already loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);


        // Every 30000 ms, or 30 seconds, it rechecks the network, which refetches matches or shows
        // the no-network dialog, then schedules itself again.
        runnable = new Runnable() {
            public void run() {
                networkconn();
                handler.postDelayed(this, 30000);
            }
        };
        handler.postDelayed(runnable, 30000);
    }

    @Override
    protected void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        // Stops the refresh loop while paused; onResume starts a new one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle("Rate this app");
        // The message has no markup, so fromHtml returns it as plain text.
        builder.setMessage(Html.fromHtml("If you like our application, please rate us!", null, null));
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Not now", listener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Skips the dialog if the activity is already closing, so no window is attached to it.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Adds reminderTimer minutes to the current time and stores the result in epoch milliseconds.
     * For example, 0 stores the current time and 60 stores one hour ahead. The value is cast to
     * int minutes first.
     */
    public void remindMeLater(long reminderTimer) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, (int) reminderTimer);
        long reminderTimeStamp = c.getTimeInMillis();
        setReminderTime(reminderTimeStamp);
    }

    /**
     * commit writes to disk before returning; its success flag is not checked.
     */
    private void setReminderTime(long reminderTimeStamp) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putLong("PREF_REMINDER_TIME", reminderTimeStamp)
                .commit();
    }

    /**
     * Returns 0 when no reminder time has ever been stored.
     */
    public long getReminderTime() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getLong("PREF_REMINDER_TIME", 0);
    }

    /**
     * One instance serves both buttons of the rate dialog and is passed in by showDialog.
     */
    private class AlertDialogButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // OK clears the rate flag for good and opens the store page, if the device has a store.
            // Not now stores a reminder time and finishes the activity. Every branch stops the
            // refresh loop.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("rate", false);
                    editor.commit();

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // No app store on the device: OK opens nothing.
                    }
                    handler.removeCallbacksAndMessages(null);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // After storing 0, getReminderTime returns 0, so remindMeLater adds 0 minutes
                    // and the stored reminder is the current time.
                    setReminderTime(0);
                    remindMeLater(getReminderTime());
                    finish();
                    handler.removeCallbacksAndMessages(null);
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    finish();
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    }
}
