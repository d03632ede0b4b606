/*
 * update draws the run's score, three star slots and a level-world label every frame, all shifted
 * down by offset. onBack opens the pause menu.
 */
package com.game.BMX_Boy.levels;

import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.game.NumberDraw;
import com.rabbit.gbd.Engine;

/** Score, stars and level during a run, drawn offset down by the banner. */
public class Hud
{
    static final int[] starOffIds = { 612, 611, 613 };

    final GameController game;
    int level;
    int offset;

    public Hud(GameController pGame)
    {
        game = pGame;
    }

    public void reset()
    {
        offset = 0;
    }

    public void setLevel(int pLevel)
    {
        level = pLevel;
    }

    public void setOffset(int y)
    {
        offset = y;
    }

    public void update(float dt)
    {
        // The score uses six digits, ending at x 90.
        NumberDraw.draw(ResultScreen.digitIds, game.scroller.score, 90, offset + 8, 14, 6, 3, 0);
        for (int i = 0; i < 3; i++)
            Engine.graphics.drawImage(game.renderer.starTaken[i] ? Icons.frames[i] : starOffIds[i], 200 + i * 40, offset + 4, 3);
        // For example, level 47 draws 18, then the separator, then world 2.
        NumberDraw.draw(ResultScreen.digitIds, level % 30 + 1, 490, offset + 8, 12, 2, 3, 0);
        Engine.graphics.drawImage(620, 504, offset + 8, 3);
        NumberDraw.draw(ResultScreen.digitIds, level / 30 + 1, 516, offset + 8, 12, 1, 3, 0);
    }

    /** Opens the pause menu while a run goes. */
    public void onBack()
    {
        // Back does nothing while the run is stopped, for example during the intro card or after
        // end.
        if (!game.renderer.isRunning()) return;
        game.renderer.pause();
        game.pauseMenu.visible = true;
    }
}
