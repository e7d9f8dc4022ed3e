/*
 * An editable text field that styles itself from boolean layout attributes. Its constructors read
 * the flags from styled attributes into fields, recycle the array and then call init. init maps
 * the first true flag to a font file in the app's assets and sets it, and with no flags set it
 * falls back to one default file.
 */
package com.gartelix.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.gartelix.R;

public class MyEditText extends AppCompatEditText {


    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both default style arguments are 0, so only attributes resolved for this view set the
        // flags. Absent attributes read as false.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyEditText,
                0, 0);

        try {
            // These lines run after the field initializers, so the false defaults declared below
            // cannot undo these reads.
            light = a.getBoolean(R.styleable.MyEditText_fontlight, false);
            regular = a.getBoolean(R.styleable.MyEditText_fontregular, false);
            semibold = a.getBoolean(R.styleable.MyEditText_fontsemibold, false);
            extrabold = a.getBoolean(R.styleable.MyEditText_fontextrabold, false);
        } finally {
            // The finally block recycles the array even when a read fails. The array must not be
            // touched after this.
            a.recycle();
        }
        // Order matters: init reads the flags just once, so it must follow the reads.
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyEditText,
                0, 0);

        try {
            light = a.getBoolean(R.styleable.MyEditText_fontlight, false);
            regular = a.getBoolean(R.styleable.MyEditText_fontregular, false);
            // The medium and italic flags are read only here, not in the two-argument constructor.
            medium = a.getBoolean(R.styleable.MyEditText_fontmedium, false);
            semibold = a.getBoolean(R.styleable.MyEditText_fontsemibold, false);
            extrabold = a.getBoolean(R.styleable.MyEditText_fontextrabold, false);
            italic = a.getBoolean(R.styleable.MyEditText_fontitalic, false);
        } finally {
            a.recycle();
        }
        init();
    }

    private boolean light = false;
    private boolean regular = false;
    private boolean semibold = false;
    private boolean medium = false;
    private boolean extrabold = false;
    private boolean italic = false;

    private void init() {
        /**
         * Set font as per requirement
         */
        if (light) {
            // Precedence is light, regular, semibold, extrabold. For example, with light and
            // semibold both true, the light file is used.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-LightItalic.ttf");
            setTypeface(tf);
        } else if (regular) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-RegularItalic.ttf");
            setTypeface(tf);
        } else if (semibold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        } else if (extrabold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-ExtraboldItalic.ttf");
            setTypeface(tf);
        } else {
            // The fallback uses the same file as the semibold branch, so an unflagged field and a
            // semibold one look alike.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        }
    }

}
