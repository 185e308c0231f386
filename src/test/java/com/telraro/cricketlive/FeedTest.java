package com.telraro.cricketlive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the feed stand-in, serving a copy of the tests' own feeds
 * (src/test/resources/feeds) that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FeedServer feeds;

    @Before
    public void startFeeds() throws Exception {
        // Frames then come only as the clock moves, so the spinner's endless animation lets the
        // main looper go idle.
        ShadowChoreographer.setPaused(true);
        // Every test gets its own copy in a TemporaryFolder, so a feed a test rewrites never
        // reaches the resources or the next test.
        Path from = new File(getClass().getResource("/feeds").toURI()).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each folder exists before files
            // are copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = folder.getRoot().toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        // Started after the copy is complete, so the first request already sees every feed.
        feeds = FeedServer.start(folder.getRoot());
    }

    @After
    public void stopFeeds() {
        feeds.stop();
    }

    /** The served copy of a feed, at its path under the data folder. */
    File feed(String path) {
        return new File(folder.getRoot(), path);
    }

    /** The served copy of a feed as text, to change and write back with write. */
    String read(String path) throws Exception {
        return new String(Files.readAllBytes(feed(path).toPath()), "UTF-8");
    }

    void write(String path, Object json) throws Exception {
        // toString on a JSONArray or JSONObject writes it back as JSON text.
        Files.write(feed(path).toPath(), json.toString().getBytes("UTF-8"));
    }

    /** The device reports neither a mobile nor a Wi-Fi network. */
    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** How many no-network dialogs are on the screen. */
    static long offlineDialogsShowing() {
        // The spinner is a platform AlertDialog, not the support one, so it is never counted here.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count();
    }

    /** Lets the main looper run, frame by frame, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 20 ms give up to 8 s of looper time and about 8 s of real time.
        for (int i = 0; i < 400; i++) {
            // The clock only moves here, so posted callbacks and frames that are due run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep gives the network threads time to answer before the next check.
            Thread.sleep(20);
        }
        fail("the screen did not get there");
    }

    /** The texts a user sees in a view, in screen order, joined by "|". */
    static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their children, so hidden scores leave
        // no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so a blank field adds no empty entry between the "|" signs.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Each row of a list as its adapter draws it. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, independent of the rows on
            // screen.
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
