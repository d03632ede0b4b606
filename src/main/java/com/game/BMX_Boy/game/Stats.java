/*
 * Counts recorded runs and adds each score to a long total.
 */
package com.game.BMX_Boy.game;

/** The runs played and their scores added up. */
public class Stats
{
    static int runs;
    static long totalScore;

    public static void record(int score)
    {
        runs++;
        totalScore += score;
    }
}
