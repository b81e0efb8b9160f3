package com.evrofen.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs one real LWJGL3 application (a hidden 540x960 window, under xvfb-run where there is no
 * display) for the whole test JVM. Tests hand code to its render thread, install a listener whose
 * frames then run for real, and click actors through their stage's input.
 */
public final class GameTestSupport {
    /**
     * When this is null, frames still run but reach no listener.
     */
    private static volatile ApplicationListener listener;
    private static volatile boolean started;

    private GameTestSupport() {
    }

    public interface GlTask {
        void run() throws Exception;
    }

    /**
     * Synchronized, so concurrent first calls start only one application.
     */
    private static synchronized void ensureApp() {
        if (started) {
            return;
        }
        // Released in create, once the application and Gdx.app exist.
        CountDownLatch ready = new CountDownLatch(1);
        // The Lwjgl3Application constructor runs the main loop and does not return until the app
        // exits, so it needs its own thread.
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            // Stage points in the tests (x 270 is half of 540) assume this size.
            config.setWindowedMode(540, 960);
            config.setInitialVisible(false);
            config.disableAudio(true);
            config.setForegroundFPS(60);
            // This outer listener lives for the whole JVM. Tests swap only the inner listener.
            new Lwjgl3Application(new ApplicationListener() {
                public void create() {
                    ready.countDown();
                }

                public void resize(int width, int height) {
                    if (listener != null) listener.resize(width, height);
                }

                public void render() {
                    if (listener != null) listener.render();
                }

                public void pause() {
                }

                public void resume() {
                }

                public void dispose() {
                }
            }, config);
        }, "gdx-test");
        // A daemon thread, so the JVM can end when the tests do while the window is still open.
        thread.setDaemon(true);
        thread.start();
        try {
            if (!ready.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the test window did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Set only after create has run. A timed-out start leaves it false, so the next call tries
        // again.
        started = true;
    }

    /** Runs the task on the render thread and waits for it; its failure fails the caller. */
    public static void run(GlTask task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    public static <T> T call(Callable<T> task) {
        ensureApp();
        // The arrays carry the result out of the lambda. countDown before await makes their writes
        // visible to this thread.
        Object[] result = new Object[1];
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                // In finally, so a failing task still releases the caller.
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the render thread did not run the task");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Unchecked exceptions and errors are rethrown as they are, so an assertion that fails on
        // the render thread fails the test as itself. Checked exceptions are wrapped.
        if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw new AssertionError(failure[0]);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Makes the listener the running application: it is created and sized, then rendered each frame. */
    public static void start(ApplicationListener app) {
        run(() -> {
            // Cleared first, so if create throws, the old listener is not rendered again.
            listener = null;
            app.create();
            // Sized before the first render, as the real lifecycle does.
            app.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // Set last, so render reaches only a fully created app.
            listener = app;
        });
    }

    /** Stops rendering the current listener. */
    public static void stop() {
        run(() -> listener = null);
    }

    /** Lets frames run until the condition, checked on the render thread, holds. */
    public static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each check runs on the render thread, between frames, so it sees settled state.
            if (call(condition::getAsBoolean)) {
                return;
            }
            try {
                // The pause lets frames run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the given time of frames pass. */
    public static void frames(long millis) {
        ensureApp();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Returns only after the render thread has reached its next runnable point.
        run(() -> { });
    }

    /** Touches the actor's centre down and up through its stage, as a player's tap does. Render thread only. */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        if (stage == null) {
            throw new AssertionError("actor is not on a stage: " + actor);
        }
        // The centre in stage coordinates (y up) is converted to screen coordinates (y down),
        // which touchDown takes.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(p);
        // Pointer 0, button 0.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** Deletes the save file, its temp file and the settings file in the working directory. */
    public static void deleteSaves() {
        run(() -> Gdx.files.local(".s").deleteDirectory());
    }

    /** The first actor under root (root itself left out) with a listener that matches, or null. */
    public static Actor find(Group root, Predicate<EventListener> match) {
        // Depth first: an actor's own listeners are tested before its children, so child order
        // decides which of several matches is found.
        for (Actor actor : root.getChildren()) {
            for (EventListener listener : actor.getListeners()) {
                if (match.test(listener)) return actor;
            }
            Actor found = actor instanceof Group ? find((Group) actor, match) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The first actor under root with a listener of the class, or null. */
    public static Actor withListener(Group root, Class<?> type) {
        return find(root, type::isInstance);
    }

    /** Whether a label under root shows exactly the text. */
    public static boolean shows(Group root, String text) {
        for (Actor actor : root.getChildren()) {
            // Exact equality; a label that merely contains the text does not count.
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
            if (actor instanceof Group && shows((Group) actor, text)) return true;
        }
        return false;
    }
}
