/*
 * Checks the first screens a player meets, which are world select and a world's level grid,
 * including what taps on locked tiles do, and that a cleared level's progress comes back when a
 * new activity starts.
 */
package com.game.BMX_Boy.game;

import static org.junit.Assert.*;

import com.game.BMX_Boy.core.LevelData;
import com.game.BMX_Boy.core.Progress;
import com.rabbit.gbd.Engine;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase
{
    @Test
    public void opensOnWorldSelect()
    {
        for (float[] d : Engine.graphics.drawList)
            System.out.println("sprite " + (int) d[0] + " at " + (int) d[1] + "," + (int) d[2] + " layer " + (int) d[3]);
        // At world select only world 1 is open; the two locked worlds draw 713, the same sprite
        // the grid uses for locked levels.
        assertEquals(1, drawn(711));
        assertEquals(2, drawn(713));
    }

    @Test
    public void menuOpensOnlyUnlockedWorldsAndLevels()
    {
        // A tap on a locked world opens no grid.
        tap(267, 160); // world 2, locked
        assertEquals(0, drawn(712));
        tap(107, 160); // world 1
        assertEquals(1, drawn(712));
        assertEquals(29, drawn(713));
        // A tap on a locked level changes nothing, and back returns to world select.
        tap(147, 52); // level 2, locked
        assertEquals(1, drawn(712));
        back();
        assertEquals(1, drawn(711));
        tap(107, 160);
        tap(69, 52); // level 1
        frames(0.6f);
        // Tile "level 1" opens level index 0.
        assertEquals(0, NumberDraw.level);
        assertTrue(drawn(701) > 0);
    }

    @Test
    public void progressSurvivesRestart()
    {
        play(0, 80);
        game.finish();
        // The static progress is wiped before a new activity is built, so the values asserted next
        // can only come from what that activity loads back from storage.
        LevelData.levelCleared[0] = LevelData.bonusC[0] = false;
        LevelData.unlockedLevels[0] = LevelData.bestScores[0] = Progress.credits = 0;
        Robolectric.buildActivity(com.game.BMX_Boy.core.Game.class).setup();
        assertTrue(LevelData.levelCleared[0] && LevelData.bonusC[0]);
        assertEquals(2, LevelData.unlockedLevels[0]);
        assertEquals(1, LevelData.clearedLevels[0]);
        assertEquals(controller.scroller.score, LevelData.bestScores[0]);
        assertEquals(3, Progress.credits);
    }
}
