/*
 * A text view that selects one of several font files from the app's assets based on boolean layout
 * attributes. Its constructors read six flags, recycle the attribute array and then call init,
 * which applies the font of the first true flag in a fixed order. A view with no flags, or one
 * built in code with only a context, gets the fallback. Unlike the button and edit text, both
 * attribute constructors read the same flags, and two extra flags select a bold file and a
 * separate title font.
 */
package com.gartelix.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartelix.R;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
        // With no attributes every flag stays false, so init takes the fallback branch.
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing 0 for both default style arguments leaves unset attributes at the false default
        // given to each getBoolean.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        try {
            // These reads happen after the field initializers have run, so the false defaults
            // declared below do not overwrite them.
            font_light = a.getBoolean(R.styleable.MyTextView_font_light, false);
            font_regular = a.getBoolean(R.styleable.MyTextView_font_regular, false);
            font_semibold = a.getBoolean(R.styleable.MyTextView_font_semibold, false);
            font_extrabold = a.getBoolean(R.styleable.MyTextView_font_extrabold, false);
            font_bold = a.getBoolean(R.styleable.MyTextView_font_bold, false);
            font_title = a.getBoolean(R.styleable.MyTextView_font_title, false);
        } finally {
            // Recycled in finally so the array goes back even if a read throws.
            a.recycle();
        }
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        try {
            font_light = a.getBoolean(R.styleable.MyTextView_font_light, false);
            font_regular = a.getBoolean(R.styleable.MyTextView_font_regular, false);
            font_semibold = a.getBoolean(R.styleable.MyTextView_font_semibold, false);
            font_bold = a.getBoolean(R.styleable.MyTextView_font_bold, false);
            font_title = a.getBoolean(R.styleable.MyTextView_font_title, false);
            // The reading order differs from the other constructor but does not change the result,
            // since init alone decides precedence.
            font_extrabold = a.getBoolean(R.styleable.MyTextView_font_extrabold, false);
        } finally {
            a.recycle();
        }
        init();
    }

    private boolean font_light = false;
    private boolean font_regular = false;
    private boolean font_semibold = false;
    private boolean font_bold = false;
    private boolean font_extrabold = false;
    private boolean font_italic = false;
    private boolean font_title = false;

    private void init() {

        /**
         * Set font as per requirement
         */
        if (font_light) {
            // Checked in order light, regular, semibold, extrabold, bold, title. With font_bold
            // and font_title both true, the bold file is used.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-LightItalic.ttf");
            setTypeface(tf);
        } else if (font_regular) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-RegularItalic.ttf");
            setTypeface(tf);
        } else if (font_semibold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        } else if (font_extrabold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-ExtraboldItalic.ttf");
            setTypeface(tf);
        } else if (font_bold) {
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-BoldItalic.ttf");
            setTypeface(tf);
        } else if (font_title) {
            //set secondary font
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Adlery_TRIAL.ttf");
            // The title font is reached only when none of the five earlier flags is set, so
            // combining it with any of them hides the title font.
            setTypeface(font);
        } else {
            // Uses the same file as the semibold branch, so an unflagged view matches a semibold
            // one.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "Averta-SemiboldItalic.ttf");
            setTypeface(tf);
        }
    }
}
