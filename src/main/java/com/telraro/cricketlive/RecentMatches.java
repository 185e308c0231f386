/*
 * Shows finished matches fetched as one JSON array, with app-install native ads mixed into the
 * list and an interstitial after a match is opened. onCreate shows a spinner and calls
 * networkconn, which either offers a retry dialog or calls header_pager. header_pager turns each
 * array element into one entry in each of a set of parallel string lists, builds
 * RecentMatchesCustomAdapter from them and hands it to initListViewItems to be wrapped by
 * AdmobAdapterWrapper. A row tap reads the tapped item as an index into those lists and starts
 * CurrentMatchDetails with that match's id, data path and description. The spinner field is shared
 * by onCreate, the request callbacks and onDestroy. The interstitial field is replaced in
 * onCreate, in onResume and after each show.
 */
package com.telraro.cricketlive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.telraro.cricketlive.Adapters.RecentMatchesCustomAdapter;
import com.clockbyte.admobadapter.AdmobAdapterWrapper;
import com.clockbyte.admobadapter.EAdType;
import com.clockbyte.admobadapter.InstallAppAdLayoutContext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatches extends AppCompatActivity {

    /**
     * Holds the match adapter first and then, once initListViewItems runs, the ad wrapper around
     * it, so its positions count ad rows as well as matches.
     */
    ListView recent_matches_lv;

    /**
     * Loading spinner shown in onCreate; header_pager's response and error callbacks dismiss it,
     * and onDestroy dismisses it again.
     */
    AlertDialog dialog;

    /**
     * Replaced with a new, loading instance in onCreate, in onResume and right after each show, so
     * showInterstitial tests whichever was built last.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Stays null unless header_pager reaches initListViewItems; onDestroy checks for null before
     * freeing its ads.
     */
    AdmobAdapterWrapper adapterWrapper;

    /**
     * Called only from the row click listener, after CurrentMatchDetails is started; if the ad has
     * not finished loading, nothing is shown and the same instance keeps loading.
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
        setContentView(R.layout.activity_recent_matches);

        // Starts a load early so an ad may be ready by the first row tap; onResume, which runs
        // after onCreate, builds and loads another.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Recent Matches");
        setSupportActionBar(toolbar);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initializes the Mobile Ads SDK with the app id from resources before initListViewItems
        // builds the native ad wrapper.
        MobileAds.initialize(this, getString(R.string.native_app_id));

        recent_matches_lv = (ListView) findViewById(R.id.recent_matches_lv);

        dialog = new SpotsDialog(this, R.style.CustomSpotDialog);

        // The spinner stays up until the request ends; every outcome of header_pager dismisses it,
        // but the offline path in networkconn leaves it showing behind the retry dialog until the
        // screen is destroyed.
        dialog.show();

        // Runs on each creation of the activity, so the request is sent again whenever the
        // activity is recreated.
        networkconn();

    }

    /**
     * Gates the request on isNetworkConnected: offline shows a dialog that can't be cancelled,
     * whose Retry runs this check again and whose Close finishes the activity; online goes
     * straight to header_pager.
     */
    public void networkconn(){
        if(!isNetworkConnected(this)){
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network.\nPlease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Repeats the check from the start; the spinner from onCreate is still
                            // up, so a retry that finds the network ends with header_pager
                            // dismissing it.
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
            header_pager();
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
            // getNetworkInfo can return null for a network type the device lacks, hence the null
            // checks before isConnected.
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
    * Get Recent Matches
    * */
    public void header_pager() {

        AndroidNetworking.get("http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // An empty array builds no adapter, so the list shows nothing new and only
                        // the spinner is dismissed.
                        if (response.length() > 0) {
                            try {
                                // Twenty-one parallel lists: entry k of each describes the same
                                // match, and the trim at the end of each loop pass keeps them all
                                // the same length as name2.
                                List<String> matchId = new ArrayList<String>();
                                List<String> srs = new ArrayList<String>();
                                List<String> datapath = new ArrayList<String>();
                                List<String> mnum = new ArrayList<String>();
                                List<String> type = new ArrayList<String>();
                                List<String> mchDesc = new ArrayList<String>();
                                List<String> TW = new ArrayList<String>();
                                List<String> grnd = new ArrayList<String>();
                                List<String> vcity = new ArrayList<String>();
                                List<String> vcountry = new ArrayList<String>();

                                List<String> status = new ArrayList<String>();

                                List<String> batteamid = new ArrayList<String>();
                                List<String> batteamscore = new ArrayList<String>();
                                List<String> bowlteamid = new ArrayList<String>();
                                List<String> bowlteamscore = new ArrayList<String>();
                                List<String> overs = new ArrayList<String>();
                                List<String> bowlteamovers = new ArrayList<String>();

                                List<String> id1 = new ArrayList<String>();
                                List<String> name1 = new ArrayList<String>();
                                List<String> id2 = new ArrayList<String>();
                                List<String> name2 = new ArrayList<String>();

                                // Each pass adds at most one entry to each list; a match missing a
                                // header or team field is dropped whole, while a missing miniscore
                                // only falls back to dashes.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject c = response.getJSONObject(i);

                                        // These three adds come before any header field; if a
                                        // header read throws, matchId, srs and datapath grow by
                                        // one while later lists do not, until the end of the loop
                                        // body drops those entries again.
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

                                        // Score data is optional: without a miniscore object the
                                        // else branch pads all six score lists with "-", so the
                                        // match still appears.
                                        if (c.has("miniscore")) {
                                            try {
                                                batteamid.add(c.getJSONObject("miniscore").getString("batteamid"));
                                                batteamscore.add(c.getJSONObject("miniscore").getString("batteamscore"));
                                                bowlteamid.add(c.getJSONObject("miniscore").getString("bowlteamid"));
                                                bowlteamscore.add(c.getJSONObject("miniscore").getString("bowlteamscore"));
                                                overs.add(c.getJSONObject("miniscore").getString("overs"));
                                                bowlteamovers.add(c.getJSONObject("miniscore").getString("bowlteamovers"));
                                            } catch (Exception e) {
                                                // A failure partway through miniscore drops what it
                                                // added for this match, then adds "-" to all six.
                                                for (List<String> score : Arrays.asList(batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers)) {
                                                    // A list as long as matchId already got this match's
                                                    // value before the failure. E.g. with 5 earlier
                                                    // matches and bowlteamid missing, batteamid and
                                                    // batteamscore are at 6 and drop back to 5, then all
                                                    // six reach 6 with "-".
                                                    if (score.size() == matchId.size()) {
                                                        score.remove(score.size() - 1);
                                                    }
                                                }
                                                batteamid.add("-");
                                                batteamscore.add("-");
                                                bowlteamid.add("-");
                                                bowlteamscore.add("-");
                                                overs.add("-");
                                                bowlteamovers.add("-");
                                            }
                                        } else {
                                            batteamid.add("-");
                                            batteamscore.add("-");
                                            bowlteamid.add("-");
                                            bowlteamscore.add("-");
                                            overs.add("-");
                                            bowlteamovers.add("-");
                                        }

                                        // A missing team1 or team2 drops these adds for this match
                                        // while earlier lists keep theirs, until the end of the
                                        // loop body drops those too.
                                        id1.add(c.getJSONObject("team1").getString("id"));
                                        name1.add(c.getJSONObject("team1").getString("name"));
                                        id2.add(c.getJSONObject("team2").getString("id"));
                                        name2.add(c.getJSONObject("team2").getString("name"));

                                    } catch (JSONException e) {
                                        // Both handlers only log; control falls through to the
                                        // trim below, which removes whatever this match had
                                        // already added.
                                        System.out.println("DATA-: JSONException:- " + e.getMessage());
                                    } catch (Exception e) {
                                        System.out.println("DATA-: Exception:- " + e.getMessage());
                                    }
                                    // name2 is added last, so its size counts matches that passed
                                    // every read, and any list one longer holds a partial entry.
                                    // E.g. with 3 good matches and team2 missing on the fourth,
                                    // matchId through name1 hold 4, id2 and name2 hold 3, and the
                                    // first group drops back to 3.
                                    for (List<String> list : Arrays.asList(matchId, srs, datapath, mnum, type, mchDesc, TW, grnd, vcity, vcountry,
                                            status, batteamid, batteamscore, bowlteamid, bowlteamscore, overs, bowlteamovers, id1, name1, id2)) {
                                        if (list.size() > name2.size()) {
                                            list.remove(list.size() - 1);
                                        }
                                    }
                                }

                                // datapath and mchDesc are not given to the adapter; only the row
                                // click listener below reads them.
                                final RecentMatchesCustomAdapter madapter = new RecentMatchesCustomAdapter(RecentMatches.this, matchId,
                                        srs, mnum, type, TW, grnd, vcity, vcountry, status, batteamid, batteamscore, bowlteamid,
                                        bowlteamscore, overs, bowlteamovers, id1, name1, id2, name2);
                                // Replaced in initListViewItems by the ad wrapper around this same
                                // adapter.
                                recent_matches_lv.setAdapter(madapter);
                                initListViewItems(madapter);

                                // position comes from the ListView, whose adapter is the ad
                                // wrapper, so with ads inserted it is not the index into matchId,
                                // datapath and mchDesc; the wrapper hands on the match adapter's
                                // item, which is that index, and an ad row has none.
                                recent_matches_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        // getItemAtPosition asks the list's current adapter;
                                        // anything other than an Integer, null included, ends the
                                        // tap without starting a screen.
                                        Object item = adapterView.getItemAtPosition(position);
                                        if (!(item instanceof Integer)) {
                                            return;
                                        }
                                        int index = (Integer) item;
                                        // Carries the match id, data path and description at the
                                        // tapped index, plus a fixed "from" value of
                                        // recent_matches.
                                        Intent intent = new Intent(RecentMatches.this, CurrentMatchDetails.class);
                                        intent.putExtra("matchId", matchId.get(index));
                                        intent.putExtra("datapath", datapath.get(index));
                                        intent.putExtra("mchDesc", mchDesc.get(index));
                                        intent.putExtra("from", "recent_matches");
                                        startActivity(intent);
                                        // Runs after the details activity is started; whether an
                                        // ad appears depends only on whether the current
                                        // interstitial has loaded.
                                        showInterstitial();
                                    }
                                });

                                dialog.dismiss();
                            } catch (Exception e) {
                                System.out.println("DATA-: Catch:- " + e.getMessage());

                                dialog.dismiss();
                            }
                        } else {

                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request leaves the list without an adapter and offers no retry.
                        System.out.println("DATA--:- ANError:: " + error.getMessage());

                        dialog.dismiss();
                    }
                });
    }

    /*Option Item*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, by closing the screen; other items get the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen, e.g. coming back from
        // CurrentMatchDetails, replacing any earlier interstitial with a new load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interterrestrial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest1);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back handling, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the spinner from outliving the activity when the screen closes
        // before the request ends.
        dialog.dismiss();

        if (adapterWrapper != null) {
            // Frees the native ads the wrapper loaded; skipped when the list was never built.
            adapterWrapper.destroyAds();
        }
    }

    /**
     * Wraps the match adapter in an AdmobAdapterWrapper that inserts app-install native ads and
     * makes the wrapper the list's adapter, so list positions include ad rows.
     */
    private void initListViewItems(RecentMatchesCustomAdapter madapter) {

        // The wrapper receives this one-element array, read from a string resource, as its test
        // device ids.
        String[] testDevicesIds = new String[]{getString(R.string.native_ad_unit)};
        adapterWrapper = new AdmobAdapterWrapper(this, testDevicesIds);
        // Restricts the wrapper to install-app native ads, which is why only the install-ads
        // layout context is set below.
        adapterWrapper = new AdmobAdapterWrapper(this, testDevicesIds, EnumSet.of(EAdType.ADVANCED_INSTALLAPP));
        adapterWrapper.setAdapter(madapter);

        InstallAppAdLayoutContext install = new InstallAppAdLayoutContext(R.layout.ad_app_install_custom);
        adapterWrapper.setInstallAdsLayoutContext(install);

        // Caps the ads the wrapper may add at 10, puts 4 match rows between ads, and sets the
        // first ad index to 2.
        adapterWrapper.setLimitOfAds(10);
        adapterWrapper.setNoOfDataBetweenAds(4);

        adapterWrapper.setFirstAdIndex(2);
        // Replaces the plain adapter set in header_pager; from here on, getItemAtPosition on the
        // list goes through the wrapper.
        recent_matches_lv.setAdapter(adapterWrapper);
        madapter.notifyDataSetChanged();
    }
}
