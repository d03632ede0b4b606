/*
 * One image per bonus, indexed 0 to 2, shared by Hud and LevelMenu.
 */
package com.game.BMX_Boy.levels;

public class Icons
{
    /** The bonus A, B and C icons. */
    public static final int[] frames = { 609, 608, 610 };
}
