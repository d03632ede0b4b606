package com.google.ads;

/** Stand-in for the ad library's banner size. */
public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int pWidth, int pHeight)
    {
        width = pWidth;
        height = pHeight;
    }

    public int getHeight()
    {
        return height;
    }
}
