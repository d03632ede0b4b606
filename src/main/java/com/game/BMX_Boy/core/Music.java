/*
 * Stops audio channel 1, the one this class controls.
 */
package com.game.BMX_Boy.core;

import com.rabbit.gbd.Engine;

public class Music
{
    static final int CHANNEL = 1;

    public static void stop()
    {
        Engine.audio.stop(CHANNEL);
    }
}
