/*
 * Each test starts a fresh MockWebServer, sets the enjoyread.host system property to its /HappyGo/
 * root, and shuts the server down afterwards. A dispatcher records every request and answers with
 * the body that answer set for the exact path, or with status 500 when none is set. Helpers store
 * and read the user id through SPUtils, read the latest toast, follow started intents, read texts,
 * simulate a pull and build article JSON.
 */
package com.android.enjoyread;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.enjoyread.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * MockWebServer as the backend: answers are set by path (after /HappyGo/, query included), and
 * every request is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher runs on the server's thread while tests read this list, so both
                // sides lock it.
                synchronized (requests) {
                    requests.add(request);
                }
                // The key is the path with the /HappyGo/ prefix removed and any query kept:
                // /HappyGo/user/userInfo/7 looks up user/userInfo/7.
                String body = answers.get(request.getPath().substring("/HappyGo/".length()));
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Set after start, because the URL includes the port the server picks when it starts.
        System.setProperty("enjoyread.host", server.url("/HappyGo/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Answers may be set or replaced in the middle of a test; the map is concurrent because the
     * dispatcher reads it on another thread.
     */
    protected void answer(String path, String body) {
        answers.put(path, body);
    }

    /** The requests so far whose path, after /HappyGo/, starts with the given one. */
    protected List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                // This is a prefix match: requests("user") matches both user/login? and
                // user/register?, so an empty result means no user request was sent at all.
                if (r.getPath().startsWith("/HappyGo/" + path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds. */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms, running pending main-looper tasks on each pass, and fails after 5
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Gives a request that should not be sent the time to arrive. */
    protected static void quiet() throws InterruptedException {
        // A real sleep lets network threads deliver, then the looper's clock is moved ahead so
        // posted callbacks run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected static void login(int userId) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    /**
     * Read with an Integer default, so a missing id reads as 0.
     */
    protected static Object storedUser() {
        return SPUtils.get(RuntimeEnvironment.getApplication(), "userId", 0);
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Prefers a view tagged msg inside a custom toast view and falls back to the plain toast
        // text.
        View msg = toast == null || toast.getView() == null ? null : toast.getView().findViewWithTag("msg");
        return msg != null ? ((TextView) msg).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger pulled down over a view by dy pixels, then lifted. */
    protected static void pull(View view, int dy) {
        long t = System.currentTimeMillis();
        // The first move repeats the down point, the next ones travel 5 and 30 px, and the last
        // reaches 100 + dy, where the finger lifts.
        int[] ys = {100, 105, 130, 100 + dy};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[3], 0));
    }

    /** A JSON array of articles with ids from, from + 1, ...: title "T<id>", source "S<id>". */
    protected static String articles(int from, int count) {
        StringBuilder sb = new StringBuilder("[");
        // Example: articles(3, 2) gives ids 3 and 4 with titles T3 and T4, sources S3 and S4, and
        // the same createTime.
        for (int id = from; id < from + count; id++) {
            sb.append(id == from ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"title\":\"T").append(id).append("\",\"content\":\"C").append(id)
                    .append("\",\"contentPic\":\"\",\"articleSource\":\"S").append(id)
                    .append("\",\"shareUrl\":\"http://share/").append(id)
                    .append("\",\"createTime\":1483264800000}");
        }
        return sb.append("]").toString();
    }
}
