/*
 * Fetches a match scorecard as JSON from a remote feed and renders one card per innings into a
 * vertical container. The data path comes from the host CurrentMatchDetails activity in
 * onCreateView. onCreateView and onResume each start a request through getData_ScoreCard, whose
 * listener reads the two teams, the player roster and the numbered innings, then replaces the
 * container's cards. ProgressAsyncTask does the same parsing on a background thread into parallel
 * lists and builds the cards in onPostExecute. Both paths share the views, the saved inflater and
 * the firstLoad flag, so the host's loading dialog is dismissed at most once.
 */
package com.telraro.cricketlive.CurrentMatchDetailsFragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.telraro.cricketlive.Adapters.ScoreCard_Batting_CustomAdapter;
import com.telraro.cricketlive.Adapters.ScoreCard_Bowling_CustomAdapter;
import com.telraro.cricketlive.CurrentMatchDetails;
import com.telraro.cricketlive.R;
import com.telraro.cricketlive.UtilityClasses.HttpHandler;
import com.telraro.cricketlive.UtilityClasses.NonScrollListView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment Tab2_scorecard Class
 * It shows Scorecard of the match
 */
public class Tab2_scorecard extends Fragment {
    /**
     * Scroll container holding the innings cards; it is made visible exactly when no_match is
     * hidden, and the other way round.
     */
    NestedScrollView match;
    /**
     * Image shown in place of match when a response lacks either team object, or when the
     * background task gets no text back.
     */
    ImageView no_match;

    /**
     * Path segment from the host activity, placed directly before "scorecard.json" in the request
     * address; onCreateView sets it before the first request starts.
     */
    String datapath = null;

    /**
     * Only ever null-checked and forwarded lifecycle calls (resume, pause, destroy); each call is
     * skipped while the field is null.
     */
    private AdView mAdView;

    /**
     * Bound to the thread that creates the fragment; onPause removes every pending callback and
     * message posted to it.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Stays true until the first response, error or background result reaches the host's
     * dismissDialog. It is shared by the network listener and ProgressAsyncTask, so whichever
     * finishes first dismisses the dialog and the others skip it.
     */
    private boolean firstLoad = true;
    private int delay = 5000;

    /**
     * Kept from onCreateView because the cards are inflated later, in the network callback or in
     * onPostExecute, after onCreateView has returned.
     */
    private LayoutInflater universal_inflater;
    /**
     * Parent of the innings cards; each successful refresh removes its children and adds the new
     * cards.
     */
    LinearLayout tab2_ll;

    /**
     * The views and datapath are assigned before the first request, because the response listener
     * writes to these fields. The cast throws ClassCastException unless the host activity is a
     * CurrentMatchDetails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_tab2_scorecard, container, false);

        datapath = ((CurrentMatchDetails)getActivity()).getDataPath();

        no_match = (ImageView)view.findViewById(R.id.no_match);
        match = (NestedScrollView)view.findViewById(R.id.match);
        tab2_ll = (LinearLayout)view.findViewById(R.id.tab2_ll);

        universal_inflater = inflater;

        // First request. Fragment lifecycle calls onResume right after the view is created, so the
        // first display can send two requests, and each response rebuilds the cards.
        getData_ScoreCard();

        return view;
    }

    /**
     * Re-requests the scorecard each time the fragment resumes, so returning to the tab refreshes
     * it. The ad view, when present, is resumed first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        getData_ScoreCard();

        System.out.println("DATA::::::: ScoreCard");

    }

    /**
     * Pauses the ad and then clears the handler queue after the superclass pause. Nothing here
     * cancels a request already sent, so its listener can still update the views later.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends an asynchronous GET at high priority. All parsing and view building happen inside the
     * listener callback, using the roster to turn player ids into names for the batting, bowling
     * and fall-of-wicket sections.
     */
    private void getData_ScoreCard() {

        // No separator is added between datapath and the file name, so datapath has to carry its
        // own trailing slash. For example, a path "p/" makes the address end in
        // "p/scorecard.json".
        AndroidNetworking.get("http://synd.cricbuzz.com/iphone/3.0/match/" + datapath + "scorecard.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A response counts as a scorecard only when both team objects are
                        // present. The views switch to match mode before any parsing, so a later
                        // failure leaves match visible with whatever cards it already held.
                        if(response.has("team1") && response.has("team2")) {
                            int i;

                            no_match.setVisibility(View.GONE);
                            match.setVisibility(View.VISIBLE);

                            // Id/name maps in feed order. Every batsman, bowler and wicket entry
                            // below searches this list from the start.
                            ArrayList<HashMap<String, String>> players = new ArrayList<>();


                            // A missing team, id, name, players or Innings key throws
                            // JSONException here. That abandons the whole update, and the existing
                            // cards remain.
                            try {
                                JSONObject team1 = response.getJSONObject("team1");
                                String team1_id = team1.getString("id");
                                String team1_name = team1.getString("name");
                                JSONObject team2 = response.getJSONObject("team2");
                                String team2_id = team2.getString("id");
                                String team2_name = team2.getString("name");

                                //storing all players
                                JSONArray players_jsonArray = response.getJSONArray("players");
                                // Roster entries are appended without a duplicate check. Because
                                // lookups stop at the first match, a repeated id resolves to its
                                // earliest name.
                                for (i = 0; i < players_jsonArray.length(); i++) {
                                    JSONObject c = players_jsonArray.getJSONObject(i);

                                    //adding player id and name to HashMap key => value
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("id", c.getString("id"));
                                    map.put("name", c.getString("name"));

                                    players.add(map);
                                }

                                //get innings data
                                JSONObject innings = response.getJSONObject("Innings");
                                // Scoped to this single response, so the container is emptied
                                // once, just before its first new card.
                                boolean cleared = false;

                                // Innings keys are the strings "1" through "9", so at most nine
                                // cards are built. The loop stops at the first missing key, so
                                // with "1" and "3" present but no "2", only innings 1 is shown.
                                for (i = 1; i < 10; i++) {
                                    if (!innings.has(String.valueOf(i))) {   //no more innings
                                        break;
                                    } else {

                                        // Any exception inside one innings, such as a missing
                                        // field or an empty roster, drops just that card. The loop
                                        // then continues with the next innings number.
                                        try {
                                            JSONObject innings_jsonObject = innings.getJSONObject(String.valueOf(i));

                                            // Inflated with tab2_ll as the parent for layout
                                            // parameters but not attached. It is attached only
                                            // after every field has been filled.
                                            View view_ct = universal_inflater.inflate(R.layout.view_scorecard, tab2_ll, false);

                                            NonScrollListView scorecard_lv_bat = (NonScrollListView) view_ct.findViewById(R.id.scorecard_lv_bat);
                                            NonScrollListView scorecard_lv_bowl = (NonScrollListView) view_ct.findViewById(R.id.scorecard_lv_bowl);
                                            TextView scorecard_innings = (TextView) view_ct.findViewById(R.id.scorecard_innings);
                                            TextView scorecard_extras_runs = (TextView) view_ct.findViewById(R.id.scorecard_extras_runs);
                                            TextView scorecard_extras_desc = (TextView) view_ct.findViewById(R.id.scorecard_extras_desc);
                                            TextView scorecard_total_runs = (TextView) view_ct.findViewById(R.id.scorecard_total_runs);
                                            TextView scorecard_total_desc = (TextView) view_ct.findViewById(R.id.scorecard_total_desc);
                                            TextView scorecard_fow = (TextView) view_ct.findViewById(R.id.scorecard_fow);


///////////////////////////////////////////////////////// BATSMAN
                                            ArrayList<HashMap<String, String>> batsmen_array = new ArrayList<>();

                                            JSONArray batsmen_jsonArray = innings_jsonObject.getJSONArray("batsmen");

                                            // Batsmen keep the feed's order, and that order
                                            // becomes the row order in the batting list.
                                            for (int z = 0; z < batsmen_jsonArray.length(); z++) {
                                                //Adding each value
                                                JSONObject c = batsmen_jsonArray.getJSONObject(z);


                                                //creating temporary new HashMap to store batsmen details
                                                HashMap<String, String> map = new HashMap<String, String>();

                                                //selecting the proper batsman name from their id, using players
                                                int x, y = 0;
                                                // The id is trimmed and compared without case
                                                // against each roster id, which is not trimmed.
                                                // Example: with roster ids "10" and "11", a
                                                // batsmanId of " 11 " becomes "11" and matches at x
                                                // = 1.
                                                String batsman_id = c.getString("batsmanId").trim();
                                                for (x = 0; x < players.size(); x++) {
                                                    String player_id = players.get(x).get("id");
                                                    if (batsman_id.equalsIgnoreCase(player_id)) {
                                                        y = x;
                                                        break;
                                                    }
                                                }
                                                // y starts at 0, so an id with no roster match takes
                                                // the first player's name. With an empty roster,
                                                // get(0) throws IndexOutOfBoundsException and this
                                                // innings card is skipped.
                                                String batsman_nm = players.get(y).get("name");

                                                map.put("batsman", batsman_nm);

                                                // Figures are stored as text exactly as getString
                                                // returns them, including numeric fields, which it
                                                // converts to strings.
                                                map.put("outdescription", c.getString("outdescription"));

                                                map.put("run", c.getString("run"));
                                                map.put("ball", c.getString("ball"));
                                                map.put("four", c.getString("four"));
                                                map.put("six", c.getString("six"));
                                                map.put("sr", c.getString("sr"));

                                                batsmen_array.add(map);
                                            }

                                            // Row maps are keyed batsman, outdescription, run,
                                            // ball, four, six and sr; the adapter receives them in
                                            // that form.
                                            final ScoreCard_Batting_CustomAdapter batting_customAdapter = new ScoreCard_Batting_CustomAdapter(getActivity(), batsmen_array);
                                            scorecard_lv_bat.setAdapter(batting_customAdapter);




///////////////////////////////////////////////////////// BOWLERS
                                            ArrayList<HashMap<String, String>> bowlers_array = new ArrayList<>();

                                            JSONArray bowlers_jsonArray = innings_jsonObject.getJSONArray("bowlers");

                                            for (int z = 0; z < bowlers_jsonArray.length(); z++) {
                                                //Adding each value
                                                JSONObject c = bowlers_jsonArray.getJSONObject(z);

                                                //creating temporary new HashMap to store bowlers details
                                                HashMap<String, String> map = new HashMap<String, String>();

                                                //selecting the proper bowler name from their id, using players
                                                int x, y = 0;
                                                // Same first-match, case-insensitive lookup as for
                                                // batsmen, so an unknown bowler id also falls back
                                                // to the first roster name.
                                                String bowlers_id = c.getString("bowlerId").trim();
                                                for (x = 0; x < players.size(); x++) {
                                                    String player_id = players.get(x).get("id");
                                                    if (bowlers_id.equalsIgnoreCase(player_id)) {
                                                        y = x;
                                                        break;
                                                    }
                                                }
                                                String bowler_nm = players.get(y).get("name");

                                                map.put("bowler", bowler_nm);

                                                // Bowler rows reuse the keys run and sr, but in a
                                                // separate list handed to the bowling adapter.
                                                map.put("over", c.getString("over"));
                                                map.put("maiden", c.getString("maiden"));
                                                map.put("run", c.getString("run"));
                                                map.put("wicket", c.getString("wicket"));
                                                map.put("noball", c.getString("noball"));
                                                map.put("wideball", c.getString("wideball"));
                                                map.put("sr", c.getString("sr"));

                                                bowlers_array.add(map);
                                            }

                                            final ScoreCard_Bowling_CustomAdapter bowlers_customAdapter = new ScoreCard_Bowling_CustomAdapter(getActivity(), bowlers_array);
                                            scorecard_lv_bowl.setAdapter(bowlers_customAdapter);



///////////////////////////////////////////////////////// OTHER DETAILS
                                            String battingteamid = innings_jsonObject.getString("battingteamid").trim();
                                            // Only team1's id is compared. A batting id equal to
                                            // it (trimmed, ignoring case) gets team1's name, and
                                            // any other id gets team2's. For example, innings 2
                                            // batted by team2 reads "<team2 name> (Innings #2)".
                                            if (battingteamid.equalsIgnoreCase(team1_id.trim()))
                                                scorecard_innings.setText(team1_name + " (Innings #" + String.valueOf(i) + ")");
                                            else
                                                scorecard_innings.setText(team2_name + " (Innings #" + String.valueOf(i) + ")");

                                            JSONObject extras_jsonObject = innings_jsonObject.getJSONObject("extras");
                                            scorecard_extras_runs.setText(extras_jsonObject.getString("total"));
                                            // Example: byes 1, legByes 2, wideBalls 3, noBalls 0
                                            // and penalty 0 give "(by 1, lb 2, w 3, nb 0, p 0)".
                                            scorecard_extras_desc.setText("(by " + extras_jsonObject.getString("byes") + ", lb " + extras_jsonObject.getString("legByes") + ", w " + extras_jsonObject.getString("wideBalls") + ", nb " + extras_jsonObject.getString("noBalls") + ", p " + extras_jsonObject.getString("penalty") + ")");

                                            JSONObject total_jsonObject = innings_jsonObject.getJSONObject("total");
                                            scorecard_total_runs.setText(total_jsonObject.getString("runs"));
                                            // Example: wickets 5, overs 20 and rurrate 7.5 give
                                            // "(5 wkts, 20 overs, 7.5 RR)".
                                            scorecard_total_desc.setText("(" + total_jsonObject.getString("wickets") + " wkts, " + total_jsonObject.getString("overs") + " overs, " + total_jsonObject.getString("rurrate") + " RR)");

///////////////////////////////////////////////////////// FOW
                                            String fow_string = "";

                                            JSONArray fow_jsonArray = innings_jsonObject.getJSONArray("fow");

                                            // Walks the fall-of-wicket array from its last entry
                                            // to its first, so the latest wicket appears first in
                                            // the text.
                                            for (int j = fow_jsonArray.length() - 1; j >= 0; j--) {
                                                //Adding each value
                                                JSONObject c = fow_jsonArray.getJSONObject(j);

                                                //selecting the proper batsman name from their id, using players
                                                int x, y = 0;
                                                String outBatsmanId = c.getString("outBatsmanId").trim();
                                                for (x = 0; x < players.size(); x++) {
                                                    String player_id = players.get(x).get("id");
                                                    if (outBatsmanId.equalsIgnoreCase(player_id)) {
                                                        y = x;
                                                        break;
                                                    }
                                                }
                                                String batsman_name = players.get(y).get("name");


                                                String run = c.getString("run").trim();
                                                String wicketnbr = c.getString("wicketnbr").trim();
                                                String overnbr = c.getString("overnbr").trim();

                                                // Each entry ends with " || ", including the last.
                                                // Example: run 45, wicketnbr 2, a batsman named A
                                                // and overnbr 10.3 append "45/2 (A, 10.3) || ".
                                                fow_string = fow_string + run + "/" + wicketnbr + " (" + batsman_name + ", " + overnbr + ") || ";
                                            }

                                            scorecard_fow.setText(fow_string);


                                            // Old cards are cleared only just before the first new
                                            // card is added. The previous scorecard stays on
                                            // screen until fresh data arrives.
                                            if (!cleared) {
                                                tab2_ll.removeAllViews();
                                                cleared = true;
                                            }
                                            // If every innings throws, cleared stays false and the
                                            // previous cards remain under the match view.
                                            tab2_ll.addView(view_ct);


                                        } catch (Exception e) {
                                        }

                                    }   //else
                                }   //for

                            } catch (JSONException e) {
                                // Only the stack trace is printed; the views are left as they were
                                // after the visibility switch.
                                e.printStackTrace();
                            }

                        } else {        //no match data
                            // Either team object missing means no scorecard: the image is shown
                            // and the old cards are hidden, not removed.
                            no_match.setVisibility(View.VISIBLE);
                            match.setVisibility(View.GONE);
                        }


                        // The loading dialog on the activity is dismissed only after the first
                        // response, if the fragment is still attached; a closed screen has
                        // dismissed it already. Later refreshes from onResume leave it alone.
                        if (firstLoad && getActivity() != null) {
                            ((CurrentMatchDetails) getActivity()).dismissDialog();
                            firstLoad = false;
                        }
                    }


                    @Override
                    public void onError(ANError anError) {
                        // A failed request only logs its message; the views keep their previous
                        // state, and the first failure still dismisses the dialog.
                        System.out.println("Data-=-: ANError:: " + anError.getMessage());

                        if (firstLoad && getActivity() != null) {
                            ((CurrentMatchDetails) getActivity()).dismissDialog();
                            firstLoad = false;
                        }
                    }
                });
    }


    ///////////// AsyncTask that loads the scorecard on a background thread
    public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Raw response text from makeServiceCall; a null value skips parsing and leads to the
         * no-match view.
         */
        String jsonStr = "";
        /**
         * Decides which of match or no_match onPostExecute shows.
         */
        boolean hasMatchData = false;
        /**
         * Roster for id-to-name lookups, filled once per run in feed order.
         */
        ArrayList<HashMap<String, String>> players = new ArrayList<>();
        /**
         * Each innings appends its batting list and then its bowling list as those sections
         * finish. onPostExecute reads both at the same index as details_ui.
         */
        ArrayList<ArrayList<HashMap<String, String>>> batsmen_array_ui = new ArrayList<>(), bowlers_array_ui = new ArrayList<>();

        // <Team_Name (Innings #no)>,<Extras Run>,<() Extras Desc>,<Total Run>
        // <() Total Desc>,<Fall of Wicket>
        ArrayList<ArrayList<String>> details_ui = new ArrayList<>();

        /**
         * Runs on the AsyncTask worker thread and touches no views. It fills only this task's
         * fields, which onPostExecute then turns into cards, and it returns null on every path.
         */
        @Override
        protected String doInBackground(String... strings) {

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall("http://synd.cricbuzz.com/iphone/3.0/match/" + datapath + "scorecard.json");


            // Parsing is skipped when the service call yields null.
            if (jsonStr != null) {
                try {

                    JSONObject response = new JSONObject(jsonStr);

                    // hasMatchData is set before parsing the innings. It stays true even if a later
                    // step throws inside this block.
                    if(response.has("team1") && response.has("team2")) {
                        hasMatchData = true;
                        int i;

                        JSONObject team1 = response.getJSONObject("team1");
                        String team1_id = team1.getString("id");
                        String team1_name = team1.getString("name");
                        JSONObject team2 = response.getJSONObject("team2");
                        String team2_id = team2.getString("id");
                        String team2_name = team2.getString("name");

                        //storing all players
                        JSONArray players_jsonArray = response.getJSONArray("players");
                        for (i = 0; i < players_jsonArray.length(); i++) {
                            JSONObject c = players_jsonArray.getJSONObject(i);

                            //adding player id and name to HashMap key => value
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", c.getString("id"));
                            map.put("name", c.getString("name"));

                            players.add(map);
                        }

                        //get innings data
                        JSONObject innings = response.getJSONObject("Innings");

                        // Same "1" to "9" scan as the listener. A fresh details list is made each
                        // pass, but the break comes before it is added, so the missing key adds no
                        // entry.
                        for (i = 1; i < 10; i++) {

                            // <Team_Name (Innings #no)>,<Extras Run>,<() Extras Desc>,<Total Run>
                            // <() Total Desc>,<Fall of Wicket>
                            ArrayList<String> details = new ArrayList<>();

                            if (!innings.has(String.valueOf(i))) {   //no more innings
                                break;
                            } else {

                                // Errors inside one innings are swallowed here, so the outer loop
                                // carries on with the next number.
                                try {
                                    JSONObject innings_jsonObject = innings.getJSONObject(String.valueOf(i));


///////////////////////////////////////////////////////// BATSMAN
                                    //creating temporary arraylist to store batsmen details
                                    ArrayList<HashMap<String, String>> batsmen_array = new ArrayList<>();

                                    JSONArray batsmen_jsonArray = innings_jsonObject.getJSONArray("batsmen");

                                    for (int z = 0; z < batsmen_jsonArray.length(); z++) {
                                        //Adding each value
                                        JSONObject c = batsmen_jsonArray.getJSONObject(z);


                                        //creating temporary new HashMap to store batsmen details
                                        HashMap<String, String> map = new HashMap<String, String>();

                                        //selecting the proper batsman name from their id, using players
                                        int x, y = 0;
                                        String batsman_id = c.getString("batsmanId").trim();
                                        for (x = 0; x < players.size(); x++) {
                                            String player_id = players.get(x).get("id");
                                            if (batsman_id.equalsIgnoreCase(player_id)) {
                                                y = x;
                                                break;
                                            }
                                        }
                                        // An unmatched id falls back to the first roster name, and
                                        // an empty roster throws here into the catch below.
                                        String batsman_nm = players.get(y).get("name");

                                        map.put("batsman", batsman_nm);

                                        map.put("outdescription", c.getString("outdescription"));

                                        map.put("run", c.getString("run"));
                                        map.put("ball", c.getString("ball"));
                                        map.put("four", c.getString("four"));
                                        map.put("six", c.getString("six"));
                                        map.put("sr", c.getString("sr"));

                                        batsmen_array.add(map);
                                    }

                                    // Added right after batting parsing, before bowlers or details
                                    // are read.
                                    batsmen_array_ui.add(batsmen_array);


///////////////////////////////////////////////////////// BOWLERS
                                    //creating temporary arraylist to store bowlers details
                                    ArrayList<HashMap<String, String>> bowlers_array = new ArrayList<>();

                                    JSONArray bowlers_jsonArray = innings_jsonObject.getJSONArray("bowlers");

                                    for (int z = 0; z < bowlers_jsonArray.length(); z++) {
                                        //Adding each value
                                        JSONObject c = bowlers_jsonArray.getJSONObject(z);

                                        //creating temporary new HashMap to store bowlers details
                                        HashMap<String, String> map = new HashMap<String, String>();

                                        //selecting the proper bowler name from their id, using players
                                        int x, y = 0;
                                        String bowlers_id = c.getString("bowlerId").trim();
                                        for (x = 0; x < players.size(); x++) {
                                            String player_id = players.get(x).get("id");
                                            if (bowlers_id.equalsIgnoreCase(player_id)) {
                                                y = x;
                                                break;
                                            }
                                        }
                                        String bowler_nm = players.get(y).get("name");

                                        map.put("bowler", bowler_nm);

                                        map.put("over", c.getString("over"));
                                        map.put("maiden", c.getString("maiden"));
                                        map.put("run", c.getString("run"));
                                        map.put("wicket", c.getString("wicket"));
                                        map.put("noball", c.getString("noball"));
                                        map.put("wideball", c.getString("wideball"));
                                        map.put("sr", c.getString("sr"));

                                        bowlers_array.add(map);
                                    }

                                    // Added only if every bowler entry parsed.
                                    bowlers_array_ui.add(bowlers_array);


///////////////////////////////////////////////////////// OTHER DETAILS
                                    String battingteamid = innings_jsonObject.getString("battingteamid").trim();
                                    // The innings label goes in first, so it lands at position 0
                                    // in details, the index onPostExecute reads for the header.
                                    if (battingteamid.equalsIgnoreCase(team1_id.trim()))
                                        details.add(team1_name + " (Innings #" + String.valueOf(i) + ")");
                                    else
                                        details.add(team2_name + " (Innings #" + String.valueOf(i) + ")");

                                    JSONObject extras_jsonObject = innings_jsonObject.getJSONObject("extras");
                                    details.add(extras_jsonObject.getString("total"));
                                    details.add("(by " + extras_jsonObject.getString("byes") + ", lb " + extras_jsonObject.getString("legByes") + ", w " + extras_jsonObject.getString("wideBalls") + ", nb " + extras_jsonObject.getString("noBalls") + ", p " + extras_jsonObject.getString("penalty") + ")");

                                    JSONObject total_jsonObject = innings_jsonObject.getJSONObject("total");
                                    details.add(total_jsonObject.getString("runs"));
                                    details.add("(" + total_jsonObject.getString("wickets") + " wkts, " + total_jsonObject.getString("overs") + " overs, " + total_jsonObject.getString("rurrate") + " RR)");

///////////////////////////////////////////////////////// FOW
                                    String fow_string = "";

                                    JSONArray fow_jsonArray = innings_jsonObject.getJSONArray("fow");

                                    // Reverse order, as in the listener, so the latest wicket is
                                    // listed first.
                                    for (int j = fow_jsonArray.length() - 1; j >= 0; j--) {
                                        //Adding each value
                                        JSONObject c = fow_jsonArray.getJSONObject(j);

                                        //selecting the proper batsman name from their id, using players
                                        int x, y = 0;
                                        String outBatsmanId = c.getString("outBatsmanId").trim();
                                        for (x = 0; x < players.size(); x++) {
                                            String player_id = players.get(x).get("id");
                                            if (outBatsmanId.equalsIgnoreCase(player_id)) {
                                                y = x;
                                                break;
                                            }
                                        }
                                        String batsman_name = players.get(y).get("name");


                                        String run = c.getString("run").trim();
                                        String wicketnbr = c.getString("wicketnbr").trim();
                                        String overnbr = c.getString("overnbr").trim();

                                        fow_string = fow_string + run + "/" + wicketnbr + " (" + batsman_name + ", " + overnbr + ") || ";
                                    }

                                    // Position 5, the fall-of-wicket text; it is added only when
                                    // every earlier step succeeded.
                                    details.add(fow_string);


                                } catch (Exception e) {
                                }
                            }   //else

                            // Added even when the inner try threw, so details can hold fewer than
                            // six strings for that innings.
                            details_ui.add(details);
                        }   //for

                        // The result is always null; onPostExecute reads the fields instead of its
                        // argument.
                        return null;

                    } else {        //no match data
                        hasMatchData = false;
                    }

                } catch (JSONException e) {
                }
            } else {
                hasMatchData = false;
            }
            // Reached when a team key is missing, when JSON parsing throws, or when jsonStr is
            // null. A JSONException thrown after hasMatchData was set leaves it true, with
            // whatever innings were collected.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so it is the only part of the task that
         * changes views.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(hasMatchData) {

                no_match.setVisibility(View.GONE);
                match.setVisibility(View.VISIBLE);


                // One card per details entry, in innings order.
                for (int i = 0; i < details_ui.size(); i++) {
                    // one card per innings
                    View view_ct = universal_inflater.inflate(R.layout.view_scorecard, tab2_ll, false);

                    NonScrollListView scorecard_lv_bat = (NonScrollListView) view_ct.findViewById(R.id.scorecard_lv_bat);
                    NonScrollListView scorecard_lv_bowl = (NonScrollListView) view_ct.findViewById(R.id.scorecard_lv_bowl);
                    TextView scorecard_innings = (TextView) view_ct.findViewById(R.id.scorecard_innings);
                    TextView scorecard_extras_runs = (TextView) view_ct.findViewById(R.id.scorecard_extras_runs);
                    TextView scorecard_extras_desc = (TextView) view_ct.findViewById(R.id.scorecard_extras_desc);
                    TextView scorecard_total_runs = (TextView) view_ct.findViewById(R.id.scorecard_total_runs);
                    TextView scorecard_total_desc = (TextView) view_ct.findViewById(R.id.scorecard_total_desc);
                    TextView scorecard_fow = (TextView) view_ct.findViewById(R.id.scorecard_fow);

                    // For a details list shorter than six entries, the IndexOutOfBoundsException
                    // is caught and the remaining text views keep their layout defaults.
                    try {
                        // <Team_Name (Innings #no)>,<Extras Run>,<() Extras Desc>,<Total Run>
                        // <() Total Desc>,<Fall of Wicket>
                        scorecard_innings.setText(details_ui.get(i).get(0));
                        scorecard_extras_runs.setText(details_ui.get(i).get(1));
                        scorecard_extras_desc.setText(details_ui.get(i).get(2));
                        scorecard_total_runs.setText(details_ui.get(i).get(3));
                        scorecard_total_desc.setText(details_ui.get(i).get(4));
                        scorecard_fow.setText(details_ui.get(i).get(5));
                    } catch (Exception ignore) {
                    }

                    // Adapters get the innings lists at the same position i as the details entry.
                    final ScoreCard_Batting_CustomAdapter batting_customAdapter = new ScoreCard_Batting_CustomAdapter(getActivity(), batsmen_array_ui.get(i));
                    scorecard_lv_bat.setAdapter(batting_customAdapter);

                    final ScoreCard_Bowling_CustomAdapter bowlers_customAdapter = new ScoreCard_Bowling_CustomAdapter(getActivity(), bowlers_array_ui.get(i));
                    scorecard_lv_bowl.setAdapter(bowlers_customAdapter);

                    // The container is cleared only when the first card is ready; if details_ui is
                    // empty, the old cards stay under the match view.
                    if (i == 0)
                        tab2_ll.removeAllViews();
                    tab2_ll.addView(view_ct);

                }

            } else {
                // No text or no team keys: show the image and hide the scroll view, leaving its
                // children in place.
                no_match.setVisibility(View.VISIBLE);
                match.setVisibility(View.GONE);
            }


            // Same one-time dialog dismissal as the network listener, sharing the fragment's firstLoad.
            if(firstLoad && getActivity() != null) {
                ((CurrentMatchDetails) getActivity()).dismissDialog();
                firstLoad = false;
            }
        }
    }


}
