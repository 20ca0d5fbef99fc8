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

/**
 * Base of the tests: a fresh school-server stand-in for each test, a signed-in user, and a way to
 * wait for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the storage root it saw first, and each test has its own: it looks again
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = SchoolServer.start();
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

    /** Runs the main looper until the server's replies have been delivered. */
    protected static void awaitReplies() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
