/*
 * Keeps a fixed set of reusable slots for short frame animations. spawn fills the first free slot,
 * update ages every live slot by one call and frees it when its run is over, and draw picks each
 * slot's frame from its age. clear frees all slots at once. Time is counted in update calls, not
 * seconds.
 */
package com.game.BMX_Boy.core;

import com.rabbit.gbd.Engine;

/** A fixed number of animated sprites, each playing its frames and then gone. */
public class EffectPool
{
    static class Effect
    {
        int[] frames;
        int x, y, ticks, first, count, layer, loops, age;
        boolean alive;
    }

    final Effect[] effects;

    public EffectPool(int size)
    {
        effects = new Effect[size];
        for (int i = 0; i < size; i++)
            effects[i] = new Effect();
    }

    /** Plays frames[first .. first + count - 1], each for ticks updates, loops times. */
    public void spawn(int[] frames, int x, int y, int ticks, int first, int count, int layer, int loops)
    {
        // When every slot is busy, the request is dropped without notice.
        for (Effect effect : effects)
        {
            if (!effect.alive)
            {
                effect.frames = frames;
                effect.x = x;
                effect.y = y;
                effect.ticks = ticks;
                effect.first = first;
                effect.count = count;
                effect.layer = layer;
                effect.loops = loops;
                effect.age = 0;
                effect.alive = true;
                return;
            }
        }
    }

    public void update()
    {
        for (Effect effect : effects)
            if (effect.alive && ++effect.age >= effect.ticks * effect.count * effect.loops) effect.alive = false;
    }

    public void draw(int dx, int dy)
    {
        for (Effect effect : effects)
            if (effect.alive)
                Engine.graphics.drawImage(effect.frames[effect.first + effect.age / effect.ticks % effect.count],
                        effect.x + dx, effect.y + dy, effect.layer);
    }

    public void clear()
    {
        for (Effect effect : effects)
            effect.alive = false;
    }
}
