/*
 * Builds one SpannableString from base plus suffix, with an absolute text size and a colour span
 * over the suffix range only. A null base or suffix counts as empty text.
 */
package com.torbera.m.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Builders of styled text.
 */
public class Utils_Text_Decorator {

    /**
     * Returns base followed by suffix, the suffix drawn in the given dimension size and colour.
     */
    public static CharSequence getSuffixSpannableString(Context context, String base, String suffix, int dimenResId, int colorResId) {
        String text = (base == null ? "" : base) + (suffix == null ? "" : suffix);
        SpannableString spannable = new SpannableString(text);
        // Example: base "1,200" and suffix "원" give text length 6 and start 5, so both spans cover
        // [5, 6). A null suffix puts start at the end, which gives empty spans.
        int start = text.length() - (suffix == null ? 0 : suffix.length());
        // getDimensionPixelSize converts the dimension resource to a whole number of pixels, as
        // AbsoluteSizeSpan's int constructor expects.
        int textSize = context.getResources().getDimensionPixelSize(dimenResId);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResId)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
