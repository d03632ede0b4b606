/*
 * Static tables of per-level and per-world progress, indexed by level 0 to 89 or by world 0 to 2.
 * ResultScreen.setupLevel changes them, and Progress.sync copies them to and from storage.
 */
package com.game.BMX_Boy.core;

/** The player's progress: per level (90) and per world. Progress saves and loads it. */
public class LevelData
{
    public static final boolean[] bonusA = new boolean[90];
    public static final boolean[] bonusB = new boolean[90];
    public static final boolean[] bonusC = new boolean[90];
    public static final boolean[] levelCleared = new boolean[90];
    public static final int[] bestScores = new int[90];
    /** Open levels per world; the fourth entry, past the last world, is read and stays 0. */
    public static final int[] unlockedLevels = { 1, 0, 0, 0 };
    public static final int[] clearedLevels = new int[3];
}
