/*
 * Text span that measures and draws the characters it covers in a given typeface, with subpixel
 * positioning turned on.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class CustomTypefaceSpan extends MetricAffectingSpan {

	private static LruCache<String, Typeface> cache = new LruCache<String, Typeface>(12);
	private Typeface typeface;

	public CustomTypefaceSpan(Context context, Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * Measuring and drawing get the same typeface and flags so layout widths match the drawn
	 * glyphs; OR-ing keeps the paint's other flags.
	 */
	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
