/*
 * Holds a screen rectangle and up to three images chosen by state, with state -1 meaning hidden. A
 * screen calls setImages and setBounds to lay a button out, hitTest to match a touch to it, and
 * draw each frame. offsetX and offsetY move only the drawn image, never the hit area.
 */
package com.game.BMX_Boy.core;

import com.rabbit.gbd.Engine;

/** A screen button: its box, and images picked by state (-1 hides it). */
public class Button
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int layer;
    public int state;
    public int pressed;
    public int[] images;

    /** The images for states 0, 1 and 2, and the state to start in. */
    public void setImages(int normal, int pressedImage, int other, int pState)
    {
        images = new int[] { normal, pressedImage, other };
        state = pState;
    }

    public void setBounds(int pX, int pY, int pWidth, int pHeight, int pOffsetX, int pOffsetY)
    {
        x = pX;
        y = pY;
        width = pWidth;
        height = pHeight;
        offsetX = pOffsetX;
        offsetY = pOffsetY;
    }

    /** Whether the point lies in the box widened by marginX and marginY. */
    public boolean hitTest(int pX, int pY, int marginX, int marginY)
    {
        // Left and top edges count and right and bottom edges do not. With x 203 and width 128, x
        // 203 to 330 hit and 331 misses.
        return pX >= x - marginX && pX < x + width + marginX && pY >= y - marginY && pY < y + height + marginY;
    }

    public void draw()
    {
        if (state != -1) Engine.graphics.drawImage(images[state], x + offsetX, y + offsetY, layer);
    }
}
