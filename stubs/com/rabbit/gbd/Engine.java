package com.rabbit.gbd;

import android.content.Context;

import com.rabbit.gbd.graphics.Graphics;

/** Stand-in for the game engine: the view that draws, the sound channels and the activity. */
public class Engine
{
    /**
     * Null until something assigns it.
     */
    public static Graphics graphics;
    public static final Audio audio = new Audio();
    public static Context activity;
}
