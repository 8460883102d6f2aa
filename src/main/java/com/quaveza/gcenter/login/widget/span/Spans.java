/*
 * Builds a SpannableStringBuilder piece by piece. text() appends a piece and records where it
 * starts. Each later size, color or click call spans from that start to the current end, so it
 * styles only the latest piece.
 */
package com.quaveza.gcenter.login.widget.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本拼接：text() 开始一段，其后的 size、color、click 作用于这一段
 */
public class Spans {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Start offset of the latest text(). Before the first text() it is 0 and the builder is
         * empty, so a span would cover an empty range.
         */
        private int start;

        public Builder text(CharSequence text) {
            start = builder.length();
            builder.append(text);
            return this;
        }

        /**
         * @param size 字号，单位 sp
         */
        public Builder size(int size) {
            return span(new AbsoluteSizeSpan(size, true));
        }

        public Builder color(int color) {
            return span(new ForegroundColorSpan(color));
        }

        /**
         * 当前段可点击；TextView 设置为可响应链接点击
         */
        public Builder click(TextView tv, ClickableSpan span) {
            // LinkMovementMethod is what lets taps reach ClickableSpan.onClick; the transparent
            // highlight hides the colour shown on press.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
            return span(span);
        }

        public SpannableStringBuilder build() {
            // Returns the live builder rather than a copy, so later calls on this Builder still
            // change text already handed out.
            return builder;
        }

        private Builder span(Object span) {
            // EXCLUSIVE_EXCLUSIVE stops later appends from growing the span. For example,
            // text("a").color(c).text("b") colours only "a".
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
