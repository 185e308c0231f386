package com.telraro.cricketlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEntryShowsTheHomeScreenTiles() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        int[] tiles = {R.id.live_matches_ll, R.id.recent_matches_ll, R.id.schedule_ll, R.id.news_ll, R.id.share_ll, R.id.rate_ll};
        String[] words = {"Live", "Recent", "Schedule", "News", "Share", "Rate"};
        for (int i = 0; i < tiles.length; i++) {
            LinearLayout tile = (LinearLayout) home.findViewById(tiles[i]);
            assertTrue(tile.hasOnClickListeners());
            assertEquals(words[i], ((TextView) tile.getChildAt(0)).getText().toString());
        }
    }
}
