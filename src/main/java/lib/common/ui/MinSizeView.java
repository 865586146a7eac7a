/*
 * Base view whose final onMeasure asks the subclass for a content minimum through computeMinSize
 * and turns it into a measured size. Subclasses therefore only supply that minimum and cannot
 * change how it is applied.
 */
package lib.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class MinSizeView extends View
{
    // region Lifecycle

    protected MinSizeView(Context context)
    {
        super(context);
    }

    protected MinSizeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // endregion

    // region ViewFinal

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both entries start at zero, so a subclass that fills nothing gets only the suggested
        // minimum from its background or its minWidth and minHeight.
        int[] size = new int[] { 0, 0 };

        computeMinSize(size);

        int w;
        if (wMode == MeasureSpec.EXACTLY)
        {
            w = wSize;
        }
        else
        {
            w = Math.max(size[0], getSuggestedMinimumWidth());
            // AT_MOST caps the minimum at the parent's size: a 150-pixel minimum under AT_MOST 100
            // measures 100, while UNSPECIFIED keeps 150.
            if (wMode == MeasureSpec.AT_MOST)
                w = Math.min(wSize, w);
        }

        int h;
        if (hMode == MeasureSpec.EXACTLY)
        {
            h = hSize;
        }
        else
        {
            h = Math.max(size[1], getSuggestedMinimumHeight());
            if (hMode == MeasureSpec.AT_MOST)
                h = Math.min(hSize, h);
        }

        setMeasuredDimension(w, h);
    }

    // endregion

    // region Abstract

    // fills size with the minimal width and height
    protected abstract void computeMinSize(int[] size);

    // endregion
}
