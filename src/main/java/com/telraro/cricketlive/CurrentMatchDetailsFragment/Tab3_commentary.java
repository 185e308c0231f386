/*
 * Fetches ball-by-ball commentary JSON for the match chosen in the hosting activity and shows it
 * in a list, or shows a placeholder image when the response has no commentary. Each request runs
 * asynchronously through AndroidNetworking. Its listener rebuilds the whole list of entries from
 * the response and either creates the adapter or replaces the adapter's data. Requests start from
 * both onCreateView and onResume.
 */
package com.telraro.cricketlive.CurrentMatchDetailsFragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.telraro.cricketlive.Adapters.Commentary_CustomAdapter;
import com.telraro.cricketlive.CurrentMatchDetails;
import com.telraro.cricketlive.R;
import com.telraro.cricketlive.UtilityClasses.NonScrollListView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3_commentary extends Fragment {

    ImageView no_match;
    NonScrollListView tab3_lv;
    Commentary_CustomAdapter customAdapter;
    /**
     * Stays null until onCreateView copies it from the activity, so requests must not start
     * earlier.
     */
    String datapath=null;

    private AdView mAdView;
    private final Handler handler = new Handler();
    private Runnable runnable;
    // true until the adapter has been created on the first response
    private boolean firstLoad = true;
    private int delay = 5000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab3_commentary, container, false);
        // The cast throws ClassCastException unless the host activity is a CurrentMatchDetails.
        // The returned path is appended directly before "commentary.json" with no separator added.
        datapath=((CurrentMatchDetails)getActivity()).getDataPath();

        no_match=(ImageView)view.findViewById(R.id.no_match);
        tab3_lv=(NonScrollListView) view.findViewById(R.id.tab3_lv);

        // On a fresh creation onResume runs afterwards and fetches again, so two requests go out.
        // Whichever answers first creates the adapter.
        getData_Commentary();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        getData_Commentary();
        System.out.println("DATA::::::: Commentary");
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        // Clears everything pending on this handler, whatever was posted to it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void getData_Commentary() {
        AndroidNetworking.get("http://synd.cricbuzz.com/iphone/3.0/match/"+datapath+"commentary.json")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without a "commlines" key swaps the list for the placeholder image.
                if (response.has("commlines")){
                    no_match.setVisibility(View.GONE);
                    tab3_lv.setVisibility(View.VISIBLE);

                    try {
                        // A new list is built on every response, so the adapter always gets the
                        // complete set rather than an increment.
                        ArrayList<HashMap<String, String>> commlines = new ArrayList<HashMap<String, String>>();

                        JSONArray jsonArray = response.getJSONArray("commlines");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The per-entry catch means an entry missing any of the three keys is
                            // skipped alone, and the rest of the array is still read.
                            try {
                                JSONObject c = jsonArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();

                                // Entries whose ballno is blank are dropped; for example " " trims
                                // to "" and is skipped.
                                if(!c.getString("ballno").trim().isEmpty()
                                        && !c.getString("ballno").trim().equalsIgnoreCase("")){
                                    map.put("event", c.getString("event"));
                                    map.put("ballno", c.getString("ballno"));
                                    map.put("commtxt", c.getString("commtxt"));
                                    commlines.add(map);
                                }

                            } catch (Exception e) {

                            }
                        }

                        // Only the first successful parse creates and attaches the adapter. Later
                        // responses pass their list to changeData on the existing adapter.
                        if (firstLoad) {
                            customAdapter = new Commentary_CustomAdapter(getActivity(), commlines);
                            tab3_lv.setAdapter(customAdapter);
                            firstLoad = false;
                        } else {
                            customAdapter.changeData(commlines);
                        }

                    } catch (JSONException e) {
                        // Reached when "commlines" is not an array. The list then keeps showing
                        // its previous contents.
                        e.printStackTrace();
                    }


                }else {
                    no_match.setVisibility(View.VISIBLE);
                    tab3_lv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ANError anError) {
                // Errors are only logged, so both views keep whatever state the last good response
                // gave them.
                System.out.println("Data-=-: ANError:: "+anError.getMessage());
            }
        });

    }
}
