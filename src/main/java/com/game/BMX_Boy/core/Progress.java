/*
 * Keeps the credit count and moves all saved progress between static fields and SharedPreferences.
 * load and save both run the same sync, which walks every key once. keep reads the stored value
 * while no editor is open and writes the current value while one is, so both directions use the
 * same keys. load must run before save, because save edits the preferences that load opened.
 */
package com.game.BMX_Boy.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.BMX_Boy.game.NumberDraw;
import com.game.BMX_Boy.levels.ResultScreen;
import com.rabbit.gbd.Engine;

/** Credits, and the saving and loading of LevelData, credits and the report flag. */
public class Progress
{
    public static int credits;

    static SharedPreferences prefs;
    static SharedPreferences.Editor editor; // set while saving

    public static void load(Context context)
    {
        prefs = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
        editor = null;
        sync();
    }

    public static void save()
    {
        editor = prefs.edit();
        sync();
        // apply queues the write without waiting. Clearing editor afterwards returns keep to
        // reading.
        editor.apply();
        editor = null;
    }

    /** Saves each value while saving, else loads it, with fresh as a new install's value. */
    static int keep(String key, int value, int fresh)
    {
        // fresh is used only for a key never written, such as credits 3 on a first run.
        if (editor == null) return prefs.getInt(key, fresh);
        editor.putInt(key, value);
        return value;
    }

    static boolean keep(String key, boolean value)
    {
        return keep(key, value ? 1 : 0, 0) == 1;
    }

    static void sync()
    {
        credits = keep("credits", credits, 3);
        NumberDraw.bonusReported = keep("bonusReported", NumberDraw.bonusReported);
        for (int i = 0; i < 90; i++)
        {
            LevelData.bestScores[i] = keep("bestScores" + i, LevelData.bestScores[i], 0);
            LevelData.levelCleared[i] = keep("levelCleared" + i, LevelData.levelCleared[i]);
            LevelData.bonusA[i] = keep("bonusA" + i, LevelData.bonusA[i]);
            LevelData.bonusB[i] = keep("bonusB" + i, LevelData.bonusB[i]);
            LevelData.bonusC[i] = keep("bonusC" + i, LevelData.bonusC[i]);
        }
        for (int i = 0; i < 4; i++)
            LevelData.unlockedLevels[i] = keep("unlockedLevels" + i, LevelData.unlockedLevels[i], i == 0 ? 1 : 0);
        for (int i = 0; i < 3; i++)
            LevelData.clearedLevels[i] = keep("clearedLevels" + i, LevelData.clearedLevels[i], 0);
    }

    /** Draws the credits left. */
    public static void draw(int x, int y)
    {
        Engine.graphics.drawImage(705, x, y, 5);
        // Only one place is drawn, so only the last digit of credits shows.
        NumberDraw.draw(ResultScreen.digitIds, credits, x + 80, y + 2, 12, 1, 5, 0);
    }
}
