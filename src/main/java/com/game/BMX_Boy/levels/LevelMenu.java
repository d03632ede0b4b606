/*
 * Runs the world and level selection screen. update draws and handles input in one pass. While the
 * bonus panel is active, it draws only the panel. Otherwise it lays out world or level tiles,
 * opens the ones LevelData.unlockedLevels allows, and acts on a release over an open tile. Picking
 * a world switches to mode 1, and picking a level hands the game to GameController.
 */
package com.game.BMX_Boy.levels;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.BMX_Boy.core.Game;
import com.game.BMX_Boy.core.GameScreen;
import com.game.BMX_Boy.core.LevelData;
import com.game.BMX_Boy.game.NumberDraw;
import com.game.BMX_Boy.system.input.TouchInput;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;

/** Mode 0 picks an open world, mode 1 an open level of the world; back goes from levels to worlds. */
public class LevelMenu implements GameScreen
{
    /** Shown after the bonus unlock: the three bonus icons, closed by a tap. */
    public static class Panel
    {
        public boolean active;
        public float timer;
    }

    final Game host;
    public final Panel panel = new Panel();
    int mode;
    int world;

    public LevelMenu(Game pHost)
    {
        host = pHost;
    }

    public void setup(int pMode, int pLevel)
    {
        mode = pMode;
        // setup takes a level number, not a world number, so setup(1, 47) shows world 1's levels.
        world = pLevel / 30;
    }

    @Override
    public boolean onTouch(MotionEvent event)
    {
        TouchState.onTouchEvent(event);
        return true;
    }

    @Override
    public void update(float dt)
    {
        TouchInput.update();
        TouchState.update();
        // Tiles react to the release position. It is -1 when nothing was released this frame,
        // which matches no tile, since every tile starts at x 37 or more.
        int tx = TouchState.getUpX(0);
        int ty = TouchState.getUpY(0);
        if (panel.active)
        {
            panel.timer += dt;
            Engine.graphics.drawImage(603, 120, 44, 4);
            Engine.graphics.drawImage(645, 270, 68, 5);
            for (int i = 0; i < 3; i++)
                Engine.graphics.drawImage(Icons.frames[i], i * 80 + 160, 110, 5);
            // Half a second passes before a tap closes it.
            if (tx != -1 && panel.timer > 0.5f) panel.active = false;
            return;
        }
        // Back is read only in mode 1. In mode 0 the key does nothing here.
        if (mode == 1 && TouchInput.getKeyCode() == KeyEvent.KEYCODE_BACK) setup(0, world * 30);
        // Mode 0 shows 3 tiles and mode 1 shows 30 in a 6 by 5 grid. Tile 13 sits at column 1, row
        // 2, which is x 115, y 142.
        for (int i = 0; i < (mode == 0 ? 3 : 30); i++)
        {
            int x = mode == 0 ? 37 + i * 160 : 37 + i % 6 * 78;
            int y = mode == 0 ? 110 : 30 + i / 6 * 56;
            int width = mode == 0 ? 140 : 64;
            // World i opens once its count is above 0. Level i opens while i is below its world's
            // count.
            boolean open = mode == 0 ? LevelData.unlockedLevels[i] > 0 : i < LevelData.unlockedLevels[world];
            Engine.graphics.drawImage(open ? 711 + mode : 713, x, y, 5);
            NumberDraw.draw(ResultScreen.digitIds, i + 1, x + width / 2, y + 24, 12, 2, 6, 1);
            if (open && tx >= x && tx < x + width && ty >= y && ty < y + (mode == 0 ? 100 : 44))
            {
                if (mode == 0)
                {
                    setup(1, i * 30);
                }
                else
                {
                    // The screen switches before enterLevel, so the game controller is the current
                    // screen when the level starts.
                    host.setScreen(host.gameController);
                    host.gameController.enterLevel(world * 30 + i);
                }
                // Returning after a choice skips the remaining tiles for this frame.
                return;
            }
        }
    }

    @Override
    public void onResume()
    {
    }
}
