package com.SeldaTo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Shows the buffer that the game core draws into, at the view's top left. update() may be called
 * from the core's own thread, so it only posts an invalidation of the changed region.
 */
public final class GameView extends View
{
    private final Bitmap buffer;

    public GameView(final Context context, final int width, final int height, final Bitmap.Config format)
    {
        super(context);
        buffer = Bitmap.createBitmap(width, height, format);
    }

    public final Bitmap getBuffer()
    {
        return buffer;
    }

    public final void update(final int xPos, final int yPos, final int width, final int height)
    {
        // postInvalidate may be called off the UI thread. The rect's right and bottom are
        // exclusive, so update(16, 8, 8, 4) dirties x 16 to 23 and y 8 to 11.
        postInvalidate(xPos, yPos, xPos + width, yPos + height);
    }

    @Override
    protected final void onDraw(final Canvas canvas)
    {
        // The buffer is drawn at its own size, unscaled, with no Paint.
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
