/*
 * Android touch callbacks append {kind, x, y} to queue, and update() turns that queue into at most
 * one down, one move and one up. A later event of a kind overwrites an earlier one. The getters
 * then read that snapshot until the next update(). Coordinates are event.getX() and getY()
 * truncated to int, with no scaling here.
 */
package com.game.BMX_Boy.system.input;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The pointer's down, move and up of this frame in game space, taken from the events queued since
 * the last update(). The getters answer -1 when there was none.
 */
public final class TouchState
{
    static final ArrayList<int[]> queue = new ArrayList<>();
    static final int[][] events = new int[3][]; // down, move, up: {x, y}

    public static void onTouchEvent(MotionEvent event)
    {
        // Android's masked actions are DOWN 0, UP 1 and MOVE 2, so they are remapped to the slots
        // down 0, move 1 and up 2; any other action, such as cancel (3) or a second pointer going
        // down (5), keeps its value above 2 and is not queued.
        int kind = event.getActionMasked();
        if (kind == MotionEvent.ACTION_MOVE) kind = 1;
        else if (kind == MotionEvent.ACTION_UP) kind = 2;
        if (kind <= 2) queue.add(new int[] { kind, (int) event.getX(), (int) event.getY() });
    }

    public static void update()
    {
        // This clears first, so a kind that had no event this frame reads -1 instead of keeping
        // last frame's position.
        events[0] = events[1] = events[2] = null;
        // The slot index is the remapped kind; a tap whose down and up were queued in the same
        // frame keeps both, in slots 0 and 2.
        for (int[] event : queue)
            events[event[0]] = new int[] { event[1], event[2] };
        queue.clear();
    }

    public static void reset()
    {
        // Pending events are dropped before update(), so update() leaves all three slots null.
        queue.clear();
        update();
    }

    static int get(int kind, int pointer, int axis)
    {
        if (events[kind] == null) return -1;
        // A negative axis asks only whether the event happened: the pointer argument is echoed
        // back, so getDown(0) gives 0, not a coordinate; only one pointer is tracked.
        return axis < 0 ? pointer : events[kind][axis];
    }

    public static int getDown(int pointer)
    {
        return get(0, pointer, -1);
    }

    public static int getDownX(int pointer)
    {
        return get(0, pointer, 0);
    }

    public static int getDownY(int pointer)
    {
        return get(0, pointer, 1);
    }

    public static int getMove(int pointer)
    {
        return get(1, pointer, -1);
    }

    public static int getMoveX(int pointer, int index)
    {
        return get(1, pointer, 0);
    }

    public static int getMoveY(int pointer, int index)
    {
        return get(1, pointer, 1);
    }

    public static int getUp(int pointer)
    {
        return get(2, pointer, -1);
    }

    public static int getUpX(int pointer)
    {
        return get(2, pointer, 0);
    }

    public static int getUpY(int pointer)
    {
        return get(2, pointer, 1);
    }
}
