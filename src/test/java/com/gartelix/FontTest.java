/*
 * Checks that MyTextView, MyButton and MyEditText each pick their asset typeface from the boolean
 * font attribute they are given. The check inflates each view under Robolectric with a single
 * attribute and reads back the typeface name that Robolectric recorded.
 */
package com.gartelix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartelix.R;
import com.gartelix.utility.MyButton;
import com.gartelix.utility.MyEditText;
import com.gartelix.utility.MyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** Job 26: each font attribute of the custom views picks its asset font; none set picks the semibold one. */
@RunWith(RobolectricTestRunner.class)
public class FontTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An attr of 0 yields an empty attribute set, which tests the default font.
     */
    private AttributeSet attribute(int attr) {
        return attr == 0 ? Robolectric.buildAttributeSet().build()
                : Robolectric.buildAttributeSet().addAttribute(attr, "true").build();
    }

    /**
     * The shadow's family name is the asset path the typeface was created from, which is why it
     * compares equal to file names such as "Averta-LightItalic.ttf".
     */
    private static String font(TextView view) {
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().familyName;
    }

    @Test
    public void eachFontAttributePicksItsAsset() {
        // This array and textFonts pair up by index. The final 0 entry expects the semibold
        // default.
        int[] textAttrs = {R.attr.font_light, R.attr.font_regular, R.attr.font_semibold, R.attr.font_extrabold, R.attr.font_bold, R.attr.font_title, 0};
        String[] textFonts = {"Averta-LightItalic.ttf", "Averta-RegularItalic.ttf", "Averta-SemiboldItalic.ttf",
                "Averta-ExtraboldItalic.ttf", "Averta-BoldItalic.ttf", "Adlery_TRIAL.ttf", "Averta-SemiboldItalic.ttf"};
        for (int i = 0; i < textAttrs.length; i++) {
            assertEquals(textFonts[i], font(new MyTextView(context, attribute(textAttrs[i]))));
        }
        // Buttons and edit texts use the attribute names without underscores and support only four
        // fonts plus the default.
        int[] attrs = {R.attr.fontlight, R.attr.fontregular, R.attr.fontsemibold, R.attr.fontextrabold, 0};
        String[] fonts = {"Averta-LightItalic.ttf", "Averta-RegularItalic.ttf", "Averta-SemiboldItalic.ttf",
                "Averta-ExtraboldItalic.ttf", "Averta-SemiboldItalic.ttf"};
        for (int i = 0; i < attrs.length; i++) {
            assertEquals(fonts[i], font(new MyButton(context, attribute(attrs[i]))));
            assertEquals(fonts[i], font(new MyEditText(context, attribute(attrs[i]))));
        }
    }
}
