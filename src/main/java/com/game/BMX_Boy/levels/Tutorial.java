/*
 * Draws the instruction card while active and closes it on the first frame that has a touch-down;
 * once it is closed, the jump hint is drawn instead, but only while hints are on and the game's
 * renderer is running.
 */
package com.game.BMX_Boy.levels;

import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;

/** The instruction card that a tap closes, and the jump hint during play. */
public class Tutorial
{
    final GameController game;
    public boolean active;
    boolean hints;

    public Tutorial(GameController pGame)
    {
        game = pGame;
    }

    public void start()
    {
        active = true;
    }

    public void stop()
    {
        active = false;
    }

    public void showHints()
    {
        hints = true;
    }

    public void hideHints()
    {
        hints = false;
    }

    public void update(float dt)
    {
        if (!active) return;
        // This drains TouchState's queue, so any further TouchState.update() in the same frame
        // finds no events; getDown(0) then gives 0 when a down arrived and -1 otherwise.
        TouchState.update();
        if (TouchState.getDown(0) != -1) active = false;
    }

    public void draw()
    {
        if (active) Engine.graphics.drawImage(709, 97, 100, 6);
        else if (hints && game.renderer.isRunning()) Engine.graphics.drawImage(710, 227, 120, 6);
    }
}
