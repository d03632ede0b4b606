/*
 * Runs the gameplay screen. Each frame, update() hands input and time to the first active overlay
 * (tutorial, intro, countdown, result, pause). In plain play it drives the scroller, renderer, HUD
 * and the ad banner slide instead, and then draws the overlays on top. Level changes go through
 * loadLevel(), which restarts the banner slide, swaps the background texture only when its group
 * of 30 levels changes, and starts a fade whose end callback can chain into loadNextLevel(). The
 * banner slide is a small state machine in slideState, slideOffset and slideDone, shared by
 * showBanner(), updateSlide(), stepSlide() and resetScroll(); updateBannerPosition() turns the
 * offset into banner margins and the HUD offset scrollY.
 */
package com.game.BMX_Boy.game;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.MoreGames.API.AdManager;
import com.game.BMX_Boy.core.Game;
import com.game.BMX_Boy.core.GameScreen;
import com.game.BMX_Boy.levels.CountdownScreen;
import com.game.BMX_Boy.levels.Hud;
import com.game.BMX_Boy.levels.IntroScreen;
import com.game.BMX_Boy.levels.PauseMenu;
import com.game.BMX_Boy.levels.ResultScreen;
import com.game.BMX_Boy.levels.Tutorial;
import com.game.BMX_Boy.system.input.TouchInput;
import com.game.BMX_Boy.system.input.TouchState;
import com.google.ads.AdSize;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionListener;
import com.rabbit.gbd.graphics.transition.TransitionType;

public class GameController implements GameScreen, TransitionListener
{
    // calculated once
    static final int SLIDE_SPEED = AdSize.BANNER.getHeight() * 4;

    public final Game host;

    public final Scroller scroller;
    public final Renderer renderer;
    public final IntroScreen introScreen;
    public final Hud hud;
    public final PauseMenu pauseMenu;
    public final CountdownScreen countdown;
    public final ResultScreen resultScreen;
    public final Tutorial tutorial;

    /**
     * Kept in 0..89 by loadLevel(), which folds out-of-range values to 0 before storing them.
     */
    public int currentLevel;

    int scrollY; // set by updateBannerPosition(), passed to the HUD
    float slideOffset; // banner top margin
    /**
     * 0 is idle, 1 is sliding down or shown, 2 is sliding up; slideDone marks that the current
     * slide has reached its end.
     */
    int slideState;
    float slideTimer;
    boolean slideDone;
    boolean moveStarted;
    /**
     * Set when a new ad arrives outside state 1. The same updateSlide() pass turns it into a
     * showBanner() call, which clears it again.
     */
    boolean pendingStart;
    float idleTime;

    int nextScene; // action to run when the fade calls back
    int lastBackground; // last loaded background index

    public final RelativeLayout.LayoutParams bannerParams; // shared with the ad API

    public GameController(Game pHost)
    {
        host = pHost;
        scroller = new Scroller();
        introScreen = new IntroScreen(this);
        hud = new Hud(this);
        pauseMenu = new PauseMenu(this);
        countdown = new CountdownScreen(this);
        resultScreen = new ResultScreen(this);
        tutorial = new Tutorial(this);
        renderer = new Renderer(this);
        nextScene = 0;
        // -1 matches no background group, so the first loadLevel() always loads a texture.
        lastBackground = -1;
        // Full width, content height, pinned to the parent top; only the left and top margins are
        // rewritten as the banner slides.
        bannerParams = new RelativeLayout.LayoutParams(
        android.view.ViewGroup.LayoutParams.FILL_PARENT,
        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
        RelativeLayout.TRUE);
        // Starts hidden: offset -1000 keeps the banner far above the top edge, and scrollY 0
        // leaves the HUD in place.
        resetSlide();
    }

    public void loadNextLevel()
    {
        // Wraps past the last level: from level 89, next becomes 90 and is folded to 0.
        // resetSlide() drops the slide state before loadLevel() starts a new slide.
        int next = currentLevel + 1;
        if (next >= 90 || next < 0) next = 0;
        resetSlide();
        loadLevel(next);
    }

    /**
     * Called every frame during play. Drives the banner slide animation.
     */
    void updateSlide(float dt)
    {
        // Does nothing without the ad object, when it is not enabled, or while paused.
        if (AdManager.getBanner() == null) return;
        if (!AdManager.getBanner().isEnabled()) return;
        if (host.paused) return;

        switch (slideState)
        {
            case 1: // sliding down to show banner
                if (!slideDone)
                {
                    // Climbs toward 0 from the -height that showBanner() set, so the slide ends
                    // when the top margin reaches 0 and the banner is fully on screen.
                    slideOffset += SLIDE_SPEED * dt;
                    if (slideOffset >= 0.0f)
                    {
                        slideOffset = 0.0f;
                        slideDone = true;
                        slideTimer = 0.0f;
                    }
                    updateBannerPosition();
                }
                break;

            case 2: // sliding up / done
                if (slideDone)
                {
                    resetScroll();
                }
                else
                {
                    // Offset falls until it reaches -height. slideState stays 2, so a later frame
                    // takes the slideDone branch and resets.
                    slideOffset -= SLIDE_SPEED * dt;
                    if (slideOffset <= (-AdManager.getBanner().height))
                    {
                        slideDone = true;
                        slideTimer = 0.0f;
                    }
                    updateBannerPosition();
                }
                break;

            default:
                // State 0 needs nothing here; any other value not handled above is reset to idle.
                if (slideState != 0)
                {
                    resetScroll();
                }
                break;
        }

        // A new ad waiting while no slide-down runs starts one at once: showBanner() sets state 1
        // and clears pendingStart and idleTime.
        if (slideState != 1)
        {
            if (!pendingStart && AdManager.getBanner().hasNewAd())
            {
                pendingStart = true;
            }
            if (pendingStart)
            {
                // idleTime grows here, but showBanner() zeroes it right after, because the enabled
                // check at the top has already passed.
                idleTime += dt;
                showBanner();
                moveStarted = true;
            }
        }
    }

    public void enterLevel(int pLevel)
    {
        // Forgets the loaded background, so loadLevel() reloads the texture even when the group is
        // unchanged.
        lastBackground = -1;
        loadLevel(pLevel);
    }

    void fadeTo(int targetScene, float seconds)
    {
        // Registering this object as the listener routes the fade's start and end callbacks here.
        Engine.graphics.setTransitionListener(this);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, seconds);
        // onTransitionEnd() reads this value: 2 restarts at the next level, and anything else does nothing.
        nextScene = targetScene;
    }

    @Override
    public boolean onTouch(MotionEvent event)
    {
        // Only records the event; TouchState and TouchInput are polled later, inside update().
        TouchState.onTouchEvent(event);
        return false;
    }

    void resetSlide()
    {
        slideDone = true;
        slideState = 0;
        slideOffset = -1000.0f;
        scrollY = 0;
        slideTimer = 0.0f;
        moveStarted = false;
        pendingStart = false;
        idleTime = 0.0f;
    }

    @Override
    public void update(float dt)
    {
        // Only the plain gameplay branch sets playing, and only then does the HUD get the
        // banner-driven scrollY.
        boolean playing = false;

        // While nextScene is nonzero, nothing is updated, but the camera and overlays below are
        // still set and drawn.
        if (nextScene == 0)
        {
            // The tutorial is updated first and, while active, blocks every other update.
            tutorial.update(dt);

            if (!tutorial.active)
            {
                if (introScreen.active)
                {
                    introScreen.update(dt);
                }
                else if (countdown.active)
                {
                    countdown.update(dt);
                }
                else if (resultScreen.active)
                {
                    resultScreen.update(dt);
                }
                else if (pauseMenu.visible)
                {
                    pauseMenu.update(dt);
                }
                else
                {
                    TouchInput.update();
                    playing = true;

                    // The slide uses the host's frame time rather than dt.
                    updateSlide(host.frameTime);
                    scroller.update(dt);
                    renderer.update(dt);
                    hud.update(dt);

                    if (TouchInput.isKeyDown())
                    {
                        if (TouchInput.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        {
                            hud.onBack();
                        }
                    }

                    // If an update above set the intro active, the renderer is paused so play
                    // stops behind it.
                    if (introScreen.active)
                    {
                        renderer.pause();
                    }
                }
            }
        }

        // Runs every frame, even under overlays, so the camera keeps following the scroller.
        renderer.setCamera(scroller.x, scroller.y);
        scroller.endFrame();
        // While the pause menu shows, the HUD keeps its last offset; otherwise it gets scrollY
        // only in plain play and 0 under any overlay.
        if (!pauseMenu.visible)
        {
            if (playing)
            {
                hud.setOffset(scrollY);
            }
            else
            {
                hud.setOffset(0);
            }
        }
        // Called every frame regardless of introScreen.active; likewise, the pause menu is drawn
        // whenever countdown and result are inactive.
        introScreen.draw();

        // Only one of countdown, result or pause is drawn.
        if (countdown.active)
        {
            countdown.draw();
        }
        else if (resultScreen.active)
        {
            resultScreen.draw();
        }
        else
        {
            pauseMenu.draw();
        }

        tutorial.draw();
    }

    public void loadLevel(int pLevel)
    {
        // Makes the banner view visible before reset() starts its slide.
        if (AdManager.getBanner() != null && !AdManager.getBanner().isVisible())
        {
            AdManager.getBanner().setVisible(true);
        }

        // reset() restores the default banner layout and then starts a fresh slide-down for the
        // new level.
        reset();
        NumberDraw.level = pLevel;

        // The tutorial choice and NumberDraw.level use the unfolded pLevel, while the rest of this
        // method uses the folded level.
        if (pLevel == 0)
        {
            tutorial.start();
            tutorial.showHints();
        }
        else
        {
            tutorial.stop();
            tutorial.hideHints();
        }

        GameFlags.set(1, true);

        int level = pLevel;
        if (level >= 90 || level < 0) level = 0;

        TouchState.reset();

        // One background per 30 levels. Level 45 gives index 1 and scr_back2.tex; the texture is
        // reloaded only when the index differs from the last one loaded.
        int bgIndex = level / 30;
        if (lastBackground != bgIndex)
        {
            lastBackground = bgIndex;
            switch (bgIndex)
            {
                case 0:
                    Engine.graphics.loadTexture("scr_back1.tex", 0, 0);
                    break;

                case 1:
                    Engine.graphics.loadTexture("scr_back2.tex", 0, 0);
                    break;

                case 2:
                    Engine.graphics.loadTexture("scr_back3.tex", 0, 0);
                    break;
            }
        }

        // fadeTo() sets nextScene to 1, but it is zeroed again at the end of this method, so
        // update() keeps running game logic during the fade.
        fadeTo(1, 0.5f);

        introScreen.active = false;

        hud.reset();
        hud.setLevel(level);

        currentLevel = level;
        renderer.setLevel(currentLevel);
        Stats.record(scroller.score);
        nextScene = 0;
    }

    void reset()
    {
        // resetScroll() restores the default layout first; showBanner() then replaces it with
        // bannerParams at -height.
        resetScroll();
        showBanner();
    }

    public void resetOrHide()
    {
        // States 0 and 2 return the banner to its default layout and discard any waiting new-ad
        // start; state 1 restarts the slide-down from -height.
        switch (slideState)
        {
            case 0:
                resetScroll();
                pendingStart = false;
                idleTime = 0.0f;
                if (AdManager.getBanner() != null) AdManager.getBanner().setNewAd(false);
                break;

            case 1:
                showBanner();
                break;

            case 2:
                resetScroll();
                pendingStart = false;
                idleTime = 0.0f;
                if (AdManager.getBanner() != null) AdManager.getBanner().setNewAd(false);
                break;
        }
    }

    void stepSlide()
    {
        // State 0 starts a fresh slide-down. State 2 reverses an upward slide from its current
        // offset, which is not reset. State 1 is left alone.
        switch (slideState)
        {
            case 0:
                showBanner();
                break;

            case 2:
                if (AdManager.getBanner() != null)
                {
                    if (AdManager.getBanner().isEnabled())
                    {
                        slideDone = false;
                        slideState = 1; // restart show
                        slideTimer = 0.0f;
                    }
                }
                break;
        }
    }

    final void markMoved()
    {
        // moveStarted only goes from false to true here; resetSlide() is what clears it.
        if (!moveStarted) moveStarted = true;
    }

    @Override
    public void onTransitionStart()
    {
        nextScene = 0;
    }

    @Override
    public void onTransitionEnd()
    {
        switch (nextScene)
        {
            case 2:
                loadNextLevel();
                return;

            default:
                return;
        }
    }

    @Override
    public void onResume()
    {
        // Resuming into plain play acts like a back press on the HUD; the renderer is paused in
        // every case.
        if (!introScreen.active && !countdown.active && !pauseMenu.visible) hud.onBack();

        renderer.pause();
    }

    void updateBannerPosition()
    {
        if (AdManager.getBanner() == null) return;
        if (!AdManager.getBanner().isEnabled()) return;
        // The offset becomes the top margin, so a negative value hides that much of the banner
        // above the screen.
        bannerParams.setMargins(AdManager.getBanner().leftMargin, (int) slideOffset, 0, 0);
        AdManager.getBanner().layout = bannerParams;
        AdManager.getBanner().updateLayout();

        // Update scroll from banner height
        scrollY = (int) ((slideOffset + AdManager.getBanner().height) * AdManager.getBanner().scale);
        // scrollY is the visible banner height in scaled pixels. Height 50, scale 1.5 and offset
        // -20 give (-20 + 50) * 1.5 = 45; any offset below -height clamps to 0.
        if (scrollY < 0) scrollY = 0;
    }

    public void resetScroll()
    {
        resetSlide();

        // Reapplies the banner's own default layout, so the slide margins no longer apply until
        // showBanner() runs.
        if (AdManager.getBanner() != null) AdManager.getBanner().setLayout(AdManager.getBanner().defaultLayout);
    }

    /**
     * Starts a slide-down from -height and clears any pending start. Does nothing when the ad
     * object is missing or not enabled.
     */
    void showBanner()
    {
        // Sets up the banner to slide down
        if (AdManager.getBanner() == null) return;
        if (!AdManager.getBanner().isEnabled()) return;

        slideDone = false;
        slideState = 1;
        slideOffset = -AdManager.getBanner().height;
        scrollY = 0;
        slideTimer = 0.0f;
        pendingStart = false;
        idleTime = 0.0f;

        // Clears the banner's new-ad flag as this slide begins.
        AdManager.getBanner().setNewAd(false);

        // Set initial position
        bannerParams.setMargins(AdManager.getBanner().leftMargin, (int) slideOffset, 0, 0);
        AdManager.getBanner().layout = bannerParams;
        // Here both the field and setLayout() get the params, whereas slide frames go through
        // updateLayout().
        AdManager.getBanner().setLayout(bannerParams);
    }
}
