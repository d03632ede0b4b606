/*
 * Holds eight on/off flags; set throws for an index outside 0 to 7.
 */
package com.game.BMX_Boy.game;

public class GameFlags
{
    static final boolean[] flags = new boolean[8];

    public static void set(int index, boolean on)
    {
        flags[index] = on;
    }
}
