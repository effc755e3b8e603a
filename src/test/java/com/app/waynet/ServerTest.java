/*
 * Base class for Robolectric tests that run against an AppServer. Before each test it starts one
 * on the DATA file and signs in as m1, and after each test it stops it. The helpers build an
 * activity or click a view and then call Start.settle. They also read the intent an activity
 * started and name the activity an intent resolves to.
 */
package com.app.waynet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.waynet.host.Start;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stub.server.AppServer;

/** Runs each test against the server stand-in on stubs/data.json, signed in as m1. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * The stubs.dir system property must be set for the test run.
     */
    protected static final String DATA = System.getProperty("stubs.dir") + "/data.json";
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = Start.startServer(DATA);
        Start.signIn(server, "m1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on the data as the change leaves it. */
    protected void restart(Consumer<JsonObject> change) throws Exception {
        // The data is read back from the DATA file, so any changes that requests made in the
        // running server's memory are not carried over.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        // The changed data goes to a temporary file, so DATA stays as it was for later tests.
        Path changed = Files.createTempFile("data", ".json");
        Files.write(changed, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = Start.startServer(changed.toString());
    }

    protected static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // setup() moves the activity through create, start and resume before Start.settle runs.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Start.settle();
        return activity;
    }

    protected static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Start.settle();
    }

    protected static Intent started(Activity activity) {
        // Takes the next started intent off Robolectric's queue, so a second call returns the one
        // after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that Android opens for the intent, as startActivity resolves it. */
    protected static String resolved(Intent intent) {
        // MATCH_DEFAULT_ONLY matches only filters with the DEFAULT category, which is what
        // startActivity requires.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }
}
