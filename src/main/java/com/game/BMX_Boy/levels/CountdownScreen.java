/*
 * Shows a modal panel before a run. start(pState) opens it, and then update() followed by draw()
 * drives it each frame. In states 0 and 1 it plays a timed sequence: a 0.5 s wait, a six-frame
 * digit animation with a spray of eight sparks, and a 0.2 s pause. Throughout the sequence phase
 * stays 1, and the close button is neither drawn nor polled. Once phase is 0, or at once in state
 * 2, which draws three icons instead, a release over the button or the back key plays a sound and
 * clears active.
 */
package com.game.BMX_Boy.levels;

import android.view.KeyEvent;

import com.MoreGames.API.AdManager;
import com.game.BMX_Boy.core.Button;
import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.game.NumberDraw;
import com.game.BMX_Boy.system.input.TouchInput;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;

/**
 * Экран обратного отсчёта перед заездом.
 * Поддерживает два режима:
 *   state 0/1 — отсчёт с искрами
 *   state 2   — экран с тремя иконками
 */
public class CountdownScreen
{
    final GameController game;

    /** Активен ли экран */
    public boolean active;

    int state;         // 0, 1 = отсчёт; 2 = экран с иконками
    int phase;         // 1 = активно, 0 = завершено
    float timer;       // анимационный таймер
    int cycle;         // счётчик цикла
    int step;          // текущий шаг

    int baseY;         // смещение Y экрана
    float stepTimer;   // таймер текущего шага

    int particlesActive; // 0/1 — искры спавнены
    int showHint;        // 0/1 — показывать подсказку
    int showDigit;       // 0/1 — показывать цифру отсчёта

    /**
     * The close button. Its state 1 means a finger is over it, and draw() then adds the pressed
     * image.
     */
    final Button button = new Button();

    // Искры
    float[] particleX = new float[8];
    /**
     * Parallel arrays with one entry per spark. Velocities are in pixels per second, and vy grows
     * downward under gravity.
     */
    float[] particleY = new float[8];
    float[] particleVx = new float[8];
    float[] particleVy = new float[8];

    // Таблицы кадров
    static final int[] startFrames = { 504, 505 };
    /**
     * startFrames and tipFrames are indexed by state, so only states 0 and 1 use them. digitFrames
     * holds six frames, one per whole unit of timer.
     */
    static final int[] tipFrames = { 643, 644 };
    static final int[] digitFrames = { 638, 639, 640, 669, 670, 671 };
    static final int[] spriteFrames = { 653, 654, 655, 656, 657, 658, 659, 660 };

    public CountdownScreen(GameController pGame)
    {
        game = pGame;
        active = false;
    }

    public void draw()
    {
        if (active)
        {
            switch (state)
            {
                case 0:
                case 1:
                    drawCountdown();
                    // Returning here hides the button until the sequence reaches phase 0.
                    if (phase == 1)
                        return;
                    break;

                case 2:
                    drawIcons();
                    break;

                default:
                    break;
            }

            button.draw();
            if (button.state == 1)
                Engine.graphics.drawImage(button.images[1], button.x, button.y, button.layer);
        }
    }

    /**
     * Advances the overlay and reads its input. GameController calls it before draw() in the
     * same frame. Touches and the back key are ignored while phase is 1.
     */
    public void update(float dt)
    {
        int result = -1;
        if (active)
        {
            switch (state)
            {
                case 0:
                case 1:
                    updateStep(dt);
                    // Returning here also skips the TouchInput and TouchState polling, so presses
                    // made during the sequence are not read by this screen.
                    if (phase == 1)
                        return;
                    break;

                case 2:
                    endPhase(dt);
                    break;

                default:
                    break;
            }

            TouchInput.update();
            TouchState.update();

            int tx;
            int ty;
            int touchEvent;
            // A new touch takes priority over a move, and a release found below overrides both; tx
            // and ty stay -1 when pointer 0 has no event.
            if (TouchState.getDown(0) != -1)
            {
                tx = TouchState.getDownX(0);
                ty = TouchState.getDownY(0);
                touchEvent = 0;
            }
            else
            {
                if (TouchState.getMove(0) != -1)
                {
                    tx = TouchState.getMoveX(0, 0);
                    ty = TouchState.getMoveY(0, 0);
                    touchEvent = 1;
                }
                else
                {
                    touchEvent = -1;
                    ty = -1;
                    tx = -1;
                }
            }

            if (TouchState.getUp(0) != -1)
            {
                tx = TouchState.getUpX(0);
                ty = TouchState.getUpY(0);
                touchEvent = 2;
            }

            // A touch or move only highlights the button while the finger is over it; dragging off
            // removes the highlight.
            if (touchEvent == 0 || touchEvent == 1)
            {
                if (button.hitTest(tx, ty, 0, 0))
                    button.state = 1;
                else
                    button.state = 0;
            }
            else if (touchEvent == 2)
            {
                // Отпускание над кнопкой закрывает экран
                if (button.hitTest(tx, ty, 0, 0))
                {
                    button.state = 0;
                    result = 1;
                }
            }

            // Клавиша 4 (назад) тоже закрывает экран
            result = (TouchInput.isKeyDown() && TouchInput.getKeyCode() == KeyEvent.KEYCODE_BACK) ? 1 : result;

            // Any result closes the screen: a sound plays and active goes false, so GameController
            // moves on to its other branches next frame.
            if (result >= 0)
            {
                Engine.audio.play(2, 1);
                active = false;
            }
        }
    }

    public void start(int pState)
    {
        active = true;
        state = pState;

        if (AdManager.getBanner() != null && AdManager.getBanner().isEnabled())
            baseY = 0;
        else
            baseY = 40;
        baseY = 40;              // итоговое значение всегда 40

        switch (state)
        {
            case 0:
            case 1:
                resetState();
                break;

            case 2:
                resetPhase();
                break;

            default:
                break;
        }

        // With baseY 40, the bounds start at x 204, y 242.
        button.layer = 5;
        button.setImages(647, 634, 647, 0);
        button.setBounds(4 + 200, baseY + 4 + 198, 128, 40, 0, 0);
        button.state = 0;
    }

    // ========== Состояние 0/1 — отсчёт ==========

    void resetState()
    {
        // phase 1 blocks input until updateStep() finishes; showHint starts on and is turned off
        // once the sparks fly.
        phase = 1;
        timer = 0.0F;
        cycle = 1;
        step = 0;
        showHint = 1;
        stepTimer = 0.0F;
        showDigit = 0;
        particlesActive = 0;
    }

    void updateStep(float dt)
    {
        // Sparks are moved before the phase check, so they keep falling after the sequence ends.
        updateParticles(dt);
        if (phase == 0) return;

        switch (step)
        {
            case 0: // Ожидание перед отсчётом
                stepTimer += dt;
                if (stepTimer > 0.5f)
                {
                    stepTimer = 0.0f;
                    step = step + 1;
                    Engine.audio.play(0, 14);
                }
                break;

            case 1: // Анимация цифр
                showDigit = 1;
                // timer advances 20 units per second. The sparks spawn once it passes 2 (0.1 s in)
                // and the step ends at 6, so each digit frame shows for about 0.05 s and the step
                // lasts 0.3 s.
                timer += 20.0f * dt;
                if (timer > 2.0f)
                {
                    showHint = 0;
                    if (particlesActive != 1)
                        spawnParticles();
                }
                if (timer >= 6.0f)
                {
                    // The reset to 0 happens in the same call that reaches 6, so drawCountdown()
                    // never indexes digitFrames past 5.
                    timer = 0.0f;
                    showDigit = 0;
                    stepTimer = 0.0f;
                    step = step + 1;
                }
                break;

            case 2: // Задержка перед завершением
                stepTimer += dt;
                if (stepTimer > 0.2f)
                {
                    // After about 0.5 + 0.3 + 0.2 = 1 s, the sequence ends and the button becomes
                    // live.
                    phase = 0;
                    stepTimer = 0.0f;
                    step = step + 1;
                }
                break;

            default:
                phase = 0;
                break;
        }
    }

    void drawCountdown()
    {
        Engine.graphics.drawImage(603, 120, baseY + 4, 4);

        Engine.graphics.drawImage(641, 270, baseY + 4 + 24, 5);

        // startFrames[state] needs state 0 or 1, which draw() provides by calling this only for
        // those states.
        Engine.graphics.drawImageTransformed(startFrames[state], 127, baseY + 4 + 58, 5, 1.0f, 1.0f, 1.0f, 1.0F, 0.50f, 0.50f, 0.0f, false, false);

        if (showHint == 1)
            Engine.graphics.drawImage(648, 156, baseY + 4 + 75, 5);

        drawParticles();
        if (showDigit == 1)
            Engine.graphics.drawImage(digitFrames[(int) timer], 178, baseY + 4 + 75 + 33, 5);

        Engine.graphics.drawImage(642, 240, baseY + 4 + 75, 5);

        Engine.graphics.drawImage(tipFrames[state], 284, baseY + 4 + 120, 5);
    }

    void endPhase(float dt)
    {
        // State 2 has no timed sequence, so its first update ends the phase and the button
        // responds at once.
        phase = 0;
    }

    void resetPhase()
    {
        // State 2 starts with phase 0, so draw() shows the button from the first frame.
        phase = 0;
    }

    final void updateParticles(float dt)
    {
        if (particlesActive != 1) return;

        // Gravity adds 1000 px/s² to vy each call, so a spark launched at vy -100 stops rising
        // after 0.1 s.
        float gravity = 1000.0f * dt;
        for (int i = 0; i < 8; i++)
        {
            particleX[i] += particleVx[i] * dt;
            particleY[i] += particleVy[i] * dt;
            particleVy[i] += gravity;
        }
    }

    // ========== Состояние 2 — экран с иконками ==========

    void drawIcons()
    {
        Engine.graphics.drawImage(603, 120, baseY + 4, 4);

        Engine.graphics.drawImage(645, 270, baseY + 4 + 24, 5);

        // Три иконки в ряд
        for (int i = 0; i < 3; i++)
        {
            // The three icons sit 80 pixels apart, at x 160, 240 and 320.
            Engine.graphics.drawImageTransformed(Icons.frames[i], i * 80 + 160, baseY + 4 + 54, 5, 1.0f, 1.0f, 1.0f, 1.0F, 0.38f, 0.38f, 0.0f, false, false);
        }

        Engine.graphics.drawImage(646, 135, baseY + 4 + 140, 5);
    }

    // ========== Общие методы ==========

    /** Запуск искр */
    void spawnParticles()
    {
        particlesActive = 1;
        for (int i = 0; i < 8; i++)
        {
            // Every spark starts at the digit's position (x 178, y baseY + 112) with an upward vy;
            // odd indices have vx mirrored, so half fly left and half right.
            particleX[i] = 178.0f;
            particleY[i] = (baseY + 4) + 75 + 33;
            particleVx[i] = NumberDraw.random(220) + 30;
            particleVy[i] = -(NumberDraw.random(100) + 40);
            if ((i & 1) == 1)
                particleVx[i] = -particleVx[i];
        }
    }

    final void drawParticles()
    {
        if (particlesActive != 1) return;
        for (int i = 0; i < 8; i++)
            Engine.graphics.drawImage(spriteFrames[i], particleX[i], particleY[i], 5);
    }
}
