/*
 * Game passes each screen its scaled touches, one update per frame in seconds, and resume calls.
 */
package com.game.BMX_Boy.core;

import android.view.MotionEvent;

/** A screen the Game runs: it gets the touches and one update a frame. */
public interface GameScreen
{
    boolean onTouch(MotionEvent event);

    void update(float dt);

    void onResume();
}
