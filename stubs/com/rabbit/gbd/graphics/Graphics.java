package com.rabbit.gbd.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.rabbit.gbd.graphics.transition.TransitionListener;
import com.rabbit.gbd.graphics.transition.TransitionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Stand-in for the engine's renderer: a view that collects each frame's draw calls and paints
 * them, scaled from the 534 x 320 game space, as the placeholder art of assets/sprites.txt (one
 * solid rectangle an id, with its word), over the loaded background texture; it also runs the
 * screen transitions.
 */
public class Graphics extends View
{
    /** This frame's draw calls: id, x, y, layer, scale x, scale y. */
    public final ArrayList<float[]> drawList = new ArrayList<>();
    /** The background texture loaded last. */
    public String texture;
    final HashMap<Integer, String[]> sprites = new HashMap<>();
    final Paint paint = new Paint();
    Bitmap background;
    TransitionListener listener;
    TransitionType transition;
    float transitionTime;
    float transitionLength;

    public Graphics(Context context)
    {
        super(context);
        paint.setTextSize(14f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("sprites.txt"))))
        {
            // id width height colour word
            for (String line; (line = in.readLine()) != null;)
            {
                String[] sprite = line.split(" ", 5);
                sprites.put(Integer.valueOf(sprite[0]), sprite);
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void loadTexture(String name, int x, int y)
    {
        try (InputStream in = getContext().getAssets().open(name))
        {
            background = BitmapFactory.decodeStream(in);
            texture = name;
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void drawImage(int id, float x, float y, int layer)
    {
        drawImageTransformed(id, x, y, layer, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
    }

    public void drawImageTransformed(int id, float x, float y, int layer, float red, float green, float blue,
            float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY)
    {
        // Only id, position, layer and scale are recorded; the tint, alpha, rotation and flip
        // arguments affect nothing drawn.
        drawList.add(new float[] { id, x, y, layer, scaleX, scaleY });
    }

    public void setTransitionListener(TransitionListener pListener)
    {
        listener = pListener;
    }

    public void startTransition(TransitionType type, int flags, float seconds)
    {
        // flags is not used, and onDraw shades any type other than FadeInFromBlack as a fade to
        // black.
        transition = type;
        transitionTime = 0f;
        transitionLength = seconds;
        listener.onTransitionStart();
    }

    /** Starts a frame: forgets the last frame's draw calls and ends the transition when its time is up. */
    public void nextFrame(float dt)
    {
        drawList.clear();
        // A transition ends only through dt passed here, so without nextFrame calls
        // onTransitionEnd never fires.
        if (transition != null && (transitionTime += dt) >= transitionLength)
        {
            transition = null;
            listener.onTransitionEnd();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.scale(getWidth() / 534f, getHeight() / 320f);
        if (background != null) canvas.drawBitmap(background, null, new RectF(0f, 0f, 534f, 320f), null);
        ArrayList<float[]> sorted = new ArrayList<>(drawList);
        // List.sort is stable, so calls on one layer paint in the order they were made.
        sorted.sort(Comparator.comparingDouble(d -> d[3]));
        for (float[] d : sorted)
        {
            String[] sprite = sprites.get((int) d[0]);
            float height = Float.parseFloat(sprite[2]) * d[5];
            paint.setColor(Color.parseColor(sprite[3]));
            canvas.drawRect(d[1], d[2], d[1] + Float.parseFloat(sprite[1]) * d[4], d[2] + height, paint);
            if (sprite.length > 4)
            {
                paint.setColor(Color.WHITE);
                canvas.drawText(sprite[4], d[1] + 3f, d[2] + 14f, paint);
            }
        }
        if (transition != null)
        {
            float shade = transitionTime / transitionLength;
            paint.setColor(Color.argb((int) (255 * (transition == TransitionType.FadeInFromBlack ? 1f - shade : shade)), 0, 0, 0));
            canvas.drawRect(0f, 0f, 534f, 320f, paint);
        }
    }
}
