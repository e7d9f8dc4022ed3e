/*
 * A button that picks its typeface from boolean attributes set in layout XML. Each attribute
 * constructor reads the flags from the styled attributes, recycles the array, then calls init,
 * which loads one font file from the app's assets and applies it. The code-only constructor reads
 * nothing, so it gets the fallback font.
 */
package com.gartelix.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.gartelix.R;

public class MyButton extends AppCompatButton {
    public MyButton(Context context) {
        super(context);
        init();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing 0 for both default style arguments means no default style contributes values,
        // and any attribute not found reads as the false default given to getBoolean.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyButton,
                0, 0);

        try {
            // Field initializers run right after super returns and before this body, so the false
            // defaults declared below do not overwrite these reads.
            Font_light = a.getBoolean(R.styleable.MyButton_fontlight, false);
            Font_regular = a.getBoolean(R.styleable.MyButton_fontregular, false);
            Font_semibold = a.getBoolean(R.styleable.MyButton_fontsemibold, false);
            Font_extrabold = a.getBoolean(R.styleable.MyButton_fontextrabold, false);
        } finally {
            // Recycling in finally returns the array to the framework even if a read throws. The
            // array must not be used after this.
            a.recycle();
        }
        // init reads the flags only once, so it has to follow the reads above.
        init();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyButton,
                0, 0);

        try {
            Font_light = a.getBoolean(R.styleable.MyButton_fontlight, false);
            Font_regular = a.getBoolean(R.styleable.MyButton_fontregular, false);
            // This constructor also reads the medium and italic flags, which the two-argument
            // constructor leaves at false.
            Font_medium = a.getBoolean(R.styleable.MyButton_fontmedium, false);
            Font_semibold = a.getBoolean(R.styleable.MyButton_fontsemibold, false);
            Font_extrabold = a.getBoolean(R.styleable.MyButton_fontextrabold, false);
            Font_italic = a.getBoolean(R.styleable.MyButton_fontitalic, false);
        } finally {
            a.recycle();
        }
        init();
    }

    private boolean Font_light = false;
    private boolean Font_regular = false;
    private boolean Font_semibold = false;
    private boolean Font_medium = false;
    private boolean Font_extrabold = false;
    private boolean Font_italic = false;

    private void init() {

        /**
         * Set font as per requirement
         */
        if (Font_light) {
            // Flags are checked in a fixed order, so the first true one wins. With fontregular and
            // fontextrabold both true, the regular branch runs and extrabold is ignored. Each
            // branch loads its file from assets anew.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-LightItalic.ttf");
            setTypeface(tf);
        } else if (Font_regular) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-RegularItalic.ttf");
            setTypeface(tf);
        } else if (Font_semibold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        } else if (Font_extrabold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-ExtraboldItalic.ttf");
            setTypeface(tf);
        } else {
            // Reached when none of the four checked flags is true, including every button built by
            // the one-argument constructor. It loads the same file as the semibold branch.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        }
    }
}
