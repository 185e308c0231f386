/*
 * Checks the Live, Recent, Upcoming and News screens against the served feeds. Each test builds
 * its activity, lets the main looper run until the list has an adapter and often until the spinner
 * is gone, then compares each row's visible text, fields joined by "|", with the expected strings.
 * Some tests first rewrite the served copy of a feed, through read and write or directly, so the
 * first fetch sees a missing field, a changed score or no file at all. Taps go through
 * performItemClick, and assertOpensMatch checks the started intent.
 */
package com.telraro.cricketlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Live, Recent, Upcoming and News screens. */
public class MatchListsTest extends FeedTest {

    /**
     * The intent must target CurrentMatchDetails with all four extras; from is current_matches for
     * Live and recent_matches for Recent.
     */
    private static void assertOpensMatch(Intent opened, String matchId, String datapath, String mchDesc, String from) {
        assertEquals(CurrentMatchDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(matchId, opened.getStringExtra("matchId"));
        assertEquals(datapath, opened.getStringExtra("datapath"));
        assertEquals(mchDesc, opened.getStringExtra("mchDesc"));
        assertEquals(from, opened.getStringExtra("from"));
    }

    @Test
    public void liveListsTheMatchesNotCompleteAndATapOpensOne() throws Exception {
        LiveMatches live = Robolectric.buildActivity(LiveMatches.class).setup().get();
        ListView list = (ListView) live.findViewById(R.id.live_matches_lv);
        // Waiting for both the adapter and the spinner to be gone means the assertions see the
        // screen after its load has finished.
        waitUntil(() -> list.getAdapter() != null && !live.dialog.isShowing());

        assertEquals("Live Matches", live.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(
                // the batting side (team 2) gets the batting score
                "Series One|1st Test (TEST)|Ground One, City 1, Country 1|Lions|189/10 (71.2)|Tigers|237/6 (106.0)|Tigers lead by 48 runs",
                // an empty TW hides both scores
                "Series Two|1st ODI (ODI)|Ground Two, City 2, Country 2|Bears|Wolves|Starts at 10:00",
                // a blank or "-" score shows as 0/0 (0.0)
                "Series Three|2nd ODI (ODI)|Ground Three, City 3, Country 3|Hawks|0/0 (0.0)|Eagles|0/0 (0.0)|Toss done"),
                rows(list));
        // a row whose scores were hidden shows them again when it is reused
        View hidden = list.getAdapter().getView(1, null, list);
        // Row 1's view, whose scores are hidden, is handed back as convertView for row 0; matching
        // a fresh row 0 shows the score views are made visible again.
        assertEquals(rows(list).get(0), text(list.getAdapter().getView(0, hidden, list)));

        // The third row is match 3, with data path c/.
        shadowOf(list).performItemClick(2);
        assertOpensMatch(shadowOf(live).getNextStartedActivity(), "3", "c/", "Hawks vs Eagles", "current_matches");
    }

    @Test
    public void liveShowsAChangedFeedAfterThirtySeconds() throws Exception {
        LiveMatches live = Robolectric.buildActivity(LiveMatches.class).setup().get();
        ListView list = (ListView) live.findViewById(R.id.live_matches_lv);
        waitUntil(() -> list.getAdapter() != null);
        String feed = new String(Files.readAllBytes(feed("cbzandroid/2.0/currentmatches.json").toPath()), "UTF-8");
        // The score changes in the served copy only after the first list is up, so only a later
        // fetch can show it.
        Files.write(feed("cbzandroid/2.0/currentmatches.json").toPath(), feed.replace("237/6", "241/7").getBytes("UTF-8"));

        // At 29 seconds of looper time the first row still has the old score; the next second
        // reaches 30, and the wait then lets the second fetch come in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(rows(list).get(0).contains("237/6 (106.0)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> rows(list).get(0).contains("241/7 (106.0)"));
        // Still three rows, so the new fetch replaced the list rather than adding to it.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void liveLeavesOutAMatchWithAMissingFieldAndTheRestOpenTheirOwn() throws Exception {
        JSONArray feed = new JSONArray(read("cbzandroid/2.0/currentmatches.json"));
        // Match 2 loses vcountry, so it is left out and match 3 moves up to row 1, which is the
        // row tapped below.
        feed.getJSONObject(1).getJSONObject("header").remove("vcountry");
        write("cbzandroid/2.0/currentmatches.json", feed);
        LiveMatches live = Robolectric.buildActivity(LiveMatches.class).setup().get();
        ListView list = (ListView) live.findViewById(R.id.live_matches_lv);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Series Three|2nd ODI (ODI)|Ground Three, City 3, Country 3|Hawks|0/0 (0.0)|Eagles|0/0 (0.0)|Toss done",
                rows(list).get(1));
        shadowOf(list).performItemClick(1);
        assertOpensMatch(shadowOf(live).getNextStartedActivity(), "3", "c/", "Hawks vs Eagles", "current_matches");
    }

    @Test
    public void offlineAsksToConnectAndCloseEndsTheScreen() throws Exception {
        // Offline is set before the activity is built, so its first check already finds no
        // network.
        offline();
        LiveMatches live = Robolectric.buildActivity(LiveMatches.class).setup().get();

        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unable to reach network.\nPlease connect your device to internet?",
                ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Close finishes the screen; the wait lets any posted work run before isFinishing is read.
        waitUntil(live::isFinishing);
    }

    @Test
    public void recentListsTheArchiveAndATapOpensOne() throws Exception {
        RecentMatches recent = Robolectric.buildActivity(RecentMatches.class).setup().get();
        ListView list = (ListView) recent.findViewById(R.id.recent_matches_lv);
        waitUntil(() -> list.getAdapter() != null && !recent.dialog.isShowing());

        assertEquals(Arrays.asList(
                // batteamid 90 is team 1, then 91 is team 2
                "Series Five|1st T20I (T20)|Ground Five, City 5, Country 5|Foxes|150/9 (20.0)|Owls|141/10 (19.4)|Foxes won by 9 runs",
                "Series Six|2nd T20I (T20)|Ground Six, City 6, Country 6|Foxes|158/6 (20.0)|Owls|160/7 (19.5)|Owls won by 3 wkts"),
                rows(list));

        shadowOf(list).performItemClick(1);
        assertOpensMatch(shadowOf(recent).getNextStartedActivity(), "6", "a/", "Foxes vs Owls", "recent_matches");
    }

    @Test
    public void recentLeavesOutAMatchWithoutATeamAndShowsAPartMiniscoreAsNoScore() throws Exception {
        JSONArray archive = new JSONArray(read("cbzandroid/2.0/archivematches.json"));
        // Three matches: a deep copy of match 6 renumbered 7, then matches 5 and 6; copying
        // through toString keeps the later edits off the match 6 that is added third.
        JSONArray feed = new JSONArray().put(new JSONArray(archive.toString()).getJSONObject(1).put("matchId", "7"))
                .put(archive.getJSONObject(0)).put(archive.getJSONObject(1));
        // Match 7 loses team2 and is left out; match 5 loses only bowlteamovers from its
        // miniscore.
        feed.getJSONObject(0).remove("team2");
        feed.getJSONObject(1).getJSONObject("miniscore").remove("bowlteamovers");
        write("cbzandroid/2.0/archivematches.json", feed);
        RecentMatches recent = Robolectric.buildActivity(RecentMatches.class).setup().get();
        ListView list = (ListView) recent.findViewById(R.id.recent_matches_lv);
        waitUntil(() -> list.getAdapter() != null);

        // One missing miniscore field is enough for both of match 5's scores to show as 0/0 (0.0),
        // while match 6 is as in the feed.
        assertEquals(Arrays.asList(
                "Series Five|1st T20I (T20)|Ground Five, City 5, Country 5|Foxes|0/0 (0.0)|Owls|0/0 (0.0)|Foxes won by 9 runs",
                "Series Six|2nd T20I (T20)|Ground Six, City 6, Country 6|Foxes|158/6 (20.0)|Owls|160/7 (19.5)|Owls won by 3 wkts"),
                rows(list));
        // Row 1 is the feed's third entry, match 6, so the tap follows the rows shown.
        shadowOf(list).performItemClick(1);
        assertOpensMatch(shadowOf(recent).getNextStartedActivity(), "6", "a/", "Foxes vs Owls", "recent_matches");
    }

    @Test
    public void recentOfflineCloseTakesTheSpinnerAwayWithTheScreen() throws Exception {
        offline();
        ActivityController<RecentMatches> controller = Robolectric.buildActivity(RecentMatches.class).setup();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(controller.get()::isFinishing);
        // No fetch ever ran, so nothing but destroy can take the spinner down; it must not be
        // showing afterwards.
        controller.pause().stop().destroy();
        assertFalse(controller.get().dialog.isShowing());
    }

    @Test
    public void upcomingTabsEachListTheirOwnFormat() throws Exception {
        UpcomingMatches upcoming = Robolectric.buildActivity(UpcomingMatches.class).setup().get();
        ViewPager pager = (ViewPager) upcoming.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && !upcoming.dialog.isShowing());
        TabLayout tabs = (TabLayout) upcoming.findViewById(R.id.tab_layout);

        // Tab names in tab order, and the one row each tab must list.
        String[] names = {"ODI", "T20", "TEST"};
        // one match each: the T10 match is in none of them
        String[] matches = {"ODI title|Mar 05, 2017|ODI venue|Bears|Wolves", "T20 title|Mar 05, 2017|T20 venue|Hawks|Eagles",
                "Test title|Mar 16, 2017|Test venue|Lions|Tigers"};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            // One looper slice lets the selection move the pager before it is read.
            waitUntil(() -> true);
            // The tab at the pager's current page has the selected name, so select did change the
            // page.
            assertEquals(names[i], tabs.getTabAt(pager.getCurrentItem()).getText());
            // The adapter is asked for the fragment at the current page, whose list is then read.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(Collections.singletonList(matches[i]), rows((ListView) tab.getView().findViewById(R.id.lv)));
        }
    }

    @Test
    public void upcomingShowsTheFormatsThatHaveMatchesWhenOneHasNone() throws Exception {
        JSONArray days = new JSONArray(read("api/v1/match/upcoming"));
        // After day 1 is dropped, the ODI page must still list its one match.
        days.remove(1);
        write("api/v1/match/upcoming", days);
        UpcomingMatches upcoming = Robolectric.buildActivity(UpcomingMatches.class).setup().get();
        ViewPager pager = (ViewPager) upcoming.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && !upcoming.dialog.isShowing());

        Fragment odi = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The ODI fragment may have no view until a frame lays the pager out.
        waitUntil(() -> odi.getView() != null);
        assertEquals(Collections.singletonList("ODI title|Mar 05, 2017|ODI venue|Bears|Wolves"),
                rows((ListView) odi.getView().findViewById(R.id.lv)));
    }

    @Test
    public void upcomingShowsTheErrorPageForABadDayEvenWhenLaterDaysAreGood() throws Exception {
        JSONArray days = new JSONArray(read("api/v1/match/upcoming"));
        // A deep copy of day 0 without dayUniqueKey goes first, ahead of the good days 0 and 1.
        JSONObject bad = new JSONObject(days.getJSONObject(0).toString());
        bad.remove("dayUniqueKey");
        write("api/v1/match/upcoming", new JSONArray().put(bad).put(days.getJSONObject(0)).put(days.getJSONObject(1)));
        UpcomingMatches upcoming = Robolectric.buildActivity(UpcomingMatches.class).setup().get();
        waitUntil(() -> !upcoming.dialog.isShowing());

        // The content root's only visible text is the error message, so no tabs or lists show
        // beside it.
        assertEquals("Unable to load the data. Please try again later.", text(upcoming.findViewById(android.R.id.content)));
    }

    @Test
    public void upcomingShowsTheErrorPageWhenTheRequestFails() throws Exception {
        // With the served file deleted, the request gets no feed and must end on the error page.
        assertTrue(feed("api/v1/match/upcoming").delete());
        UpcomingMatches upcoming = Robolectric.buildActivity(UpcomingMatches.class).setup().get();
        waitUntil(() -> !upcoming.dialog.isShowing());

        assertEquals("Unable to load the data. Please try again later.", text(upcoming.findViewById(android.R.id.content)));
    }

    @Test
    public void newsListsTheItems() throws Exception {
        CricketNews news = Robolectric.buildActivity(CricketNews.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.news_lv);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("Cricket News", news.getSupportActionBar().getTitle());
        // The spinner is gone once the list is filled.
        assertFalse(news.dialog.isShowing());
        // Each row is title then description; the thumbnail adds no text.
        assertEquals(Arrays.asList("Lions take control|A big lead after day two.", "Wolves name squad|Two new faces for the ODI."),
                rows(list));
    }
}
