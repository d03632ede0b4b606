/*
 * Keeps only the last key given since the previous update(); update() moves it into keyCode and
 * empties the queue, so isKeyDown() stays true until the next update() and no longer.
 */
package com.game.BMX_Boy.system.input;

/** The key pressed this frame, taken from the keys pressed since the last update(). */
public final class TouchInput
{
    static int queued = -1;
    static int keyCode = -1;

    public static void onKeyDown(int pKeyCode)
    {
        queued = pKeyCode;
    }

    public static void update()
    {
        keyCode = queued;
        queued = -1;
    }

    public static boolean isKeyDown()
    {
        return keyCode != -1;
    }

    public static int getKeyCode()
    {
        return keyCode;
    }
}
