/*
 * Drives the results screen after real runs and through direct setupLevel calls. It checks that
 * the score count-up and star reveal finish before buttons respond, where Retry, Next, Continue,
 * Menu and back lead, how levels, worlds and the bonus unlock with the countdown popup, that a
 * spent credit is saved, and that milestones go to UrlReporter once.
 */
package com.game.BMX_Boy.levels;

import static org.junit.Assert.*;

import com.MoreGames.API.UrlReporter;
import com.game.BMX_Boy.core.Game;
import com.game.BMX_Boy.core.LevelData;
import com.game.BMX_Boy.core.Progress;
import com.game.BMX_Boy.game.GameTestBase;
import com.game.BMX_Boy.game.NumberDraw;
import com.rabbit.gbd.Engine;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultTest extends GameTestBase
{
    ResultScreen result()
    {
        return controller.resultScreen;
    }

    @Test
    public void countsUpAndRevealsBeforeTheButtonsTakeInput()
    {
        play(0, 80);
        frames(0.1f);
        // After 0.1 s the count-up is partway, above 0 and below the final score.
        assertTrue(result().shownCount > 0 && result().shownCount < result().score);
        // A tap during the count-up only completes it; nextState staying -1 shows that no button
        // was chosen.
        tap(119, 280); // skips the count only
        assertEquals(result().score, result().shownCount);
        frames(0.6f);
        assertTrue(result().active);
        assertEquals(-1, result().nextState);
        frames(0.5f);
        // Stars are revealed one at a time: about 1.2 s after the run ends the first is shown and
        // the third is not.
        assertTrue(result().bonusRevealed[0]);
        assertFalse(result().bonusRevealed[2]);
        frames(3f);
        // Once animState reaches 255, the same point (119, 280) acts as Retry.
        assertEquals(255, result().animState);
        tap(119, 280); // Retry
        frames(0.4f);
        assertFalse(result().active);
        // Retry reloads the same level and reopens its intro card.
        assertEquals(0, controller.currentLevel);
        assertTrue(controller.introScreen.active);
    }

    @Test
    public void setupLevelKeepsTheBooks()
    {
        LevelData.unlockedLevels[0] = 10;
        // The arguments are the level, whether it was cleared, three star flags and two scores;
        // unlockedLevels[0] starts at 10 so the unlock counts below have a known base.
        result().setupLevel(9, true, true, false, false, 500, 0);
        // A first clear of level 9 raises world 1's unlocked count from 10 to 13, opens one level
        // of world 2 and starts the countdown popup in state 0.
        assertEquals(13, LevelData.unlockedLevels[0]);
        assertEquals(1, LevelData.unlockedLevels[1]);
        assertEquals(1, LevelData.clearedLevels[0]);
        assertTrue(result().unlockedNext && result().firstClear && controller.countdown.active);
        assertEquals(0, controller.countdown.state);
        // The popup is closed by hand so that the next call's countdown.active reflects that call
        // alone.
        controller.countdown.active = false;
        // Clearing level 9 again unlocks nothing and counts no new clear; stars add up across runs
        // (A from the first call, B from this one), and the best score stays at the 500 passed
        // here rather than this run's 300.
        result().setupLevel(9, true, false, true, false, 300, 500);
        assertEquals(13, LevelData.unlockedLevels[0]);
        assertEquals(1, LevelData.clearedLevels[0]);
        assertFalse(result().unlockedNext || result().firstClear || controller.countdown.active);
        assertTrue(LevelData.bonusA[9] && LevelData.bonusB[9]);
        assertEquals(500, LevelData.bestScores[9]);
        // Clearing level 69 unlocks the bonus and sets the countdown to state 2 instead of 0.
        result().setupLevel(69, true, false, false, false, 100, 0);
        assertTrue(result().unlockedBonus);
        assertEquals(2, controller.countdown.state);
        // An uncleared run records no clear and no stars even with all three flags true, yet its
        // 900 still becomes the best score; it leaves buttons[3] at state 0 and buttons[2] at -1.
        result().setupLevel(5, false, true, true, true, 900, 0);
        assertFalse(LevelData.levelCleared[5] || LevelData.bonusA[5]);
        assertEquals(900, LevelData.bestScores[5]);
        assertEquals(0, result().buttons[3].state);
        assertEquals(-1, result().buttons[2].state);
    }

    @Test
    public void tenthLevelOpensTheNextWorldWithThePopup()
    {
        // This opens level 9 for play and sets the 10 from which the unlock to 13 is counted.
        LevelData.unlockedLevels[0] = 10;
        play(9, 80);
        assertTrue(controller.countdown.active);
        // A Close tap before the countdown ends is ignored; after 1.5 s more the same tap closes
        // the popup.
        tap(268, 262); // Close, before the countdown ends
        assertTrue(controller.countdown.active);
        frames(1.5f);
        tap(268, 262);
        assertFalse(controller.countdown.active);
        assertEquals(13, LevelData.unlockedLevels[0]);
        assertEquals(1, LevelData.unlockedLevels[1]);
        frames(4f);
        // Next opens level 30, the first level of world 2, with its background.
        tap(419, 280); // Next, the only button
        frames(0.4f);
        assertEquals(30, controller.currentLevel);
        assertEquals("scr_back2.tex", Engine.graphics.texture);
    }

    @Test
    public void backAndNextAndMenuGoWhereTheySay()
    {
        play(0, 80);
        frames(4f);
        // Back on a cleared result acts as Next.
        back(); // cleared: Next
        frames(0.4f);
        assertEquals(1, controller.currentLevel);
        tap(200, 200);
        // A tap passes the intro, and ride(0) crashes, so the results screen comes up uncleared.
        ride(0);
        frames(4f);
        tap(419, 280); // Menu, moved right of Continue
        frames(0.4f);
        // Menu after a failed run opens the level menu in mode 1 with a full thirty-tile grid.
        assertEquals(1, game.levelMenu.mode);
        assertEquals(30, drawn(712) + drawn(713));
        // This opens world 2 so that Next after level 29 has a world to lead to; it opens mode 0
        // instead of starting level 30.
        LevelData.unlockedLevels[1] = 1;
        play(29, 80);
        frames(4f);
        tap(419, 280); // Next after a world's last level
        frames(0.4f);
        assertEquals(0, game.levelMenu.mode);
    }

    @Test
    public void menuAfterTheBonusUnlockOpensThePanel()
    {
        play(69, 80);
        assertEquals(2, controller.countdown.state);
        // Back here closes the countdown popup.
        back();
        assertFalse(controller.countdown.active);
        frames(4f);
        tap(269, 280); // Menu, the only button
        frames(0.4f);
        assertEquals(0, game.levelMenu.mode);
        assertTrue(game.levelMenu.panel.active);
        frames(0.6f);
        // The panel needs 0.6 s before a tap closes it.
        tap(267, 160);
        assertFalse(game.levelMenu.panel.active);
    }

    @Test
    public void continueSpendsOneSavedCreditAndRidesOn()
    {
        play(0, 0);
        float crashedAt = controller.scroller.x;
        frames(4f);
        // Continue after a crash spends one credit and resumes the run past the crash point.
        tap(269, 280); // Continue
        frames(0.4f);
        assertEquals(2, Progress.credits);
        assertTrue(controller.renderer.isRunning());
        assertTrue(controller.scroller.x > crashedAt);
        // Zeroing credits and building a new activity proves that the spent count of 2 was saved,
        // not just kept in memory.
        Progress.credits = 0;
        Robolectric.buildActivity(Game.class).setup();
        assertEquals(2, Progress.credits);
    }

    @Test
    public void milestonesAreReportedOnce()
    {
        // reported is static in the stub and lives across tests in one JVM, so it is emptied
        // first.
        UrlReporter.reported.clear();
        // The cleared count and star flags are preset so that this single clear crosses two
        // milestones.
        LevelData.clearedLevels[1] = 71;
        for (int i = 40; i < 84; i++)
            LevelData.bonusA[i] = LevelData.bonusB[i] = LevelData.bonusC[i] = true;
        LevelData.bonusA[84] = LevelData.bonusB[84] = true;
        play(0, 80);
        frames(4f);
        tap(419, 280); // Next
        frames(0.4f);
        // Two URLs are sent, and the star milestone also sets NumberDraw.bonusReported.
        assertEquals(2, UrlReporter.reported.size());
        assertTrue(NumberDraw.bonusReported);
        tap(200, 200);
        ride(80);
        frames(4f);
        tap(419, 280);
        frames(0.4f);
        // A second clear adds no URL, so each milestone is reported only once.
        assertEquals(2, UrlReporter.reported.size());
    }
}
