/*
 * Shows the cricket matches that are not yet complete, read as a JSON array from a remote feed and
 * refreshed every 30 seconds while the screen is in front. onCreate shows a loading spinner and
 * calls networkconn. If neither mobile nor Wi‑Fi is connected, networkconn shows a blocking
 * Retry/Close dialog; otherwise it calls getData. getData parses each match into twenty-one
 * parallel string lists, builds the list adapter on the first success and hands new lists to it
 * after that, and makes row taps open a detail screen. onResume starts the repeating refresh
 * through a shared Handler and onPause stops it, while interstitial ads load on create and on
 * resume and are shown after a row tap.
 */
package com.telraro.cricketlive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.telraro.cricketlive.Adapters.LiveMatches_CustomAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatches extends AppCompatActivity {
    ListView live_matches_lv;
    LiveMatches_CustomAdapter madapter;
    /**
     * Loading spinner for the first fetch. It is created in onCreate before any request starts, so
     * the request callbacks and onDestroy can use it without a null check.
     */
    AlertDialog dialog;
    /**
     * The offline dialog now on screen, if any. It is kept so a later networkconn call can dismiss
     * it before showing a new one.
     */
    private android.support.v7.app.AlertDialog alert;
    /**
     * Queue for the 30-second refresh. It is final so that onPause clears the same queue that
     * onResume posted to.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;
    /**
     * True until the first non-empty response builds the adapter; later responses reuse that
     * adapter through updateData.
     */
    private boolean firstLoad = true;
    /**
     * Set to a freshly loading ad in onCreate, in onResume and after each show, so
     * showInterstitial has an instance to query.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Shows the ad only if it has finished loading; otherwise a tap shows no ad. After a show, the
     * field points to a new ad that starts loading for the next tap.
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
        setContentView(R.layout.activity_live_matches);

        // First ad load. onResume, which runs after onCreate, starts another load into a new
        // object.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Matches");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Show the up button

        live_matches_lv = (ListView) findViewById(R.id.live_matches_lv);
        dialog = new SpotsDialog(this, R.style.CustomSpotDialog);
        // The spinner is shown before the first fetch. It is dismissed in both onResponse and
        // onError, or when the screen is destroyed.
        dialog.show();
        // Fetches at once; the periodic refresh only begins 30 seconds after onResume.
        networkconn();
    }

    //---------------------------------------------network connection stuff----------------------------------------
    public void networkconn() {
        if (!isNetworkConnected(LiveMatches.this)) {//Connection Unsufficient
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LiveMatches.this);
            // The dialog cannot be cancelled, so the back key or a touch outside it cannot leave
            // the screen without data; the user must choose Retry or Close.
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry runs the whole check again, and it shows a new dialog in place
                            // of this one if the device is still offline.
                            networkconn();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Close ends the activity without any fetch.
                            finish();
                        }
                    });
            // The 30-second refresh comes back here too; the dialog before is dismissed, so one
            // shows at a time.
            if (alert != null) {
                alert.dismiss();
            }
            alert = builder.create();
            alert.show();
        } else {//Yeah... Sufficient
            getData();
        }
    }

    /**
     * Returns true when either the mobile or the Wi‑Fi network reports connected. It returns false
     * otherwise, and also for a null context or a missing ConnectivityManager. Example: mobile off
     * and Wi‑Fi connected gives false || true, so true. Other network types, such as Ethernet, are
     * not queried.
     */
    public static final boolean isNetworkConnected(Context context) {
        boolean result = false;
        boolean mobileNetwork = false;
        boolean wifiNetwork = false;
        if (context != null) {
            //checking for both wifi and mobile networks
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                // getNetworkInfo returns null for a network type the device does not support,
                // hence the null checks below.
                NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileInfo != null) {
                    mobileNetwork = mobileInfo.isConnected();
                }
                if (wifiInfo != null) {
                    wifiNetwork = wifiInfo.isConnected();
                }
                if (mobileNetwork || wifiNetwork) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    //-------------------------------------------------------getting data using AndroidNetworking----------
    public void getData() {
        // Each call issues a new request. The timed refresh and Retry both come through here, and
        // each non-empty response replaces the whole list.
        AndroidNetworking.get("http://ams.mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray result) {
                        // An empty array leaves the current list and adapter as they were; only
                        // the spinner is dismissed below.
                        if (result.length() > 0) {
                            try {
                                // One list per field. datapath is used only for the detail screen
                                // and is not passed to the adapter.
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
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject c = null;
                                    try {
                                        c = result.getJSONObject(i);

                                        // Only matches whose header mchState does not contain
                                        // "complete" are kept. Every list below gets exactly one
                                        // entry per kept match, so index i refers to the same
                                        // match in all of them, and that index is the position
                                        // shown in the list. A match missing a header or team
                                        // field drops the entries it added, below, and is left out.
                                        if (!c.getJSONObject("header").getString("mchState").trim().contains("complete")) {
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
                                            // Score fields come from miniscore, which may be
                                            // absent or partial. Each missing value becomes "-",
                                            // so the match is still kept and the lists stay the
                                            // same length. Example: a match with no miniscore
                                            // object adds "-" to all six score lists.
                                            try {
                                                batteamid.add(c.getJSONObject("miniscore").getString("batteamid"));
                                            } catch (Exception ex) {
                                                batteamid.add("-");
                                            }
                                            try {
                                                batteamscore.add(c.getJSONObject("miniscore").getString("batteamscore"));
                                            } catch (Exception ex) {
                                                batteamscore.add("-");
                                            }
                                            try {
                                                bowlteamid.add(c.getJSONObject("miniscore").getString("bowlteamid"));
                                            } catch (Exception ex) {
                                                bowlteamid.add("-");
                                            }
                                            try {
                                                bowlteamscore.add(c.getJSONObject("miniscore").getString("bowlteamscore"));
                                            } catch (Exception ex) {
                                                bowlteamscore.add("-");
                                            }
                                            try {
                                                overs.add(c.getJSONObject("miniscore").getString("overs"));
                                            } catch (Exception ex) {
                                                overs.add("-");
                                            }
                                            try {
                                                bowlteamovers.add(c.getJSONObject("miniscore").getString("bowlteamovers"));
                                            } catch (Exception ex) {
                                                bowlteamovers.add("-");
                                            }
                                            // Team fields are read last and have no fallback. A
                                            // failure here is caught below, after the header and
                                            // score entries were already added.
                                            id1.add(c.getJSONObject("team1").getString("id"));
                                            name1.add(c.getJSONObject("team1").getString("name"));
                                            id2.add(c.getJSONObject("team2").getString("id"));
                                            name2.add(c.getJSONObject("team2").getString("name"));
                                        }
                                    } catch (JSONException ex) {
                                        // Parse failures are logged and the loop goes on with the
                                        // next match.
                                        System.out.println("DATA-: JSONException:- " + ex.getMessage());
                                    } catch (Exception ex) {
                                        System.out.println("DATA-: Exception:- " + ex.getMessage());
                                    }
                                    // Trims partial entries. name2 is added last, so it grows only
                                    // for a fully parsed match, and any list longer than it holds
                                    // one entry from a failed match. Each list grows by at most
                                    // one per match, so one removal is enough. Example: if team2
                                    // lacks "name", the twenty other lists are one longer than
                                    // name2 and each loses its last entry. If the header is
                                    // missing, nothing was added and nothing is trimmed.
                                    for (List<String> list : Arrays.asList(matchId, srs, datapath, mnum, type, mchDesc, TW, grnd, vcity, vcountry,
                                            status, batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2)) {
                                        if (list.size() > name2.size()) {
                                            list.remove(list.size() - 1);
                                        }
                                    }
                                }

                                // Later responses pass the new lists to updateData, so the list
                                // refreshes in place instead of getting a new adapter.
                                if (firstLoad) {
                                    madapter = new LiveMatches_CustomAdapter(LiveMatches.this, matchId, srs, mnum, type, mchDesc, TW, grnd, vcity, vcountry, status,
                                            batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2, name2);
                                    live_matches_lv.setAdapter(madapter);
                                    firstLoad = false;
                                } else {
                                    madapter.updateData(matchId, srs, mnum, type, mchDesc, TW, grnd, vcity, vcountry, status,
                                            batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2, name2);
                                }

                                // The listener is replaced on every response so it reads this
                                // response's lists, whose positions match the rows the adapter was
                                // just given.
                                live_matches_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        Intent intent = new Intent(LiveMatches.this, CurrentMatchDetails.class);
                                        intent.putExtra("matchId", matchId.get(position));
                                        intent.putExtra("datapath", datapath.get(position));
                                        intent.putExtra("mchDesc", mchDesc.get(position));
                                        intent.putExtra("from", "current_matches");
                                        startActivity(intent);
                                        // The ad is shown after the detail screen is started, and
                                        // only if one has loaded.
                                        showInterstitial();
                                    }
                                });

                            } catch (Exception ex) {
                                // Any other failure while building the lists or the adapter is
                                // logged; the spinner is still dismissed below.
                                System.out.println("DATA-: Catch:- " + ex.getMessage());
                            }
                        }
                        // Reached for empty and non-empty responses alike. isShowing skips the
                        // call on refreshes, since the spinner is shown only once, in onCreate.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On an error the current list stays as it is, and the next timed refresh
                        // tries again.
                        System.out.println("DATA--:- ANError:: " + error.getMessage());
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Loads a new ad each time the screen comes to the front, so one can be ready after
        // returning from the detail screen.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        //Refresh the data after time interval
        runnable = new Runnable() {
            @Override
            public void run() {
                networkconn();
                handler.postDelayed(this, 30000);//Auto refresh after 30 sec
            }
        };
        // The first refresh comes 30 seconds after resuming, not at once.
        handler.postDelayed(runnable, 30000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //It will stop refreshing the current page data when user go to other page....
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner is still up if the screen closes before an answer, e.g. on Close offline.
        dialog.dismiss();
    }

    //============================================Back Menu Item Selection============================================//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the Up arrow enabled in onCreate; any other id goes to the default
        // handling.
        switch (id) {
            case android.R.id.home: {//Up button closes this screen
                finish();
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
