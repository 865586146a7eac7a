/*
 * Tests ColorButton, a view that fills itself with a colour, draws a border and shows text in a
 * grey that contrasts with the fill. One test builds a button from XML attributes and one in code,
 * and compares the two. Another renders the button into bitmaps and probes single pixels while the
 * pressed state changes. The last measures it under free, capped and exact MeasureSpecs. The
 * measure and draw helpers wrap the view calls. draw needs the view laid out first, because the
 * bitmap takes the view's current size.
 */
package lib.common.ui.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lib.common.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorButtonTest
{
    /**
     * An UNSPECIFIED spec lets the button take its own minimum size; the size 0 is ignored in this
     * mode.
     */
    private static final int FREE = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void takesColorTextAndBorderFromAttributesAndTextFromResources()
    {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backgroundColor, "#3366CC")
                .addAttribute(R.attr.text, "Pick")
                .addAttribute(R.attr.borderSize, "2")
                .build();
        ColorButton fromXml = new ColorButton(context, attrs);
        ColorButton fromCode = new ColorButton(context);
        fromCode.setText("Pick");
        fromCode.setBorderSize(2);

        // The attribute "#3366CC" has no alpha, yet getColor gives 0xFF3366CC, an opaque colour.
        assertEquals(0xFF3366CC, fromXml.getColor());
        assertEquals("Pick", fromXml.getText());
        // Equal sizes show that the borderSize attribute "2" acts like setBorderSize(2).
        assertArrayEquals(measure(fromCode, FREE, FREE), measure(fromXml, FREE, FREE));

        // The int overload resolves a string resource; android.R.string.ok reads "OK" in the
        // default locale.
        fromXml.setText(android.R.string.ok);
        assertEquals("OK", fromXml.getText());
    }

    @Test
    public void drawsFillBorderAndContrastingTextSwappedWhilePressed()
    {
        ColorButton button = new ColorButton(context);
        button.setColor(0x3366CC);
        button.setText("Pick");
        // The 120 by 60 layout gives draw a non-empty bitmap. Point (10, 30) lies inside the fill
        // and (4, 30) lies on the border.
        button.layout(0, 0, 120, 60);

        // the default border is 4 px in from the edge
        Bitmap bitmap = draw(button);
        assertEquals(0xFF3366CC, bitmap.getPixel(10, 30));
        // Each border channel is 0x20 above the fill: 0x33 to 0x53, 0x66 to 0x86 and 0xCC to 0xEC.
        assertEquals(0xFF5386EC, bitmap.getPixel(4, 30));
        assertTrue(hasTextGrey(bitmap, true));

        // A down event at the centre presses the button, and fill and border colours swap while it
        // is held.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 30, 0));
        bitmap = draw(button);
        assertEquals(0xFF5386EC, bitmap.getPixel(10, 30));
        assertEquals(0xFF3366CC, bitmap.getPixel(4, 30));

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 30, 0));
        assertEquals(0xFF3366CC, draw(button).getPixel(10, 30));

        button.setColor(0xFFEE88);
        // On the light fill 0xFFEE88 the text turns dark grey, where the dark 0x3366CC had light
        // grey text.
        assertTrue(hasTextGrey(draw(button), false));

        button.setIsDraw(false);
        // With drawing turned off the pixel stays 0, fully transparent.
        assertEquals(0, draw(button).getPixel(10, 30));
    }

    @Test
    public void measuresMinimumFromTextAndBorderWithinTheGivenSpecs()
    {
        // with no text: 16 by 4 border widths
        int[] border = measure(new ColorButton(context), FREE, FREE);
        assertEquals(4 * border[1], border[0]);

        ColorButton button = new ColorButton(context);
        button.setText("Pick");
        int[] min = measure(button, FREE, FREE);
        assertTrue(min[0] > border[0] && min[1] > border[1]);

        // AT_MOST 10 caps the width below the minimum, while the loose 1000 height cap leaves the
        // minimum height.
        assertArrayEquals(new int[] { 10, min[1] }, measure(button,
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)));
        // EXACTLY specs win even below the minimum, here a height of 5.
        assertArrayEquals(new int[] { 300, 5 }, measure(button,
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(5, MeasureSpec.EXACTLY)));
    }

    private static int[] measure(ColorButton button, int widthSpec, int heightSpec)
    {
        button.measure(widthSpec, heightSpec);
        return new int[] { button.getMeasuredWidth(), button.getMeasuredHeight() };
    }

    private static Bitmap draw(ColorButton button)
    {
        // createBitmap rejects a zero width or height, so the button must have been laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }

    // whether some opaque pixel is a light (or a dark) grey: only the text is drawn grey
    private static boolean hasTextGrey(Bitmap bitmap, boolean light)
    {
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                int p = bitmap.getPixel(x, y);
                int r = (p >> 16) & 0xFF;
                // (p >> 16), (p >> 8) and p give red, green and blue. r > 128 == light compares
                // the brightness test with the flag, so 0xFFC0C0C0 (all channels 192) counts as
                // light grey.
                if (p >>> 24 == 0xFF && r == ((p >> 8) & 0xFF) && r == (p & 0xFF) && r > 128 == light)
                    return true;
            }
        return false;
    }
}
