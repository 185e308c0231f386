/*
 * Shows a live match summary tab. It fetches one JSON document per match and fills the header,
 * miniscore, current batsmen and bowlers, the batting side's innings label and both squads from
 * it. onCreateView binds the views, reads the match path from the hosting activity and starts a
 * first fetch; onResume then fetches again every delay milliseconds until onPause clears the
 * handler. Each response is parsed in getData_Info's callback, where the header key decides
 * between the match view and the placeholder image. The firstLoad flag, kept across refreshes,
 * makes the dates, team names and squads be written once, while the status, scores and players
 * update each time.
 */
package com.telraro.cricketlive.CurrentMatchDetailsFragment;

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
import com.telraro.cricketlive.CurrentMatchDetails;
import com.telraro.cricketlive.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Tab1_info extends Fragment {

    /**
     * Scroll view holding the match content; it is set together with no_match, so exactly one of
     * the two is visible after each response that reaches onResponse.
     */
    NestedScrollView match;
    ImageView no_match;
    TextView tv_innings;
    TextView tv_start_date;
    TextView tv_start_time;
    TextView tv_status;
    TextView tv_batsman1_name;
    TextView tv_batsman1_runs;
    TextView tv_batsman1_balls;
    TextView tv_batsman1_fours;
    TextView tv_batsman1_sixes;
    TextView tv_batsman2_name;
    TextView tv_batsman2_runs;
    TextView tv_batsman2_balls;
    TextView tv_batsman2_fours;
    TextView tv_batsman2_sixes;
    TextView tv_bowler1_name;
    TextView tv_bowler1_overs;
    TextView tv_bowler1_maiden;
    TextView tv_bowler1_runs;
    TextView tv_bowler1_wickets;
    TextView tv_bowler2_name;
    TextView tv_bowler2_overs;
    TextView tv_bowler2_maiden;
    TextView tv_bowler2_runs;
    TextView tv_bowler2_wickets;
    TextView tv_cprtshp;
    TextView tv_crr;
    TextView tv_rrr;
    TextView tv_recent;
    TextView tv_team1_name;
    TextView tv_team2_name;
    /**
     * Match path segment taken from the hosting activity; it is joined between the base address
     * and the file name with no separator added, and stays null until onCreateView runs.
     */
    String datapath = null;
    /**
     * Row holding the partnership, run rates and recent overs; it is hidden whenever the miniscore
     * object is missing or any key read from it fails.
     */
    LinearLayout minscore_ll;
    /**
     * Containers that get one inflated row per squad member; they are filled only once, on the
     * first successful load.
     */
    LinearLayout team1_squad_ll;
    LinearLayout team2_squad_ll;
    /**
     * Inflater kept from onCreateView so that the response callback can inflate squad rows later.
     */
    private LayoutInflater universal_inflater;

    /**
     * Handler that runs the refresh loop; onPause removes everything queued on it by passing a
     * null token.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Stays true until one response has been parsed to the end of the try block; a JSONException
     * before that leaves it true, so the next refresh retries the once-only fields.
     */
    private boolean firstLoad = true;
    /**
     * Refresh period in milliseconds; 10000 gives one fetch about every 10 seconds while the
     * fragment is resumed.
     */
    private int delay = 10000;
    private AdView mAdView;

    public Tab1_info() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab1_info, container, false);

        // The cast requires the hosting activity to be CurrentMatchDetails; any other host throws
        // ClassCastException here.
        datapath = ((CurrentMatchDetails) getActivity()).getDataPath();

        no_match = (ImageView) rootView.findViewById(R.id.no_match);
        match = (NestedScrollView) rootView.findViewById(R.id.match);
        team1_squad_ll = (LinearLayout) rootView.findViewById(R.id.team1_squad);
        team2_squad_ll = (LinearLayout) rootView.findViewById(R.id.team2_squad);
        minscore_ll = (LinearLayout) rootView.findViewById(R.id.minscore_ll);
        tv_start_date = (TextView) rootView.findViewById(R.id.start_date);
        tv_start_time = (TextView) rootView.findViewById(R.id.start_time);
        tv_status = (TextView) rootView.findViewById(R.id.status);
        tv_innings = (TextView) rootView.findViewById(R.id.innings);
        tv_batsman1_name = (TextView) rootView.findViewById(R.id.batsman1_name);
        tv_batsman1_runs = (TextView) rootView.findViewById(R.id.batsman1_runs);
        tv_batsman1_balls = (TextView) rootView.findViewById(R.id.batsman1_balls);
        tv_batsman1_fours = (TextView) rootView.findViewById(R.id.batsman1_fours);
        tv_batsman1_sixes = (TextView) rootView.findViewById(R.id.batsman1_sixes);
        tv_batsman2_name = (TextView) rootView.findViewById(R.id.batsman2_name);
        tv_batsman2_runs = (TextView) rootView.findViewById(R.id.batsman2_runs);
        tv_batsman2_balls = (TextView) rootView.findViewById(R.id.batsman2_balls);
        tv_batsman2_fours = (TextView) rootView.findViewById(R.id.batsman2_fours);
        tv_batsman2_sixes = (TextView) rootView.findViewById(R.id.batsman2_sixes);
        tv_bowler1_name = (TextView) rootView.findViewById(R.id.bowler1_name);
        tv_bowler1_overs = (TextView) rootView.findViewById(R.id.bowler1_overs);
        tv_bowler1_maiden = (TextView) rootView.findViewById(R.id.bowler1_maiden);
        tv_bowler1_runs = (TextView) rootView.findViewById(R.id.bowler1_runs);
        tv_bowler1_wickets = (TextView) rootView.findViewById(R.id.bowler1_wickets);
        tv_bowler2_name = (TextView) rootView.findViewById(R.id.bowler2_name);
        tv_bowler2_overs = (TextView) rootView.findViewById(R.id.bowler2_runs);
        tv_bowler2_maiden = (TextView) rootView.findViewById(R.id.bowler2_maiden);
        tv_bowler2_runs = (TextView) rootView.findViewById(R.id.bowler2_fours);
        tv_bowler2_wickets = (TextView) rootView.findViewById(R.id.bowler2_sixes);
        tv_cprtshp = (TextView) rootView.findViewById(R.id.cprtshp);
        tv_crr = (TextView) rootView.findViewById(R.id.crr);
        tv_rrr = (TextView) rootView.findViewById(R.id.rrr);
        tv_recent = (TextView) rootView.findViewById(R.id.recent);
        tv_team1_name = (TextView) rootView.findViewById(R.id.team1_name);
        tv_team2_name = (TextView) rootView.findViewById(R.id.team2_name);

        universal_inflater = inflater;
        // This immediate fetch shows data right away; the loop started in onResume makes its first
        // refresh only after the delay.
        getData_Info();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Refresh the match info periodically while the fragment is visible
        runnable = new Runnable() {
            // The request is asynchronous and its outcome is not awaited, so each run reposts
            // itself and the loop continues whether the request succeeds or fails.
            public void run() {
                getData_Info();
                handler.postDelayed(this, delay);
            }
        };
        // A new Runnable is made on every resume; onPause clears the queue first, so loops from
        // earlier resumes do not pile up.
        handler.postDelayed(runnable, delay);

    }

    @Override
    public void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
        // Removes every pending callback and message, which stops the loop; a request already sent
        // can still complete and update the views.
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
     * Sends a GET request for the match's commentary JSON and returns at once; the views change
     * only when the callback runs. Parsing follows a fixed order, and a JSONException at any step
     * skips all later steps for that response while keeping the updates already made.
     */
    private void getData_Info() {
        AndroidNetworking.get("http://synd.cricbuzz.com/iphone/3.0/match/" + datapath + "commentary.json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The header key alone decides whether the match layout or the no-match
                        // image is shown; every other key is read inside the try below.
                        if (response.has("header")) {
                            no_match.setVisibility(View.GONE);
                            match.setVisibility(View.VISIBLE);
                            // batteam_id starts as null, so the innings label below is set only
                            // when the miniscore block got far enough to read it.
                            String start_date, start_time, status, team1_id, team1_name, team2_id, team2_name, recent, cprtshp, crr, rrr, batteam_id = null, bowlteam_id, batteam_name;
                            ArrayList<String> team1_squad = new ArrayList<>();
                            ArrayList<String> team2_squad = new ArrayList<>();
                            ArrayList<HashMap<String, String>> players = new ArrayList<HashMap<String, String>>();
                            ArrayList<HashMap<String, String>> batsmen = new ArrayList<HashMap<String, String>>();
                            ArrayList<HashMap<String, String>> bowler = new ArrayList<HashMap<String, String>>();

                            try {
                                JSONObject header_jsonObject = response.getJSONObject("header");
                                start_date = header_jsonObject.getString("startdt");
                                start_time = header_jsonObject.getString("stTme");
                                status = header_jsonObject.getString("status");
                                // This inner try keeps miniscore failures local: a missing key
                                // hides the row but lets the players, teams and scores continue.
                                if (response.has("miniscore")) {
                                    try {
                                        JSONObject miniscore_jsonObject = response.getJSONObject("miniscore");
                                        batteam_id = miniscore_jsonObject.getString("batteamid");
                                        bowlteam_id = miniscore_jsonObject.getString("bowlteamid");
                                        rrr = miniscore_jsonObject.getString("rrr");
                                        crr = miniscore_jsonObject.getString("crr");
                                        cprtshp = miniscore_jsonObject.getString("cprtshp");
                                        recent = miniscore_jsonObject.getString("prevOvers");
                                        // The striker and non-striker objects must be present even
                                        // though only their names are read; if either is missing,
                                        // the catch hides the row, and because the setText calls
                                        // come after them, none of the four texts change for that
                                        // response.
                                        JSONObject striker_jsonObject = miniscore_jsonObject.getJSONObject("striker");
                                        String striker_name = striker_jsonObject.getString("fullName");
                                        JSONObject non_striker_jsonObject = miniscore_jsonObject.getJSONObject("nonStriker");
                                        String non_striker_name = non_striker_jsonObject.getString("fullName");
                                        tv_cprtshp.setText(cprtshp.trim());
                                        tv_crr.setText(crr.trim());
                                        tv_rrr.setText(rrr.trim());
                                        tv_recent.setText(recent.trim());
                                        minscore_ll.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        minscore_ll.setVisibility(View.GONE);
                                    }
                                } else {
                                    minscore_ll.setVisibility(View.GONE);
                                }

                                // Each player becomes a map of id, name and role, and checkIndex
                                // later matches squad ids against this list. A missing players
                                // array throws and ends parsing for this response before the
                                // status is updated.
                                JSONArray players_jsonArray = response.getJSONArray("players");
                                for (int i = 0; i < players_jsonArray.length(); i++) {
                                    JSONObject c = players_jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String id = c.getString("id");
                                    String name = c.getString("name");
                                    String role = c.getString("role");
                                    map.put("id", id);
                                    map.put("name", name);
                                    map.put("role", role);
                                    players.add(map);
                                }

                                // The team1 and team2 objects and their squad arrays are required;
                                // their ids and names are read on every refresh because the
                                // innings label needs them.
                                JSONObject team1_jsonObject = response.getJSONObject("team1");
                                team1_id = team1_jsonObject.getString("id");
                                team1_name = team1_jsonObject.getString("name");
                                JSONArray team1_jsonArray = team1_jsonObject.getJSONArray("squad");
                                // firstLoad gates squad collection so that squads are read into
                                // lists only while the first successful load is still pending.
                                // Later refreshes skip this loop, and the squad views built the
                                // first time stay as they are.
                                if (firstLoad) {
                                    for (int i = 0; i < team1_jsonArray.length(); i++) {
                                        team1_squad.add(team1_jsonArray.getString(i));
                                    }
                                }
                                JSONObject team2_jsonObject = response.getJSONObject("team2");
                                team2_id = team2_jsonObject.getString("id");
                                team2_name = team2_jsonObject.getString("name");
                                JSONArray team2_jsonArray = team2_jsonObject.getJSONArray("squad");
                                if (firstLoad) {
                                    for (int i = 0; i < team2_jsonArray.length(); i++) {
                                        team2_squad.add(team2_jsonArray.getString(i));
                                    }
                                }

                                // When the key is absent or the array is empty, the batsman rows
                                // are not cleared and keep the text from the last response that
                                // had them.
                                if (response.has("batsman") && response.getJSONArray("batsman").length() > 0) {
                                    JSONArray batsman_jsonArray = response.getJSONArray("batsman");
                                    for (int i = 0; i < batsman_jsonArray.length(); i++) {
                                        JSONObject c = batsman_jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        String id = c.getString("id");
                                        String sName = c.getString("sName");
                                        String runs = c.getString("runs");
                                        String ballsFaced = c.getString("ballsFaced");
                                        String fours = c.getString("fours");
                                        String sixes = c.getString("sixes");
                                        map.put("id", id);
                                        map.put("sName", sName);
                                        map.put("runs", runs);
                                        map.put("ballsFaced", ballsFaced);
                                        map.put("fours", fours);
                                        map.put("sixes", sixes);
                                        batsmen.add(map);
                                    }
                                    // The first entry of the batsman array fills the first row. An
                                    // empty array, as between innings, is passed over like a missing
                                    // one.
                                    tv_batsman1_name.setText(batsmen.get(0).get("sName").trim());
                                    tv_batsman1_runs.setText(batsmen.get(0).get("runs").trim());
                                    tv_batsman1_balls.setText(batsmen.get(0).get("ballsFaced").trim());
                                    tv_batsman1_fours.setText(batsmen.get(0).get("fours").trim());
                                    tv_batsman1_sixes.setText(batsmen.get(0).get("sixes").trim());
                                    // With a single entry, get(1) throws
                                    // IndexOutOfBoundsException, which is caught here so that the
                                    // second row shows dashes.
                                    try {
                                        tv_batsman2_name.setText(batsmen.get(1).get("sName").trim());
                                        tv_batsman2_runs.setText(batsmen.get(1).get("runs").trim());
                                        tv_batsman2_balls.setText(batsmen.get(1).get("ballsFaced").trim());
                                        tv_batsman2_fours.setText(batsmen.get(1).get("fours").trim());
                                        tv_batsman2_sixes.setText(batsmen.get(1).get("sixes").trim());
                                    } catch (Exception e) {
                                        tv_batsman2_name.setText("-");
                                        tv_batsman2_runs.setText("-");
                                        tv_batsman2_balls.setText("-");
                                        tv_batsman2_fours.setText("-");
                                        tv_batsman2_sixes.setText("-");
                                    }
                                }

                                // Follows the same pattern as the batsmen: row one comes from the
                                // first entry and row two from the second or dashes; a missing or
                                // empty bowler array leaves both rows with their previous text.
                                if (response.has("bowler") && response.getJSONArray("bowler").length() > 0) {
                                    JSONArray bowler_jsonArray = response.getJSONArray("bowler");
                                    for (int i = 0; i < bowler_jsonArray.length(); i++) {
                                        JSONObject c = bowler_jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        String id = c.getString("id");
                                        String sName = c.getString("sName");
                                        String runs = c.getString("runs");
                                        String wickets = c.getString("wkts");
                                        String ovrs = c.getString("ovrs");
                                        String maidens = c.getString("mdns");
                                        map.put("id", id);
                                        map.put("sName", sName);
                                        map.put("runs", runs);
                                        map.put("wkts", wickets);
                                        map.put("ovrs", ovrs);
                                        map.put("mdns", maidens);
                                        bowler.add(map);
                                    }
                                    tv_bowler1_name.setText(bowler.get(0).get("sName").trim());
                                    tv_bowler1_overs.setText(bowler.get(0).get("ovrs").trim());
                                    tv_bowler1_maiden.setText(bowler.get(0).get("mdns").trim());
                                    tv_bowler1_runs.setText(bowler.get(0).get("runs").trim());
                                    tv_bowler1_wickets.setText(bowler.get(0).get("wkts").trim());
                                    try {
                                        tv_bowler2_name.setText(bowler.get(1).get("sName").trim());
                                        tv_bowler2_overs.setText(bowler.get(1).get("ovrs").trim());
                                        tv_bowler2_maiden.setText(bowler.get(1).get("mdns").trim());
                                        tv_bowler2_runs.setText(bowler.get(1).get("runs").trim());
                                        tv_bowler2_wickets.setText(bowler.get(1).get("wkts").trim());
                                    } catch (Exception e) {
                                        tv_bowler2_name.setText("-");
                                        tv_bowler2_overs.setText("-");
                                        tv_bowler2_maiden.setText("-");
                                        tv_bowler2_runs.setText("-");
                                        tv_bowler2_wickets.setText("-");
                                    }
                                }

                                // batteam_id stays null only when the miniscore read failed before
                                // its first key; if it failed later, batteam_id is already set and
                                // the label still updates.
                                if (response.has("miniscore") && batteam_id != null) {
                                    // Both ids are trimmed and compared ignoring case, so " 12"
                                    // matches "12" and gives team1's name; any id that does not
                                    // match team1, even one that matches neither team, gives
                                    // team2's name.
                                    if (batteam_id.trim().equalsIgnoreCase(team1_id.trim())) {
                                        batteam_name = team1_name;
                                    } else {
                                        batteam_name = team2_name;
                                    }
                                    tv_innings.setText(batteam_name.trim() + "'s Innings");
                                }

                                // Start date and time are written only on the first full load,
                                // while the status on the next line is refreshed every time.
                                if (firstLoad) {
                                    tv_start_date.setText(start_date.trim());
                                    tv_start_time.setText(start_time.trim());
                                }
                                tv_status.setText(status.trim());

                                // Team names and squads are filled only on the first load
                                if (firstLoad) {
                                    tv_team1_name.setText(team1_name.trim());
                                    tv_team2_name.setText(team2_name.trim());
                                    // Holds the position that checkIndex returns for each squad id
                                    // in turn.
                                    int index;
                                    for (int i = 0; i < team1_squad.size(); i++) {
                                        // The row is inflated against its container for layout
                                        // parameters but not attached; it is added only if its
                                        // player is found, so squad ids with no players entry
                                        // produce no row.
                                        View view_team1 = universal_inflater.inflate(R.layout.list_item_squad, team1_squad_ll, false);
                                        TextView squad_item = (TextView) view_team1.findViewById(R.id.squad_item);
                                        index = checkIndex(team1_squad.get(i), players);
                                        if (index != -1) {
                                            // The text is the name followed directly by the role
                                            // with no separator; name "A" and role "B" give "AB".
                                            squad_item.setText(players.get(index).get("name").trim() + players.get(index).get("role").trim());
                                            team1_squad_ll.addView(view_team1);
                                        }
                                    }
                                    for (int i = 0; i < team2_squad.size(); i++) {
                                        View view_team2 = universal_inflater.inflate(R.layout.list_item_squad, team2_squad_ll, false);
                                        TextView squad_item = (TextView) view_team2.findViewById(R.id.squad_item);
                                        index = checkIndex(team2_squad.get(i), players);
                                        if (index != -1) {
                                            squad_item.setText(players.get(index).get("name").trim() + players.get(index).get("role").trim());
                                            team2_squad_ll.addView(view_team2);
                                        }
                                    }
                                    // Cleared only after both squads are built, so no later
                                    // response adds rows again and the squad containers never get
                                    // duplicates.
                                    firstLoad = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no header the placeholder is shown and the match content
                            // hidden; polling goes on, so the match view returns once a response
                            // carries a header.
                            no_match.setVisibility(View.VISIBLE);
                            match.setVisibility(View.GONE);
                        }
                    }

                    // Request failures are only logged, no view changes, and the next scheduled
                    // refresh tries again.
                    @Override
                    public void onError(ANError anError) {
                        System.out.println("Data-=-: ANError:: " + anError.getMessage());
                    }
                });
    }

    /**
     * Searches the list in order and returns the position of the first player whose id equals the
     * squad id, comparing both after trimming and ignoring case; it returns -1 when none matches,
     * including for an empty list. For example, squad id "7 " checked against player ids "3" and
     * "7" returns 1.
     */
    private int checkIndex(String team_squad, ArrayList<HashMap<String, String>> players) {
        int index = -1;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).get("id").trim().equalsIgnoreCase(team_squad.trim())) {
                index = i;
                break;
            }
        }
        return index;
    }
}
