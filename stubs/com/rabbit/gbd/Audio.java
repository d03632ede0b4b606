package com.rabbit.gbd;

import java.util.Arrays;

/** Stand-in for the engine's sound: remembers what each channel plays, makes no sound. */
public class Audio
{
    /** The sound each channel plays now, or -1. */
    public final int[] playing = new int[4];

    Audio()
    {
        Arrays.fill(playing, -1);
    }

    public void play(int channel, int sound)
    {
        // Only records the id; no playback.
        playing[channel] = sound;
    }

    public void stop(int channel)
    {
        playing[channel] = -1;
    }
}
