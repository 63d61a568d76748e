package com.selmetix.hnsb.myxz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Starts the game-server stand-in on a free loopback port, points the SDK at it and opens the
 * game's MainActivity. Each test class runs in its own JVM (surefire reuseForks=false), so the
 * SDK's static state starts fresh; tests of one class run in order on the same statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity game;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start(0);
        System.setProperty("lorlator.server", server.getBaseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (work on other threads answers there). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        game.findViewById(id).performClick();
    }

    /** Presses the game's init button and waits for the framework's answer. */
    protected String initSdk() {
        click(R.id.initbt);
        waitFor(() -> !text(R.id.info).isEmpty());
        return text(R.id.info);
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getName() + " but got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses login (after init) and opens the login screen that the SDK starts. */
    protected com.lorlator.activity.YyLoginActivity openLogin() {
        click(R.id.loginbt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return next(game, com.lorlator.activity.YyLoginActivity.class);
    }
}
