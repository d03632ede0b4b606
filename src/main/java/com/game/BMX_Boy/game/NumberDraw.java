/*
 * Shared helpers: a random source, a drawer that builds numbers from digit images, and two static
 * values read across screens.
 */
package com.game.BMX_Boy.game;

import com.rabbit.gbd.Engine;

import java.util.Random;

public class NumberDraw
{
    /** The level being played, shown on the intro card. */
    public static int level;
    /** Whether the bonus milestone was reported. */
    public static boolean bonusReported;

    static final Random RANDOM = new Random();

    /** 0 .. n - 1. */
    public static int random(int n)
    {
        return RANDOM.nextInt(n);
    }

    /**
     * Draws value with places digits, zero-padded, spacing px apart: its last digit at x with
     * align 0, centred on x with align 1.
     */
    public static void draw(int[] digitIds, int value, int x, int y, int spacing, int places, int layer, int align)
    {
        // With align 0, places 2, spacing 12 and x 490, left is 478, so the tens digit goes at 478
        // and the ones digit at 490.
        int left = align == 0 ? x - (places - 1) * spacing : x - places * spacing / 2;
        for (int i = places - 1; i >= 0; i--, value /= 10)
            Engine.graphics.drawImage(digitIds[value % 10], left + i * spacing, y, layer);
    }
}
