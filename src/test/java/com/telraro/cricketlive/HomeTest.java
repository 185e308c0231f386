/*
 * Checks the home screen against the served feeds: the current-matches pager and what a tap opens,
 * a match left out for a missing field, one no-network dialog while offline, the launcher tiles,
 * and the rating dialog that back brings up. Most tests start from home; page reads a pager page's
 * text once its fragment has a view. A tap is a down and an up at one point, which
 * ClickableViewPager's gesture detector reads as a single tap on the current page.
 */
package com.telraro.cricketlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.telraro.cricketlive.UtilityClasses.ClickableViewPager;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends FeedTest {

    /**
     * Drives the activity to resumed, then lets the main looper run until after_load1 is visible,
     * so every test starts from the screen as it is once that view shows.
     */
    private MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.after_load1).getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * Jumps without animation; the fragment is asked for twice, once inside the wait and once to
     * read it after its view exists.
     */
    private static String page(ClickableViewPager pager, int position) throws Exception {
        pager.setCurrentItem(position, false);
        // The page has a view once a frame has laid the pager out.
        waitUntil(() -> ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView() != null);
        return text(((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView());
    }

    @Test
    public void pagerShowsTheCurrentMatchesAndATapOpensTheMatch() throws Exception {
        MainActivity home = home();
        ClickableViewPager pager = (ClickableViewPager) home.findViewById(R.id.mainFragmentViewPager1);

        assertEquals(4, pager.getAdapter().getCount());
        // the batting side (batteamid 20, team 2) gets the batting score
        assertEquals("Series One|1st Test (TEST)|Ground One, City 1, Country 1|Lions|189/10 (71.2)|Tigers|237/6 (106.0)|Tigers lead by 48 runs",
                page(pager, 0));
        // an empty TW hides both scores
        assertEquals("Series Two|1st ODI (ODI)|Ground Two, City 2, Country 2|Bears|Wolves|Starts at 10:00", page(pager, 1));
        // a blank or "-" score shows as 0/0 (0.0)
        assertEquals("Series Three|2nd ODI (ODI)|Ground Three, City 3, Country 3|Hawks|0/0 (0.0)|Eagles|0/0 (0.0)|Toss done",
                page(pager, 2));

        // A down and an up at (20, 20), 40 ms apart, make one tap, so the listener gets
        // getCurrentItem, here 1.
        pager.setCurrentItem(1, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CurrentMatchDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("matchId"));
        assertEquals("b/", opened.getStringExtra("datapath"));
        assertEquals("Bears vs Wolves", opened.getStringExtra("mchDesc"));
        assertEquals("current_matches", opened.getStringExtra("from"));
    }

    @Test
    public void pagerLeavesOutAMatchWithAMissingFieldAndATapOpensTheOneShown() throws Exception {
        // Team 2's name is removed from the second match in the served copy before the activity
        // starts, so its very first fetch sees the change.
        JSONArray feed = new JSONArray(read("cbzandroid/2.0/currentmatches.json"));
        feed.getJSONObject(1).getJSONObject("team2").remove("name");
        write("cbzandroid/2.0/currentmatches.json", feed);
        MainActivity home = home();
        ClickableViewPager pager = (ClickableViewPager) home.findViewById(R.id.mainFragmentViewPager1);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Series Three|2nd ODI (ODI)|Ground Three, City 3, Country 3|Hawks|0/0 (0.0)|Eagles|0/0 (0.0)|Toss done",
                page(pager, 1));
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 20, 0));
        // The tap reports page 1, which now holds match 3, so it opens the match shown there and
        // not the feed's second entry.
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("matchId"));
    }

    @Test
    public void offlineShowsOneDialogHoweverLongTheScreenWaits() throws Exception {
        offline();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idles 61 seconds of main-looper time, so anything the screen posts with a delay up to
        // that long runs before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // Counts showing support-library AlertDialogs; exactly one means no second no-network
        // dialog was stacked on the first.
        assertEquals(1, offlineDialogsShowing());
    }

    @Test
    public void theLauncherEntryShowsTilesThatOpenTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch entry is read from the package manager, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        int[] tiles = {R.id.live_matches_ll, R.id.recent_matches_ll, R.id.schedule_ll, R.id.news_ll};
        Class<?>[] screens = {LiveMatches.class, RecentMatches.class, UpcomingMatches.class, CricketNews.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Live|Recent|Schedule|News|Share|Rate",
                text((View) home.findViewById(R.id.live_matches_ll).getParent().getParent()));

        home.findViewById(R.id.share_ll).performClick();
        // The share tile starts an intent carrying the send intent under EXTRA_INTENT, as a
        // chooser does, so the send intent is read from there.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Cricket Live", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cricket Live Android App\n\n• Live Scores"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.telraro.cricketlive"));

        home.findViewById(R.id.rate_ll).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.telraro.cricketlive", rate.getDataString());
    }

    /**
     * Back on home brings up the rating dialog instead of finishing; the helper checks both and
     * returns the dialog for a button click.
     */
    private static AlertDialog backToRateDialog(MainActivity home) {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        return dialog;
    }

    @Test
    public void backAsksForARatingAndOkOpensTheStoreThenBackLeaves() throws Exception {
        MainActivity home = home();
        backToRateDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that holds at once just runs one 20 ms slice of the main looper, so work the
        // click posted gets done.
        waitUntil(() -> true);

        // OK writes rate as false to the app's named preferences; reading with default true tells
        // a missing key apart from false.
        assertFalse(home.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean("rate", true));
        assertEquals("market://details?id=com.telraro.cricketlive", shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksForARatingAndNotNowStoresTheReminderAndCloses() throws Exception {
        MainActivity home = home();
        long before = System.currentTimeMillis();
        backToRateDialog(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);

        // Not now keeps a reminder time, at or after the test's start, in the default preferences,
        // while rate still reads true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getLong("PREF_REMINDER_TIME", 0) >= before);
        assertTrue(home.isFinishing());
        assertTrue(home.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean("rate", true));
    }

    @Test
    public void rateWithNoAppStoreLeavesTheAppRunning() throws Exception {
        // Makes startActivity throw for an intent no activity can handle, as on a device without a
        // store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = home();
        // The rate tile is tried first, then OK in the back dialog; neither failed start may end
        // the app.
        home.findViewById(R.id.rate_ll).performClick();
        backToRateDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        assertFalse(home.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean("rate", true));
        assertFalse(home.isFinishing());
    }
}
