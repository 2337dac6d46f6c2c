/*
 * Runs AsyncDataLoader and AsyncBitmapLoader against a JDK HttpServer on a free loopback port,
 * started fresh for each test. Server handlers record each request's method, body and Cookie
 * header in thread-safe lists, and two counters track how many slow requests overlap. The data
 * tests check that every HTTP method reaches the server with its body, and that failures come back
 * as an Errors text. They also check that a Website cookie from a response is kept in CookieHelper
 * and sent on later requests, and that requests beyond the connection limit still finish. The
 * bitmap tests check that the decoded image reaches the callback with its view, and that a failed
 * load calls nothing.
 */
package myandroid.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velnovo.app.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import myandroid.library.loader.AsyncBitmapLoader;
import myandroid.library.loader.AsyncDataLoader;
import myandroid.library.loader.ConnectionManager;
import myandroid.library.loader.Enum;
import myandroid.library.util.CookieHelper;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP data and bitmap loaders against a server on 127.0.0.1 that each test starts. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /** What the server saw: "METHOD body" and the Cookie header (null when absent). */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Filled in the same order as requests; a missing header is stored as null.
     */
    private final List<String> cookies = new CopyOnWriteArrayList<String>();
    /**
     * running counts /slow handlers inside their sleep, and maxRunning keeps the highest count
     * seen, which shows how many requests the loader had in flight at once.
     */
    private final AtomicInteger running = new AtomicInteger();
    private final AtomicInteger maxRunning = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;
    private String base;
    /**
     * A 3 by 2 red PNG built in setUp and served by /png.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        // Clears the shared cookie so a cookie from an earlier test cannot reach this one's
        // server.
        CookieHelper.setHttpCookie("");
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();

        // Port 0 picks a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = read(exchange.getRequestBody());
            requests.add(exchange.getRequestMethod() + " " + body);
            // getFirst returns null when no Cookie header was sent.
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            reply(exchange, ("got " + exchange.getRequestMethod() + " " + body).getBytes("UTF-8"));
        });
        server.createContext("/login", exchange -> {
            // Two cookies are set; the cookie test shows only Website is kept.
            exchange.getResponseHeaders().add("Set-Cookie", "Website=abc; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "Other=1; Path=/");
            reply(exchange, "ok".getBytes("UTF-8"));
        });
        server.createContext("/slow", exchange -> {
            // Increments before the sleep and decrements after it, so overlapping requests raise
            // the count; three handlers asleep together make maxRunning 3.
            int now = running.incrementAndGet();
            maxRunning.accumulateAndGet(now, Math::max);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            running.decrementAndGet();
            reply(exchange, "slow".getBytes("UTF-8"));
        });
        server.createContext("/png", exchange -> reply(exchange, png));
        server.createContext("/missing", exchange -> {
            // The declared length of 3 matches the three bytes of "404" written next.
            exchange.sendResponseHeaders(404, 3);
            exchange.getResponseBody().write("404".getBytes("UTF-8"));
            exchange.close();
        });
        // A cached pool lets the server serve any number of requests at once, so any limit seen on
        // /slow comes from the loader.
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, then interrupts handler threads such as those asleep in /slow.
        server.stop(0);
        executor.shutdownNow();
        CookieHelper.setHttpCookie("");
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, byte[] body) throws java.io.IOException {
        // The exact length is sent before the body, so the client knows where the body ends.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs one request through AsyncDataLoader and returns what dataLoad got, checking it ran on this (main) thread. */
    private String load(String url, Enum.HttpMethod method, String body) throws Exception {
        // One-element arrays let the callback lambda store its result and the thread it ran on.
        final String[] result = new String[1];
        final Thread[] thread = new Thread[1];
        AsyncDataLoader.DataCallBack callBack = data -> {
            thread[0] = Thread.currentThread();
            result[0] = data;
        };
        // A null body sends no entity, as for GET and DELETE here.
        StringEntity entity = body == null ? null : new StringEntity(body);
        AsyncDataLoader loader = new AsyncDataLoader();
        // GET and POST use their shortcut methods; the other verbs go through loadData.
        if (method == Enum.HttpMethod.get) {
            loader.getData(url, callBack);
        } else if (method == Enum.HttpMethod.post) {
            loader.postData(url, entity, callBack);
        } else {
            loader.loadData(url, method, entity, callBack);
        }
        // Polls until the callback stores a value; the assertion after it shows the callback ran
        // on this thread, not on a worker.
        TestSupport.waitFor(() -> result[0] != null);
        assertSame(Thread.currentThread(), thread[0]);
        return result[0];
    }

    private static int closedPort() throws Exception {
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so a
        // connection there is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void eachMethodReachesServerWithBodyAndReplyComesBack() throws Exception {
        assertEquals("got GET ", load(base + "/echo", Enum.HttpMethod.get, null));
        assertEquals("got POST a=1", load(base + "/echo", Enum.HttpMethod.post, "a=1"));
        assertEquals("got PUT b=2", load(base + "/echo", Enum.HttpMethod.put, "b=2"));
        assertEquals("got DELETE ", load(base + "/echo", Enum.HttpMethod.delete, null));
        // The server saw each verb with its body, in order, and no cookie, since setUp cleared it.
        assertEquals("[GET , POST a=1, PUT b=2, DELETE ]", requests.toString());
        assertEquals("[null, null, null, null]", cookies.toString());
    }

    @Test
    public void failedRequestGivesErrorsText() throws Exception {
        String data = load("http://127.0.0.1:" + closedPort() + "/echo", Enum.HttpMethod.get, null);
        // A refused connection yields an Errors text that starts with a fixed message; a 404 also
        // ends in an Errors text.
        assertTrue(data, data.startsWith("{'Errors':'当前网络不可用"));
        data = load(base + "/missing", Enum.HttpMethod.get, null);
        assertTrue(data, data.startsWith("{'Errors':"));
    }

    @Test
    public void websiteCookieIsKeptAndSentExceptOnDelete() throws Exception {
        load(base + "/login", Enum.HttpMethod.get, null);
        String kept = CookieHelper.getHttpCookie();
        // Of the two Set-Cookie headers, only the Website cookie is kept.
        assertTrue(kept, kept.startsWith("Website=abc"));
        assertFalse(kept, kept.contains("Other"));

        load(base + "/echo", Enum.HttpMethod.get, null);
        load(base + "/echo", Enum.HttpMethod.post, "p");
        load(base + "/echo", Enum.HttpMethod.put, "u");
        load(base + "/echo", Enum.HttpMethod.delete, null);
        assertEquals(kept, cookies.get(0));
        assertEquals(kept, cookies.get(1));
        assertEquals(kept, cookies.get(2));
        // DELETE is sent without the cookie.
        assertNull(cookies.get(3));
        // another host does not get it
        load(base.replace("127.0.0.1", "localhost") + "/echo", Enum.HttpMethod.get, null);
        // localhost reaches the same server under another host name and gets no cookie; remove
        // drops that entry so the next request is recorded at index 4 again.
        assertNull(cookies.remove(4));
        // A reply without the cookie keeps it; setting it by hand replaces or clears it.
        assertEquals(kept, CookieHelper.getHttpCookie());
        CookieHelper.setHttpCookie("Website=manual");
        load(base + "/echo", Enum.HttpMethod.get, null);
        CookieHelper.setHttpCookie("");
        load(base + "/echo", Enum.HttpMethod.get, null);
        assertEquals("Website=manual", cookies.get(4));
        // An empty cookie means no Cookie header is sent.
        assertNull(cookies.get(5));
    }

    @Test
    public void moreRequestsThanMaxConnectionsAllComplete() {
        // Three more requests than the limit, so some must wait for a connection to free up.
        final int count = ConnectionManager.MAX_CONNECTIONS + 3;
        final List<String> results = new CopyOnWriteArrayList<String>();
        AsyncDataLoader loader = new AsyncDataLoader();
        for (int i = 0; i < count; i++) {
            loader.getData(base + "/slow", results::add);
        }
        TestSupport.waitFor(() -> results.size() == count);
        for (String result : results) assertEquals("slow", result);
        // A peak at or under the limit shows the cap holds; a peak above 1 shows that requests do
        // run in parallel.
        assertTrue("ran at once: " + maxRunning, maxRunning.get() <= ConnectionManager.MAX_CONNECTIONS);
        assertTrue("ran at once: " + maxRunning, maxRunning.get() > 1);
    }

    @Test
    public void bitmapLoaderHandsDecodedBitmapAndViewToCallback() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final Object[] got = new Object[2];
        // The callback receives the same view passed in, together with the decoded bitmap.
        new AsyncBitmapLoader().loadBitmap(view, base + "/png", (imageView, bitmap) -> {
            got[0] = imageView;
            got[1] = bitmap;
        });
        TestSupport.waitFor(() -> got[0] != null);
        assertSame(view, got[0]);
        Bitmap bitmap = (Bitmap) got[1];
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // Size and pixel colour show that the PNG was decoded unchanged.
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
    }

    @Test
    public void failedBitmapLoadCallsNothing() throws Exception {
        final boolean[] called = new boolean[1];
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        // Autoflush makes the printed stack trace visible to the poll below as soon as it is
        // written.
        System.setErr(new PrintStream(err, true));
        try {
            new AsyncBitmapLoader().loadBitmap(new ImageView(RuntimeEnvironment.getApplication()),
                    "http://127.0.0.1:" + closedPort() + "/png", (imageView, bitmap) -> called[0] = true);
            // The error branch prints the stack trace on the main thread: wait for that.
            TestSupport.waitFor(() -> err.toString().contains("refused"));
        } finally {
            System.setErr(oldErr);
        }
        // The callback never ran, since the download failed.
        assertFalse(called[0]);
    }
}
