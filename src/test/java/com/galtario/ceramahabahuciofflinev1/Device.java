package com.galtario.ceramahabahuciofflinev1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Does the host's part for the tests and the start: providers, the data server, the main looper. */
public final class Device {
    /**
     * Each provider's authority is this package plus the library's own suffix.
     */
    public static final String PACKAGE = "com.galtario.ceramahabahuciofflinev1";

    private Device() {
    }

    /** The providers a device creates before the app's code runs. */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, PACKAGE + ".lifecycle-process");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, PACKAGE + ".firebaseinitprovider");
    }

    /** Serves stubs/firebase on the port of the firebase_database_url setting, as the README does. */
    public static HttpServer serveData(String... missing) throws Exception {
        HttpServer server = dataServer(missing);
        server.start();
        return server;
    }

    /** The data server bound but not started: requests wait until it starts. Missing paths answer 404. */
    public static HttpServer dataServer(String... missing) throws Exception {
        // Port 8089 is fixed, so only one server can be bound at a time; a test that does not stop
        // its server makes the next bind fail.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request path is resolved under stubs/firebase; for example, /lecture1.mp3 reads
            // stubs/firebase/lecture1.mp3.
            File file = new File("stubs/firebase", path);
            // A path listed in missing answers 404 even when its file exists, so a test can stage
            // a file that cannot be found.
            boolean found = file.isFile() && !Arrays.asList(missing).contains(path);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            // The body length is sent up front, so the response is not chunked.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            // Closing completes the exchange; without it, the client would keep waiting.
            exchange.close();
        });
        return server;
    }

    /** Runs the main looper, letting background work finish, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 600 rounds of 50 ms of looper time plus a 10 ms real sleep each, so the looper
        // advances 30 seconds within about 6 seconds of wall time, and the real sleep lets
        // background threads make progress.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more, so the result reflects the state after the last round.
        return condition.getAsBoolean();
    }

    public static void idle(long millis) {
        // Advances the looper clock and runs the tasks posted up to millis ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so the same start is never
        // followed twice; returns null when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        // setup runs the full create, start and resume cycle, as a launch would.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
