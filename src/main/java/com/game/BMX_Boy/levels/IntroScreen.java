/*
 * Shows the level card while active. update starts the run on any press and clears active.
 */
package com.game.BMX_Boy.levels;

import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.game.NumberDraw;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;

/** The level card before a run; a tap hides it and starts the run. */
public class IntroScreen
{
    final GameController game;
    public boolean active;

    public IntroScreen(GameController pGame)
    {
        game = pGame;
    }

    public void update(float dt)
    {
        // A press starts the run, not a release.
        TouchState.update();
        if (TouchState.getDown(0) != -1)
        {
            active = false;
            game.renderer.start();
        }
    }

    public void draw()
    {
        if (!active) return;
        Engine.graphics.drawImage(603, 120, 44, 4);
        Engine.graphics.drawImage(707, 200, 90, 5);
        // The card reads the shared NumberDraw.level, not the Renderer's level. A value of 47
        // shows 18 and world 2.
        NumberDraw.draw(ResultScreen.digitIds, NumberDraw.level % 30 + 1, 300, 96, 12, 2, 5, 0);
        Engine.graphics.drawImage(620, 314, 96, 5);
        NumberDraw.draw(ResultScreen.digitIds, NumberDraw.level / 30 + 1, 326, 96, 12, 1, 5, 0);
        Engine.graphics.drawImage(708, 203, 180, 5);
    }
}
