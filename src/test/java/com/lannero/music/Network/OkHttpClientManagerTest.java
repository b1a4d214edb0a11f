/*
 * Tests the app's HTTP helper against a small local server on the loopback address. Status 0 makes
 * the server keep requests open with no answer, so they stay in flight while a test cancels by
 * tag, replaces requests, or times a cancel. Any other status makes the server answer at once,
 * which lets tests read the headers that were sent or see how an error page is handled.
 * callsTagged counts the client's queued and running calls per tag by reading its dispatcher.
 */
package com.lannero.music.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannero.music.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    /**
     * When a screen asks again under the same tag (the older request is cancelled by the newer),
     * leaving the screen still stops the newer request: the older one's end does not drop it.
     */
    @Test
    public void cancelByTagReachesTheNewerGsonRequestAfterTheOlderOneEnded() throws Exception {
        // Status 0 keeps /old in flight, because the server never answers it.
        try (Server server = new Server(0)) {
            OkHttpClientManager.gsonDFGetRequest(server.url("/old"), "albums", new NoGson());
            // Waits until the older request has reached the server, so it is still running when
            // the newer one is made.
            server.nextHead();
            Call newer = OkHttpClientManager.gsonDFGetRequest(server.url("/new"), "albums", new NoGson());
            // One call left under the tag means the older one has ended and only the newer
            // remains.
            TestApi.waitFor(() -> callsTagged("albums") == 1);
            OkHttpClientManager.cancel("albums");
            assertTrue("cancel(tag) did not stop the newer request", newer.isCanceled());
        }
    }

    /** A string request replaced by a newer one under its tag shows the user no error. */
    @Test
    public void aSupersededStringRequestReportsNoError() throws Exception {
        // Filled only by the superseded request's onError; after the looper has been run, any
        // error it reported would be here.
        List<Integer> errors = new ArrayList<>();
        try (Server server = new Server(0)) {
            OkHttpClientManager.stringGetRequest(server.url("/old"), "search", new NoString() {
                @Override
                public void onError(Call call, Exception e, int code) {
                    errors.add(code);
                }
            });
            server.nextHead();
            OkHttpClientManager.stringGetRequest(server.url("/new"), "search", new NoString());
            TestApi.waitFor(() -> callsTagged("search") == 1);
            // Runs callbacks already posted to the main looper, so a late onError reaches the list
            // before the assert.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("the superseded request reported onError", Collections.emptyList(), errors);
            // Cancels the newer request, which is still hanging, so it does not outlive the test.
            OkHttpClientManager.cancel("search");
        }
    }

    /** The API server receives the app's channel header once, not twice. */
    @Test
    public void theChannelHeaderIsSentOnce() throws Exception {
        // Any answering status works here: only the request head matters, and 404 lets the request
        // end at once.
        try (Server server = new Server(404)) {
            OkHttpClientManager.stringDFGetRequest(server.url("/list"), "channel", new NoString());
            List<String> channel = new ArrayList<>();
            // Splits the recorded head into lines and keeps those whose header name is channel,
            // matched without regard to case, so a duplicate sent in another case would still be
            // counted.
            for (String line : server.nextHead().split("\r?\n")) {
                if (line.toLowerCase().startsWith("channel:")) channel.add(line);
            }
            assertEquals(Collections.singletonList("channel: new_android"), channel);
        }
    }

    /** A download whose address answers 404 is reported as an error 404, not saved as the file. */
    @Test
    public void aDownloadAnswered404GoesToOnErrorWithItsCode() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        AtomicReference<File> saved = new AtomicReference<>();
        try (Server server = new Server(404)) {
            // The server answers 404 with the five-byte body error, which must not end up saved as
            // the file.
            OkHttpClientManager.downloadFile(server.url("/cover.jpg"), "covers", "cover.jpg", 0,
                    new OkHttpClientManager.FileCallBack() {
                        @Override
                        public void onResponse(File file) {
                            saved.set(file);
                            done.countDown();
                        }

                        @Override
                        public void inProgress(float process) {
                        }

                        @Override
                        public void onError(Call call, Exception e, int c) {
                            code.set(c);
                            done.countDown();
                        }
                    });
            // The latch is counted down by either callback; waiting at most 10 s turns a silent
            // download into a test failure rather than a hang.
            assertTrue("the download reported nothing in 10 s", done.await(10, TimeUnit.SECONDS));
            assertNull("the error page was saved as the download", saved.get());
            assertEquals(404, code.get());
        }
    }

    /** While a blocking request waits for a slow server, cancelling another screen's requests does not wait for it. */
    @Test
    public void cancelDoesNotWaitForABlockingRequest() throws Exception {
        Thread blocking;
        try (Server server = new Server(0)) {
            // The blocking call runs on its own thread because it waits for a server that never
            // answers.
            blocking = new Thread(() -> OkHttpClientManager.httpGetWithTag(server.url("/slow"), "slow"));
            blocking.start();
            // Ensures the blocking request is already waiting on the server before cancel is
            // timed.
            server.nextHead();
            long start = System.nanoTime();
            OkHttpClientManager.cancel("other");
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            // A cancel that had to wait for the blocked request would take until the request
            // ended; 2000 ms is the allowed limit.
            assertTrue("cancel waited " + ms + " ms for the blocking request", ms < 2000);
        }
        // Closing the server closes its client sockets, which ends the blocking read; join then
        // waits up to 10 s for the thread.
        blocking.join(10000);
    }

    /** Calls of the app's client under this tag that are queued or running. */
    private static long callsTagged(Object tag) {
        // Running and queued calls are both counted, so a request still waiting for a dispatcher
        // slot under the tag is included.
        Dispatcher dispatcher = OkHttpClientManager.getInstance().getOkHttpClient().dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.runningCalls());
        calls.addAll(dispatcher.queuedCalls());
        // Matches the tag set on each request with equals.
        return calls.stream().filter(c -> tag.equals(c.request().tag())).count();
    }

    /**
     * Ignores both outcomes, for tests that only look at the call or at what the server receives.
     */
    private static class NoGson extends OkHttpClientManager.GsonResultCallback<String> {
        @Override
        public void onError(Call call, Exception e, int code) {
        }

        @Override
        public void onResponse(Call call, String response) {
        }
    }

    /**
     * The string counterpart of NoGson; aSupersededStringRequestReportsNoError overrides its
     * onError to record error codes.
     */
    private static class NoString extends OkHttpClientManager.StringResultCallBack {
        @Override
        public void onError(Call call, Exception e, int code) {
        }

        @Override
        public void onResponse(Call call, String string) {
        }
    }

    /**
     * A local HTTP server on a free port: it keeps the head of each request it gets and answers
     * with the given status, or (status 0) never answers, keeping the connection open until closed.
     */
    private static final class Server implements Closeable {
        /**
         * Port 0 makes the system pick a free port; the backlog is 50, and binding to loopback
         * keeps the server local.
         */
        private final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final BlockingQueue<String> heads = new LinkedBlockingQueue<>();
        /**
         * Kept so close can drop connections that were left open under status 0.
         */
        private final List<Socket> clients = new CopyOnWriteArrayList<>();

        Server(int status) throws IOException {
            // Serves one connection at a time: it reads a request head, then answers it or leaves
            // it open, then returns to accept.
            Thread accepting = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = listener.accept();
                        clients.add(client);
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                        StringBuilder head = new StringBuilder();
                        // Stops at the blank line that ends the head, or at end of stream; the
                        // request body is never read.
                        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                            head.append(line).append('\n');
                        }
                        heads.add(head.toString());
                        if (status != 0) {
                            // Content-Length 5 matches the five bytes of error, and Connection:
                            // close tells the client that no further requests follow on this
                            // socket.
                            client.getOutputStream().write(("HTTP/1.1 " + status + " Error\r\nContent-Length: 5\r\n"
                                    + "Connection: close\r\n\r\nerror").getBytes(StandardCharsets.ISO_8859_1));
                            client.close();
                        }
                    }
                } catch (IOException closed) {
                    // the server was closed
                }
            });
            // As a daemon, the thread cannot keep the test JVM alive if close is never reached.
            accepting.setDaemon(true);
            accepting.start();
        }

        String url(String path) {
            return "http://127.0.0.1:" + listener.getLocalPort() + path;
        }

        String nextHead() throws InterruptedException {
            // Returns heads in the order their connections were accepted, waiting up to 10 s for
            // each one.
            String head = heads.poll(10, TimeUnit.SECONDS);
            assertNotNull("the server got no request in 10 s", head);
            return head;
        }

        @Override
        public void close() throws IOException {
            // Closing the listener first stops new accepts; closing the clients then ends any
            // request left hanging.
            listener.close();
            for (Socket client : clients) client.close();
        }
    }
}
