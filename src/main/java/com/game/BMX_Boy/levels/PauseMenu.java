/*
 * Draws the pause panel and its two buttons while visible, and handles their input in update.
 * Picking either button hides the panel.
 */
package com.game.BMX_Boy.levels;

import android.view.KeyEvent;

import com.game.BMX_Boy.core.Button;
import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.system.input.TouchInput;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;

/** Resume goes on with the run, as does the back key; Menu goes to the level list. */
public class PauseMenu
{
    final GameController game;
    public boolean visible;
    final Button resume = new Button();
    final Button menu = new Button();

    public PauseMenu(GameController pGame)
    {
        game = pGame;
        resume.layer = 5;
        resume.setImages(706, 634, 706, 0);
        resume.setBounds(203, 110, 128, 40, 0, 0);
        menu.layer = 5;
        menu.setImages(632, 634, 632, 0);
        menu.setBounds(203, 170, 128, 40, 0, 0);
    }

    public void update(float dt)
    {
        TouchInput.update();
        TouchState.update();
        // Only releases act. A press on its own changes nothing.
        boolean up = TouchState.getUp(0) != -1;
        // Menu is tested first. Its route leaves the renderer paused and opens the level list of
        // the current level's world.
        if (up && menu.hitTest(TouchState.getUpX(0), TouchState.getUpY(0), 0, 0))
        {
            visible = false;
            game.host.levelMenu.setup(1, game.currentLevel);
            game.host.setScreen(game.host.levelMenu);
        }
        else if (TouchInput.getKeyCode() == KeyEvent.KEYCODE_BACK || up && resume.hitTest(TouchState.getUpX(0), TouchState.getUpY(0), 0, 0))
        {
            visible = false;
            // start sets running again and gives the rider its speed back.
            game.renderer.start();
        }
    }

    public void draw()
    {
        if (!visible) return;
        Engine.graphics.drawImage(603, 120, 44, 4);
        Engine.graphics.drawImage(714, 227, 60, 5);
        resume.draw();
        menu.draw();
    }
}
