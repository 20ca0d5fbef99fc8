package com.gallerel;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.gallerel.stubs.SchoolServer;
import com.gallerel.stubs.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Base of the tests: a fresh school-server stand-in for each test, a signed-in user, and a way to
 * wait for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;
    private static SchoolServer current;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the storage root it saw first, and each test has its own: it looks again
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = current = SchoolServer.start();
    }

    @After
    public void stopServer() {
        // runs what the last clicks left on the looper, e.g. ButterKnife turning its shared click gate back on
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    protected void signIn(String login) {
        SignIn.as(RuntimeEnvironment.getApplication(), server, login);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        awaitReplies();
        return activity;
    }

    /**
     * Opens the screen and leaves it while its calls to the given paths are still on their way;
     * the server then drops them, so their failures come back to a screen that is gone.
     */
    protected <T extends Activity> void leaveBeforeReplies(Class<T> type, Intent intent, String... paths) {
        CountDownLatch left = new CountDownLatch(1);
        for (String path : paths) {
            server.on(path, (body, user) -> {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                throw new IllegalStateException("dropped");
            });
        }
        Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
        left.countDown();
        awaitReplies();
    }

    /**
     * Runs the main looper until the server's replies have been delivered: until no call is on its
     * way (OkHttp names its thread after the call it runs) or in the server's hands, and, when no
     * call reached the server, for at least 300 ms (a download starts on a background task).
     */
    protected static void awaitReplies() {
        long start = System.nanoTime();
        int served = current.served();
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() - start < 5_000_000_000L) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            boolean waiting = current.busy() || (current.served() == served && System.nanoTime() - start < 300_000_000L);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                waiting |= thread.getName().startsWith("OkHttp http");
            }
            quiet = waiting ? 0 : quiet + 1;
        }
        ShadowLooper.idleMainLooper();
    }
}
