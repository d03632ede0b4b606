/*
 * Moves the rider each frame. A tap while on the ground sets an upward speed, gravity pulls the
 * rider back to ground level, and x grows at the speed the Renderer gives.
 */
package com.game.BMX_Boy.game;

import com.game.BMX_Boy.system.input.TouchState;

/** The rider: y is the feet's height on screen, x the distance ridden. */
public class Scroller
{
    static final float JUMP_SPEED = 400f;
    static final float GRAVITY = 1000f;

    public float x;
    public float y;
    public int score;
    float vy;
    float speed; // set by the Renderer while the run goes
    float lastX; // x at the end of the last frame

    /** A tap on the ground jumps; the rider falls back and moves on while the run goes. */
    public void update(float dt)
    {
        TouchState.update();
        // At speed 0 the rider neither jumps nor moves.
        if (speed == 0f) return;
        // Smaller y is higher on screen, so a negative vy moves the rider up.
        if (TouchState.getDown(0) != -1 && y >= Renderer.GROUND) vy = -JUMP_SPEED;
        vy += GRAVITY * dt;
        y += vy * dt;
        if (y >= Renderer.GROUND)
        {
            y = Renderer.GROUND;
            vy = 0f;
        }
        x += speed * dt;
    }

    public void endFrame()
    {
        lastX = x;
    }
}
