/*
 * Holds styleable attribute arrays that custom views pass to obtainStyledAttributes, with the
 * index of each attribute inside its array. For example, the ColorButton constructor reads its
 * entries back by these indices.
 */
package lib.common;

/**
 * Styleable attribute arrays and the indices of their entries.
 */

public final class AttrIds
{
    public final static class Styleable
    {
        // AutoSizedTextView
        public final static int[] AutoSizedTextView = {
                android.R.attr.gravity,
                R.attr.text,
                R.attr.isBold,
                R.attr.isItalic,
        };
        /**
         * Each index must equal the position of its attribute in the array above, so reordering or
         * inserting an array entry means renumbering these constants.
         */
        public static final int AutoSizedTextView_android_gravity = 0;
        public static final int AutoSizedTextView_text = 1;
        public static final int AutoSizedTextView_isBold = 2;
        public static final int AutoSizedTextView_isItalic = 3;
        // AutoSizedTextUniformSizeUtil
        public final static int[] AutoSizedTextUniformSizeUtil = {
                R.attr.autoSizedTextViewArray
        };
        public final static int AutoSizedTextUniformSizeUtil_autoSizedTextViewArray = 0;
        // ButtonLayout
        public final static int[] ButtonLayout = {
                R.attr.backgroundColor
        };
        public static final int ButtonLayout_backgroundColor = 0;

        // ColorButton
        public static final int[] ColorButton = {
                R.attr.backgroundColor,
                R.attr.text,
                R.attr.borderSize,
        };
        public static final int ColorButton_backgroundColor = 0;
        public static final int ColorButton_text = 1;
        public static final int ColorButton_borderSize = 2;
    }
}
