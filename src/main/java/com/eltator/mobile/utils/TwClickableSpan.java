/*
 * Clickable text span drawn in the paint's link color without an underline; its click handler is
 * empty, so a click does nothing unless a subclass overrides onClick.
 */
package com.eltator.mobile.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TwClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor); // Change the color
        ds.setUnderlineText(false); // Remove underline
    }

    @Override
    public void onClick(View widget) {

    }

}
