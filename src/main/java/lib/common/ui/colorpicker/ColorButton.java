/*
 * Custom view that paints a filled rectangle with a contrasting border and centered text, and
 * swaps the fill and border colors while it is touched. setColor derives the border and text
 * colors from the fill color. setBorderSize derives pixel sizes from the default EditText text
 * size, and computeMinSize feeds the measuring done by MinSizeView. onDraw and computeMinSize
 * reuse the same paint and bounds objects as scratch state.
 */
package lib.common.ui.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import lib.common.AttrIds;
import lib.common.ui.MinSizeView;

public final class ColorButton extends MinSizeView
{
    // region Vars

    private final int[] colors = new int[] { Color.TRANSPARENT, Color.TRANSPARENT };

    /**
     * Scratch rectangle that onDraw and computeMinSize overwrite; it holds no state between calls.
     */
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint();
    private int borderPx = 0;

    private int textColor = 0;
    private String text = null;
    private final float textSize;

    /**
     * Used as an index into colors, so pressing swaps the fill (index 0) with the border (index 1)
     * in onDraw.
     */
    private int pressedState = 0; // 0 or 1
    private boolean drawDisabled = false;

    // endregion

    // region Lifecycle

    public ColorButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        int backgroundColor = Color.BLACK;
        float borderSize = 1;

        if (attrs != null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.Styleable.ColorButton);
            // Without attributes the fill is black; with attributes but no backgroundColor it is
            // white.
            backgroundColor = array.getColor(AttrIds.Styleable.ColorButton_backgroundColor, Color.WHITE);
            text = array.getString(AttrIds.Styleable.ColorButton_text);
            borderSize = array.getFloat(AttrIds.Styleable.ColorButton_borderSize, 1);
            array.recycle();
        }

        setColor(backgroundColor);
        setText(text);

        EditText edit = new EditText(getContext());
        // The text size comes from a throwaway EditText, so the label matches the theme's default
        // input text size. setBorderSize below depends on this value, so it must run after this
        // line.
        textSize = edit.getTextSize();

        paint.setTextSize(textSize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        setBorderSize(borderSize);
    }

    public ColorButton(Context context)
    {
        this(context, null);
    }

    // endregion

    // region ViewOverrides

    @Override @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            pressedState = 1;
            invalidate();
        }
        else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
        {
            pressedState = 0;
            invalidate();
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(!drawDisabled)
        {
            canvas.getClipBounds(bounds);
            // The inset keeps the stroke, which is drawn centered on the rectangle's edge, inside
            // the clip area.
            bounds.top += borderPx;
            bounds.left += borderPx;
            bounds.bottom -= borderPx;
            bounds.right -= borderPx;

            // draw background
            paint.setColor(colors[pressedState]);
            canvas.drawRect(bounds, paint);

            // draw border
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[1 - pressedState]);
            canvas.drawRect(bounds, paint);

            // draw text
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);

            if(text != null && !text.isEmpty())
            {
                float rx = bounds.left;
                float ry = bounds.top;
                // Position and size are copied here because getTextBounds overwrites bounds with
                // the text's own box.
                final float rw = bounds.width();
                final float rh = bounds.height();

                // compute text bounds
                paint.getTextBounds(text, 0, text.length(), bounds);

                float tw = bounds.width();
                float th = bounds.height();

                // drawText is bottom-left aligned
                // recompute text position so it's center aligned
                rx -= bounds.left;
                ry -= bounds.top;
                rx += (rw - tw) / 2;
                // Example: a 100x40 box at (10,10) with text bounds left 1, top -12 and size 50x12
                // gives rx 10-1+25=34 and baseline ry 10+12+14=36, which centers the text.
                ry += (rh - th) / 2;

                canvas.drawText(text, rx, ry, paint);
            }
        }
    }

    @Override
    protected void computeMinSize(int[] size)
    {
        // compute text bounds
        float tw = 0;
        float th = 0;

        if (text != null && !text.isEmpty())
        {
            paint.getTextBounds(text, 0, text.length(), bounds);

            tw = bounds.width();
            th = bounds.height();
        }

        // Example: text size 40 and border size 1 give borderPx 9, so the minimum width is the
        // text width plus 144, and 30-pixel-high text gives a height of 54+36=90.
        size[0] = (int)tw + borderPx * 16;
        size[1] = (int)(th * 1.8f) + borderPx * 4;
    }

    // endregion

    // region Getter/Setter

    public void setBorderSize(float borderSize)
    {
        // The +1 keeps the border at least one pixel wide, and the stroke is 0.6 of it, so text
        // size 40 gives borderPx 9 and a 5.4-pixel stroke.
        borderPx = (int)(textSize * 0.2f * borderSize) + 1;
        paint.setStrokeWidth(borderPx * 0.6f);
        invalidate();
    }

    public int getColor()
    {
        return colors[0];
    }

    public void setColor(int color)
    {
        // The alpha is forced to opaque for the fill, so getColor returns the opaque value.
        colors[0] = color | 0xFF000000;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // color luminance to select the best text color for contrast
        textColor = Math.min(254, Math.max(0, 254 -(int)(0.2126f * r + 0.7152f * g + 0.0722f * b)));
        textColor = Color.rgb(textColor, textColor, textColor);

        // change a bit the border color
        // (lighten each channel, or darken it when close to white)
        r = shiftChannel(r);
        g = shiftChannel(g);
        b = shiftChannel(b);
        colors[1] = Color.rgb(r, g, b);

        invalidate();
    }

    public void setText(String value)
    {
        text = value;
        invalidate();
    }

    public void setText(int resId)
    {
        setText(getContext().getResources().getText(resId));
    }

    public String getText()
    {
        return text;
    }

    private void setText(CharSequence value)
    {
        setText(value.toString());
    }

    public void setIsDraw(boolean isDrawn)
    {
        drawDisabled = !isDrawn;
    }

    // endregion

    // region Utilities

    private static int shiftChannel(int c)
    {
        // Example: 100 becomes 132 and 230 becomes 198, and any input from 0 to 255 ends up
        // between 32 and 253.
        return c < 222 ? c + 32 : c - 32;
    }

    // endregion
}
