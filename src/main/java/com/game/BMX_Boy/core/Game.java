/*
 * Hosts the game as an Android activity and owns the frame loop. onCreate sets up the engine's
 * activity and graphics, loads saved progress, builds the controller and level menu, and makes the
 * menu the current screen. run posts itself on the main thread about every 16 ms; it measures the
 * frame, advances the graphics, updates the current screen and redraws. onPause stops the loop and
 * onResume restarts it. Touches are scaled into game space before the screen sees them, and keys
 * go to TouchInput.
 */
package com.game.BMX_Boy.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.levels.LevelMenu;
import com.game.BMX_Boy.system.input.TouchInput;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Graphics;

/** The activity: opens on the level menu and runs the frame loop of the current screen. */
public class Game extends Activity implements Runnable
{
    public boolean paused;
    public float frameTime; // this frame's seconds
    public LevelMenu levelMenu;
    public GameController gameController;

    GameScreen screen;
    long lastFrame;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Engine.activity and Engine.graphics are set before anything else is built, since the
        // shown classes reach graphics only through Engine.
        Engine.activity = this;
        Engine.graphics = new Graphics(this);
        setContentView(Engine.graphics);
        Progress.load(this);
        gameController = new GameController(this);
        levelMenu = new LevelMenu(this);
        levelMenu.setup(0, 0);
        // Android calls onResume after onCreate, and onResume passes to screen.onResume, so a
        // screen must be set here.
        setScreen(levelMenu);
    }

    public void setScreen(GameScreen pScreen)
    {
        screen = pScreen;
    }

    /** One frame: the transition advances, the screen updates, the view redraws. */
    @Override
    public void run()
    {
        long now = SystemClock.uptimeMillis();
        // The gap is capped at 100 ms. A 250 ms stall counts as 0.1 s, so the rider moves at most
        // 200 × 0.1 = 20 px in one step.
        frameTime = Math.min(now - lastFrame, 100) / 1000f;
        lastFrame = now;
        Engine.graphics.nextFrame(frameTime);
        screen.update(frameTime);
        Engine.graphics.invalidate();
        // Reposting at the end keeps exactly one callback pending, which onPause removes.
        handler.postDelayed(this, 16);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Screen pixels to the 534 x 320 game space.
        event.setLocation(event.getX() * 534 / Engine.graphics.getWidth(), event.getY() * 320 / Engine.graphics.getHeight());
        return screen.onTouch(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        TouchInput.onKeyDown(keyCode);
        // Back is always reported as handled, so it does not close the activity. Other keys get
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
        handler.removeCallbacks(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        paused = false;
        // Starting from now makes the first frame after a resume near zero instead of the whole
        // paused time.
        lastFrame = SystemClock.uptimeMillis();
        handler.post(this);
        screen.onResume();
    }
}
