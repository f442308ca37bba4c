package com.dalvodex.fdsg.widgets.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ReplacementSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one text part on a rounded, coloured background. Build the whole text with the Builder:
 * every added part becomes one such span, and consecutive parts are separated by a space drawn as
 * an empty gap of the parts spacing. Lines can wrap at those spaces, never inside a part.
 */
public class RoundedCornersBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int padding;
    private final float radius;
    private final int lineGap;

    private final RectF rect = new RectF();

    private RoundedCornersBackgroundSpan(int backgroundColor, int padding, float radius, int lineGap) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.radius = radius;
        this.lineGap = lineGap;
    }

    /**
     * The part's text width plus the padding on both sides. The line is made taller by the
     * padding and half the line gap above and below, so backgrounds on neighbouring lines stay
     * apart by the line gap.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            fm.ascent = paintFm.ascent - padding - lineGap / 2;
            fm.top = Math.min(paintFm.top, fm.ascent);
            fm.descent = paintFm.descent + padding + (lineGap - lineGap / 2);
            fm.bottom = Math.max(paintFm.bottom, fm.descent);
            fm.leading = paintFm.leading;
        }
        return Math.round(paint.measureText(text, start, end)) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
        rect.set(x, y + paintFm.ascent - padding, x + textWidth + 2 * padding, y + paintFm.descent + padding);

        int textColor = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        paint.setStyle(style);

        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    /**
     * The gap between two parts: a space that takes exactly the spacing and draws nothing.
     */
    private static class SpacingSpan extends ReplacementSpan {
        private final int width;

        SpacingSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        }
    }

    private static class Part {
        final CharSequence text;
        final int backgroundColor;

        Part(CharSequence text, int backgroundColor) {
            this.text = text;
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Collects the parts and the look, then builds the text. Sizes are dimension resources.
     */
    public static class Builder {
        private final Context context;
        private final List<Part> parts = new ArrayList<>();
        private int textPadding;
        private float cornersRadius;
        private int partsSpacing;
        private int textAlignment;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Space between the text of a part and the edge of its background, on every side.
         */
        public Builder setTextPaddingRes(int dimenRes) {
            textPadding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setCornersRadiusRes(int dimenRes) {
            cornersRadius = context.getResources().getDimension(dimenRes);
            return this;
        }

        /**
         * Gap between two parts on the same line, and between the backgrounds of two lines.
         */
        public Builder setPartsSpacingRes(int dimenRes) {
            partsSpacing = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * How the lines sit in the text view: 0 at the start of the line, 1 centred, 2 at the
         * end. Any other value acts as 0.
         */
        public Builder setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        /**
         * Adds a part drawn on the given colour (an ARGB int, as from Color.parseColor).
         */
        public Builder addTextPart(CharSequence text, int backgroundColor) {
            parts.add(new Part(text, backgroundColor));
            return this;
        }

        /**
         * Adds a part without a visible background; it keeps the padding and spacing.
         */
        public Builder addTextPart(CharSequence text) {
            return addTextPart(text, Color.TRANSPARENT);
        }

        /**
         * The parts' plain text, one span per part, joined by spacing gaps. Empty parts are left
         * out.
         */
        public Spannable build() {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Part part : parts) {
                if (part.text == null || part.text.length() == 0) {
                    continue;
                }
                if (builder.length() > 0) {
                    int gapStart = builder.length();
                    builder.append(' ');
                    builder.setSpan(new SpacingSpan(partsSpacing), gapStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int start = builder.length();
                builder.append(part.text.toString());
                builder.setSpan(new RoundedCornersBackgroundSpan(part.backgroundColor, textPadding, cornersRadius, partsSpacing),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (builder.length() > 0) {
                builder.setSpan(new AlignmentSpan.Standard(getAlignment()), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return builder;
        }

        private Layout.Alignment getAlignment() {
            switch (textAlignment) {
                case 1:
                    return Layout.Alignment.ALIGN_CENTER;
                case 2:
                    return Layout.Alignment.ALIGN_OPPOSITE;
                default:
                    return Layout.Alignment.ALIGN_NORMAL;
            }
        }
    }
}
