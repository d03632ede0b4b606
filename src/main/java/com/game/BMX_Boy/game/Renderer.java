/*
 * Builds a course from the level number, checks the rider against it each frame and ends the run.
 * setLevel seeds a Random with the level, so a given level always gets the same layout, then parks
 * the rider and raises the intro card. start and pause switch the rider's speed on and off. update
 * checks the stars and obstacles the rider crossed since the last frame and keeps the score. end
 * then passes the result to ResultScreen and saves.
 */
package com.game.BMX_Boy.game;

import com.game.BMX_Boy.core.LevelData;
import com.game.BMX_Boy.core.Progress;
import com.rabbit.gbd.Engine;

import java.util.Random;

/**
 * A level's course, built from its number: obstacles to jump, three stars above them (bonus A, B,
 * C) and the finish. Applies its rules to the rider and draws it.
 */
public class Renderer
{
    static final int GROUND = 260;
    static final int OBSTACLE_HEIGHT = 30;
    static final int STAR_HEIGHT = 75;
    static final float SPEED = 200f;
    static final int RIDER_X = 100; // rider's place on screen

    final GameController game;
    int level;
    int length;
    int[] obstacles;
    final int[] stars = new int[3];
    public final boolean[] starTaken = new boolean[3];
    int hitX; // the obstacle hit last
    boolean running;

    public Renderer(GameController pGame)
    {
        game = pGame;
    }

    /** Builds the course, puts the rider at the start and raises the intro card. */
    public void setLevel(int pLevel)
    {
        level = pLevel;
        Random random = new Random(pLevel);
        // There are five obstacles plus one per three levels: level 0 has 5 and level 89 has 34.
        obstacles = new int[5 + pLevel / 3];
        int x = 200;
        for (int i = 0; i < obstacles.length; i++)
            obstacles[i] = x += 220 + random.nextInt(200 - pLevel);
        length = x + 300;
        for (int i = 0; i < 3; i++)
        {
            // Stars sit over the obstacles a quarter, a half and three quarters along. With 5
            // obstacles, that is indices 1, 2 and 3.
            stars[i] = obstacles[(i + 1) * obstacles.length / 4];
            starTaken[i] = false;
        }
        hitX = 0;
        // The rider stays paused at x 0 until the intro card's tap calls start.
        pause();
        place(0);
        game.introScreen.active = true;
    }

    void place(float x)
    {
        game.scroller.x = x;
        game.scroller.y = GROUND;
        game.scroller.vy = 0f;
        game.scroller.endFrame();
    }

    boolean crossed(int x)
    {
        // Fires once as the rider passes x, because lastX holds the previous frame's x. place sets
        // lastX as well.
        return game.scroller.lastX < x && game.scroller.x >= x;
    }

    /** Low over an obstacle crashes; at a star's height over it takes the star; the finish clears. */
    public void update(float dt)
    {
        if (!running) return;
        Scroller rider = game.scroller;
        int taken = 0;
        for (int i = 0; i < 3; i++)
        {
            // The star window is 170 < y < 200. A jump from the ground at 400 px/s under 1000
            // px/s² peaks 80 px up, at y 180, inside the window.
            if (crossed(stars[i]) && Math.abs(GROUND - STAR_HEIGHT - rider.y) < 15f) starTaken[i] = true;
            if (starTaken[i]) taken++;
        }
        // For example, x 1000 with two stars taken gives 500 + 2000 = 2500.
        rider.score = (int) rider.x / 2 + taken * 1000;
        for (int obstacle : obstacles)
        {
            // A y above 230 means the rider is less than 30 px over the ground, which is the
            // obstacle height.
            if (crossed(obstacle) && rider.y > GROUND - OBSTACLE_HEIGHT)
            {
                hitX = obstacle;
                end(false);
                return;
            }
        }
        if (rider.x >= length) end(true);
    }

    void end(boolean cleared)
    {
        pause();
        // The best score is read before setupLevel can raise it. save runs afterwards, so the
        // updated tables are the ones stored.
        game.resultScreen.setupLevel(level, cleared, starTaken[0], starTaken[1], starTaken[2], game.scroller.score,
                LevelData.bestScores[level]);
        game.resultScreen.show();
        Progress.save();
    }

    /** Draws the course around the rider at x. */
    public void setCamera(float x, float y)
    {
        // left is the course x drawn at screen x 0, which keeps the rider at screen x 100.
        int left = (int) x - RIDER_X;
        Engine.graphics.drawImage(704, 0, GROUND, 1);
        for (int obstacle : obstacles)
            Engine.graphics.drawImage(701, obstacle - left - 10, GROUND - OBSTACLE_HEIGHT, 2);
        for (int i = 0; i < 3; i++)
            if (!starTaken[i]) Engine.graphics.drawImage(702, stars[i] - left - 10, GROUND - STAR_HEIGHT - 10, 2);
        Engine.graphics.drawImage(703, length - left, GROUND - 120, 2);
        Engine.graphics.drawImage(700, RIDER_X - 15, y - 40, 2);
    }

    public void pause()
    {
        running = false;
        game.scroller.speed = 0f;
    }

    public void start()
    {
        running = true;
        game.scroller.speed = SPEED;
    }

    public boolean isRunning()
    {
        return running;
    }

    /** After a continue: the rider back on the course just past what it hit. */
    public void show()
    {
        // At hitX + 20, with lastX set to the same value, the obstacle just hit is not crossed
        // again.
        place(hitX + 20);
    }
}
