/*
 * Runs the match details activity under Robolectric with the same extras the match lists send, and
 * checks its header pager and its Information, Scorecard and Commentary tab fragments against the
 * feed data for matches 1, 2 and 6 under the data paths a/ and b/. start builds the activity, open
 * also waits for its loading dialog to close, tab finds a tab's view by fragment class, and
 * commentary selects the third tab before looking it up. Two further tests cover leaving while a
 * request is pending and being offline for a long time.
 */
package com.telraro.cricketlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab1_info;
import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab2_scorecard;
import com.telraro.cricketlive.CurrentMatchDetailsFragment.Tab3_commentary;

import java.util.Arrays;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;

/** The match screen: its header and its Information, Scorecard and Commentary tabs. */
public class MatchScreenTest extends FeedTest {

    /** Starts the match screen with the intent that the lists send. */
    private static ActivityController<CurrentMatchDetails> start(String matchId, String datapath, String from) {
        // The header test expects "from" to choose which list feed the header's match is read
        // from, so each test passes the list it means.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentMatchDetails.class)
                .putExtra("matchId", matchId).putExtra("datapath", datapath).putExtra("mchDesc", "a match").putExtra("from", from);
        // setup() runs the activity through create, start, resume and visible, so its fragments
        // and first requests are started when this returns.
        return Robolectric.buildActivity(CurrentMatchDetails.class, intent).setup();
    }

    /** Opens the match screen, once its spinner is gone. */
    private static CurrentMatchDetails open(String matchId, String datapath, String from) throws Exception {
        CurrentMatchDetails match = start(matchId, datapath, from).get();
        // The tab views are only looked up after the activity's progress dialog is dismissed,
        // which keeps them from being read before the feed has loaded.
        waitUntil(() -> !match.dialog.isShowing());
        return match;
    }

    /**
     * Returns the view of the first attached fragment of the given class; that view can still be
     * null if the fragment has not been created yet. A missing tab fails the test with the class
     * name instead of a NullPointerException later.
     */
    private static <T extends Fragment> View tab(CurrentMatchDetails match, Class<T> type) {
        for (Fragment fragment : match.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void headerShowsTheChosenMatchFromTheFeedThatFromNames() throws Exception {
        CurrentMatchDetails match = open("6", "a/", "recent_matches");
        waitUntil(() -> match.findViewById(R.id.after_load1).getVisibility() == View.VISIBLE);
        ViewPager header = (ViewPager) match.findViewById(R.id.mainFragmentViewPager1);

        assertEquals(1, header.getAdapter().getCount());
        // instantiateItem gives the fragment for page 0, but its view is built later, which is why
        // the next line waits for it.
        Fragment page = (Fragment) header.getAdapter().instantiateItem(header, 0);
        waitUntil(() -> page.getView() != null);
        assertEquals("Series Six|2nd T20I (T20)|Ground Six, City 6, Country 6|Foxes|158/6 (20.0)|Owls|160/7 (19.5)|Owls won by 3 wkts",
                text(page.getView()));
        assertEquals("Information|Scorecard|Commentary", text(match.findViewById(R.id.tab_layout)));
    }

    @Test
    public void infoTabShowsTheStateOfPlayAndTheSquads() throws Exception {
        View info = tab(open("1", "a/", "current_matches"), Tab1_info.class);
        waitUntil(() -> info.findViewById(R.id.match).getVisibility() == View.VISIBLE);

        assertEquals("Status|Tigers lead by 48 runs|Date|Mar 04 2017|Time|04:00 GMT|Tigers's Innings"
                + "|Batsman|R|B|4s|6s|Cat|25|73|1|0|Dan|14|30|2|1"
                + "|Bowler|O|M|R|W|Ann|32.0|11|49|3|Bob|31.0|9|65|2"
                + "|Partnership|25(61)|Run rate|2.24|Required|4.50|Recent|0 1 4 | 0 W"
                + "|Lions|Ann Lion(c)|Bob Lion|Tigers|Cat Tiger(wk)|Dan Tiger", text(info));

        // with one bowler only, the second bowler's row shows "-"
        View oneBowler = tab(open("2", "b/", "current_matches"), Tab1_info.class);
        waitUntil(() -> oneBowler.findViewById(R.id.match).getVisibility() == View.VISIBLE);
        // getParent() gives the whole bowler row, so the name and all four figures are checked
        // together.
        assertEquals("Ann|32.0|11|49|3", text((View) oneBowler.findViewById(R.id.bowler1_name).getParent()));
        assertEquals("-|-|-|-|-", text((View) oneBowler.findViewById(R.id.bowler2_name).getParent()));
    }

    @Test
    public void infoTabShowsTheTeamsBetweenInningsWhenNoBatsmanOrBowlerIsIn() throws Exception {
        JSONObject feed = new JSONObject(read("iphone/3.0/match/a/commentary.json"));
        // The fixture is rewritten before the screen opens, so the screen's first request already
        // sees empty batsman and bowler arrays.
        write("iphone/3.0/match/a/commentary.json", feed.put("batsman", new JSONArray()).put("bowler", new JSONArray()));
        View info = tab(open("1", "a/", "current_matches"), Tab1_info.class);
        waitUntil(() -> info.findViewById(R.id.match).getVisibility() == View.VISIBLE);
        waitUntil(() -> true);

        // Only the two ends are pinned, because the rows shown between innings are not fixed by
        // this test.
        assertTrue(text(info).startsWith("Status|Tigers lead by 48 runs|Date|Mar 04 2017|Time|04:00 GMT|Tigers's Innings|"));
        assertTrue(text(info).endsWith("|Lions|Ann Lion(c)|Bob Lion|Tigers|Cat Tiger(wk)|Dan Tiger"));
    }

    @Test
    public void leavingBeforeTheScorecardArrivesDoesNotStopTheApp() throws Exception {
        // The feeds hold every request until the screen is gone, then drop them.
        ActivityController<CurrentMatchDetails> controller;
        // Port 0 picks a free loopback port, and the socket never accepts. Requests routed to it
        // as the proxy connect through the backlog but get no answer, so the scorecard cannot
        // arrive before the destroy below.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            controller = start("1", "a/", "current_matches");
            CurrentMatchDetails match = controller.get();
            // This waits for the scorecard fragment so that its request is already in flight when
            // the screen goes away.
            waitUntil(() -> match.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Tab2_scorecard));
            // The lifecycle is taken down in Android's order, pause then stop then destroy, while
            // the requests are still pending.
            controller.pause().stop().destroy();
        }
        View header = controller.get().findViewById(R.id.after_load1);
        waitUntil(() -> header.getVisibility() == View.VISIBLE);
        // Closing the socket at the end of the try block drops the held connections. The sleep
        // gives the network threads time to fail and post their errors, and the test passes if
        // nothing they post throws.
        Thread.sleep(200);
        waitUntil(() -> true);
    }

    @Test
    public void offlineShowsOneDialogHoweverLongTheScreenWaits() throws Exception {
        offline();
        start("1", "a/", "current_matches");
        // This advances the main looper's clock by 11 seconds, so any retries or timeouts due in
        // that span run, yet only one offline dialog may be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(1, offlineDialogsShowing());
    }

    @Test
    public void scorecardTabShowsACardForEachInnings() throws Exception {
        ViewGroup cards = (ViewGroup) tab(open("1", "a/", "current_matches"), Tab2_scorecard.class).findViewById(R.id.tab2_ll);
        // Feed a/ holds two innings, so the card list is complete at two children.
        waitUntil(() -> cards.getChildCount() == 2);
        waitUntil(() -> true);

        assertEquals("Lions (Innings #1)|Batsman|R|B|4s|6s|SR"
                + "|Ann Lion|lbw b Cat|12|27|2|0|44.44|Bob Lion|c Dan b Cat|1|5|0|0|20.00"
                + "|Extras|10|(by 4, lb 3, w 2, nb 1, p 0)|Total|189|(10 wkts, 71.2 overs, 2.64 RR)"
                + "|Bowler|O|M|R|W|NB|WD|SR|Cat Tiger|22.2|4|50|8|0|1|2.24"
                + "|Fall of wickets|88/2 (Bob Lion, 30.1) || 11/1 (Ann Lion, 4.6) || ", text(cards.getChildAt(0)));
        assertEquals("Tigers (Innings #2)|Batsman|R|B|4s|6s|SR"
                + "|Cat Tiger|batting|25|73|1|0|34.25"
                + "|Extras|6|(by 2, lb 4, w 0, nb 0, p 0)|Total|237|(6 wkts, 106 overs, 2.24 RR)"
                + "|Bowler|O|M|R|W|NB|WD|SR|Ann Lion|32|11|49|3|0|0|1.53"
                + "|Fall of wickets|82/1 (Dan Tiger, 26.2) || ", text(cards.getChildAt(1)));
    }

    private static View commentary(CurrentMatchDetails match) throws Exception {
        ((TabLayout) match.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil(() -> true);
        return tab(match, Tab3_commentary.class);
    }

    @Test
    public void commentaryTabShowsTheBallsWithTheirNumbers() throws Exception {
        View lines = commentary(open("1", "a/", "current_matches"));
        ListView list = (ListView) lines.findViewById(R.id.tab3_lv);
        waitUntil(() -> list.getAdapter() != null);

        // the line with a blank ball number is left out
        assertEquals(Arrays.asList("106.0|No run, defended.", "105.6|FOUR, driven."), FeedTest.rows(list));

        // a feed without commentary shows the no-match image instead
        View none = commentary(open("2", "b/", "current_matches"));
        // Feed b/ has no commentary, so the no-match image is shown and the list is hidden.
        waitUntil(() -> none.findViewById(R.id.no_match).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.tab3_lv).getVisibility());
    }
}
