/*
 * Plays levels through GameTestBase and checks what each run leaves behind: the background per
 * world, the order of tutorial and intro cards, saved clears, stars and best scores, a crash at
 * the first obstacle, pausing by the back key and by the activity lifecycle, and the ad banner
 * sliding in above the HUD.
 */
package com.game.BMX_Boy.game;

import static org.junit.Assert.*;

import com.MoreGames.API.AdManager;
import com.game.BMX_Boy.core.LevelData;
import com.rabbit.gbd.Engine;

import org.junit.Test;

public class PlayTest extends GameTestBase
{
    @Test
    public void loadLevelPicksBackgroundTutorialAndIntro()
    {
        game.setScreen(controller);
        controller.enterLevel(0);
        frames(0.6f);
        // Levels 0, 31 and 65 lie in the first, second and third thirty-level worlds, and each
        // world has its own background.
        assertEquals("scr_back1.tex", Engine.graphics.texture);
        assertTrue(controller.tutorial.active && controller.introScreen.active);
        // The first tap closes only the tutorial and the intro stays open, so the two cards close
        // one tap at a time, tutorial first.
        tap(200, 200);
        assertFalse(controller.tutorial.active);
        assertTrue(controller.introScreen.active);
        tap(200, 200);
        assertTrue(controller.renderer.isRunning());
        // No frames are idled here, so enterLevel must switch the texture and open the intro at
        // once; level 31 opens without the tutorial card.
        controller.enterLevel(31);
        assertEquals("scr_back2.tex", Engine.graphics.texture);
        assertFalse(controller.tutorial.active);
        assertTrue(controller.introScreen.active);
        controller.enterLevel(65);
        assertEquals("scr_back3.tex", Engine.graphics.texture);
    }

    @Test
    public void wellTimedJumpsClearTheLevelWithItsStars()
    {
        // A tap 80 px before each obstacle earns all three stars, while the next test's 40 px
        // still clears the level without any.
        play(0, 80);
        assertTrue(LevelData.levelCleared[0]);
        assertTrue(LevelData.bonusA[0] && LevelData.bonusB[0] && LevelData.bonusC[0]);
        // The run ends when the scroller reaches the level length, and the score is stored as the
        // best.
        assertTrue(controller.scroller.x >= controller.renderer.length);
        assertEquals(controller.scroller.score, LevelData.bestScores[0]);
        // One more frame lets the results screen draw, since drawList keeps only the latest frame.
        frames(0.1f);
        assertEquals(1, drawn(604));
    }

    @Test
    public void lowJumpsClearObstaclesButMissStars()
    {
        play(1, 40);
        assertTrue(LevelData.levelCleared[1]);
        assertFalse(LevelData.bonusA[1] || LevelData.bonusB[1] || LevelData.bonusC[1]);
    }

    @Test
    public void noJumpCrashesAtTheFirstObstacle()
    {
        // With jumpAt 0 the run crashes at the first obstacle: hitX is that obstacle's x and the
        // level stays uncleared, yet a best score above zero is still stored.
        play(0, 0);
        assertFalse(LevelData.levelCleared[0]);
        assertFalse(controller.renderer.isRunning());
        assertEquals(controller.renderer.obstacles[0], controller.renderer.hitX);
        assertTrue(LevelData.bestScores[0] > 0);
        frames(0.1f);
        assertEquals(1, drawn(689));
    }

    @Test
    public void backPausesAndMenuResumesOrLeaves()
    {
        enter(2);
        frames(1f);
        back();
        assertTrue(controller.pauseMenu.visible);
        float x = controller.scroller.x;
        frames(1f);
        // A delta of 0 proves the scroller did not move at all during the second paused.
        assertEquals(x, controller.scroller.x, 0f);
        // In game space, 267 is the horizontal centre of the 534-wide screen.
        tap(267, 130); // Resume
        frames(0.5f);
        assertTrue(controller.scroller.x > x);
        back();
        tap(267, 190); // Menu
        assertFalse(controller.pauseMenu.visible);
        // 712 and 713 are a world's level tiles, open and locked, so 30 of them means a level grid
        // is on screen.
        assertEquals(30, drawn(712) + drawn(713));
    }

    @Test
    public void resumingTheActivityPausesTheRun()
    {
        enter(2);
        // Leaving and returning through the lifecycle must pause the run just as the back key
        // does.
        activity.pause().resume();
        assertTrue(controller.pauseMenu.visible);
        assertFalse(controller.renderer.isRunning());
    }

    @Test
    public void bannerSlidesDownAndPushesTheHud()
    {
        enter(2);
        // The banner starts above the screen and slides to a top margin of 0 within half a second;
        // the HUD then moves down by the banner's height, 50 px from AdSize.BANNER.
        assertTrue(AdManager.getBanner().layout.topMargin < 0);
        frames(0.5f);
        assertEquals(0, AdManager.getBanner().layout.topMargin);
        assertEquals(AdManager.getBanner().height, controller.scrollY);
        assertTrue(controller.slideDone);
    }
}
