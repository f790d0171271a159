package com.SeldaTo;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.m;
import com.joy8mobile.stuntbiker.R;

import java.util.ArrayList;

/**
 * Four D-pad buttons over the game view: left and right at the bottom left corner, up above down at
 * the bottom right. The buttons take no touch themselves; GameActivity hit-tests them while the pad
 * is enabled. The pad starts hidden.
 */
public final class TouchPad
{
    public final ArrayList<TouchButton> buttons = new ArrayList<TouchButton>();
    public boolean enabled = false;

    public TouchPad(final Context context, final FrameLayout rootLayout)
    {
        // Button size in pixels, scaled by the screen density
        final int size = (int)(64.0f * context.getResources().getDisplayMetrics().density);
        final int left = Gravity.BOTTOM | Gravity.LEFT;
        final int right = Gravity.BOTTOM | Gravity.RIGHT;

        // Left sits in the corner and right is shifted one button width, so the two touch side by
        // side.
        addButton(context, rootLayout, KeyEvent.KEYCODE_DPAD_LEFT, left, 0, 0, size,
                  R.drawable.button_left, R.drawable.button_left_pressed);
        addButton(context, rootLayout, KeyEvent.KEYCODE_DPAD_RIGHT, left, size, 0, size,
                  R.drawable.button_right, R.drawable.button_right_pressed);
        // Up is raised one button height, so it sits directly above down in the right corner.
        addButton(context, rootLayout, KeyEvent.KEYCODE_DPAD_UP, right, 0, size, size,
                  R.drawable.button_up, R.drawable.button_up_pressed);
        addButton(context, rootLayout, KeyEvent.KEYCODE_DPAD_DOWN, right, 0, 0, size,
                  R.drawable.button_down, R.drawable.button_down_pressed);

        // The buttons are still added and laid out, but the pad starts invisible and disabled.
        hide();
    }

    private void addButton(final Context context, final FrameLayout rootLayout, final int keyCode, final int gravity,
                           final int xMargin, final int yMargin, final int size, final int image, final int pressedImage)
    {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
        // Only left and bottom margins are set. Under RIGHT gravity FrameLayout uses rightMargin,
        // not leftMargin, so the right-hand buttons must pass an xMargin of 0.
        params.leftMargin = xMargin;
        params.bottomMargin = yMargin;

        final TouchButton button = new TouchButton(context, keyCode, image, pressedImage);
        buttons.add(button);
        rootLayout.addView(button, params);
    }

    public final void show()
    {
        for (TouchButton button : buttons)
            button.setVisibility(View.VISIBLE);
        enabled = true;
    }

    /**
     * The buttons stay laid out while invisible, so their bounds are ready when the pad shows.
     */
    public final void hide()
    {
        for (TouchButton button : buttons)
            button.setVisibility(View.INVISIBLE);
        enabled = false;
    }

    /**
     * One D-pad key. pointerId is the pointer that holds it, or -1 when no finger does.
     */
    public static final class TouchButton extends View
    {
        public int clickX = 0;
        public int clickY = 0;
        /**
         * -1 means no finger holds this button.
         */
        public int pointerId = -1;

        private final int keyCode;
        private final int image;
        private final int pressedImage;

        public TouchButton(final Context context, final int keyCode, final int image, final int pressedImage)
        {
            super(context);
            this.keyCode = keyCode;
            this.image = image;
            this.pressedImage = pressedImage;
            setBackgroundResource(image);
        }

        public final void setClick(final boolean click)
        {
            // This only sets the pressed state. The background and the core event change only when
            // update() is called.
            setPressed(click);
        }

        /**
         * Shows the pressed state and sends it to the game core as event 4: 1 pressed, 0 released.
         */
        public final void update()
        {
            setBackgroundResource(isPressed() ? pressedImage : image);
            // The key code goes in the x argument. For example, DPAD_LEFT (21) pressed sends s(4,
            // 21, 1).
            m.s(4, keyCode, isPressed() ? 1 : 0);
        }
    }
}
