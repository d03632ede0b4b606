/*
 * Each test gets a fresh Game activity under Robolectric. Time passes only when frames() idles the
 * main looper, so every helper that expects a visible effect idles afterwards. Touches go through
 * dispatchTouchEvent, with game coordinates scaled to the view size. Screen contents are checked
 * through the stub renderer's drawList, which holds only the latest frame's calls.
 */
package com.game.BMX_Boy.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.BMX_Boy.core.Game;
import com.rabbit.gbd.Engine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the game as a player does and drives it with frames, taps and the back key. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
    protected ActivityController<Game> activity;
    protected Game game;
    protected GameController controller;

    @Before
    public void start()
    {
        // setup() runs create, start and resume, so the game is on screen before any test step.
        activity = Robolectric.buildActivity(Game.class).setup();
        game = activity.get();
        controller = game.gameController;
        // This first idle lets frames draw, so drawList is filled before the first assertion.
        frames(0.1f);
    }

    protected void frames(float seconds)
    {
        // The cast truncates: 0.016f becomes 16 ms and 0.04f becomes 40 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Touches down and up at game coordinates. */
    protected void touch(int x, int y)
    {
        // The 534 x 320 game space is scaled to the view; with a view 1068 wide, game x 267
        // becomes screen x 534.
        float sx = x * Engine.graphics.getWidth() / 534f, sy = y * Engine.graphics.getHeight() / 320f;
        long now = SystemClock.uptimeMillis();
        // Down and up are dispatched back to back with no frame between them, so both sit in
        // TouchState's queue and the next update() sees them as one tap with no move.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
    }

    protected void tap(int x, int y)
    {
        touch(x, y);
        frames(0.04f);
    }

    protected void back()
    {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(0.04f);
    }

    /**
     * This counts only the latest frame, because nextFrame() clears drawList.
     */
    protected int drawn(int id)
    {
        int count = 0;
        for (float[] d : Engine.graphics.drawList)
            if (d[0] == id) count++;
        return count;
    }

    /** Opens a level as the level menu does, and taps past its cards to start the run. */
    protected void enter(int level)
    {
        game.setScreen(controller);
        controller.enterLevel(level);
        frames(0.6f);
        // Level 0 shows the tutorial card over the intro, so the first tap closes the card and the
        // second closes the intro and starts the run.
        if (controller.tutorial.active) tap(200, 200);
        tap(200, 200);
    }

    /** Rides until the results screen opens, tapping when an obstacle is jumpAt px ahead (0: never). */
    protected void ride(int jumpAt)
    {
        // The 5000-frame cap is about 80 s of game time at 16 ms a frame, so a run that never
        // reaches the results screen stops instead of hanging.
        for (int i = 0; i < 5000 && !controller.resultScreen.active; i++)
        {
            for (int obstacle : controller.renderer.obstacles)
            {
                float ahead = obstacle - controller.scroller.x;
                // This is a 4 px window ending at jumpAt: with jumpAt 80, an obstacle at 200 and
                // the scroller at 120 gives ahead 80, and the tap is sent at the corner (10, 10).
                if (ahead > jumpAt - 4 && ahead <= jumpAt) touch(10, 10);
            }
            frames(0.016f);
        }
    }

    protected void play(int level, int jumpAt)
    {
        enter(level);
        ride(jumpAt);
    }
}
