/*
 * Measures and draws one directional run of possibly styled text, one span segment at a time.
 * drawBidiRun is the entry point; drawTextRun walks the run across span transitions and sums
 * signed widths, and drawSpanSegment applies each segment's CharacterStyle spans to a scratch
 * paint before measuring or drawing it, or hands it to a ReplacementSpan. A null canvas means
 * measure only. Widths are signed, negative when direction is -1, so x advances leftwards.
 */
package com.ralvatia.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

public class SpannedTextRenderer {

	static float drawBidiRun(final Canvas canvas, CharSequence text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom, TextPaint boldLineSpacePaint,
			TextPaint normalPaint, boolean needWidth) {
		float width;
		// When the run's own direction disagrees with the line direction, the run is measured
		// first and then drawn in the opposite direction from its far edge; e.g. direction -1 with
		// an LTR run 50 wide at x 200 gives width -50, and the run is drawn left to right from
		// 150.
		if ((direction == -1 && !runIsRtl)
				|| (runIsRtl && direction == 1)) {
			width = drawTextRun(null, text, start, end, 1, false, 0.0F, 0, 0, 0, null,
					boldLineSpacePaint, normalPaint, true)
					* direction;
			drawTextRun(canvas, text, start, end, -direction, runIsRtl, x + width, top,
					baseline, bottom, null, boldLineSpacePaint, normalPaint,
					true);
		} else {
			width = drawTextRun(canvas, text, start, end, direction, runIsRtl, x,
					top, baseline, bottom, null, boldLineSpacePaint, normalPaint,
					needWidth);
		}
		return width;
	}

	private static float drawTextRun(Canvas canvas, CharSequence text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom, Paint.FontMetricsInt fontMetricsInt,
			TextPaint tempPaint, TextPaint boldLinePaint, boolean needWidth) {
		float width;

		if (!(text instanceof Spanned)) {

			float f = 0;

			// RTL text is reversed and drawn so that it ends at x, which is why it is measured
			// whenever a canvas is given.
			if (runIsRtl) {
				CharSequence reverse = TextUtils.getReverse(text, start, end);
				int len = end - start;
				if (canvas != null || needWidth)
					f = tempPaint.measureText(reverse, 0, len);
				if (canvas != null)
					canvas.drawText(reverse, 0, len, x - f, baseline, tempPaint);
			} else {
				if (needWidth)
					f = tempPaint.measureText(text, start, end);
				if (canvas != null)
					canvas.drawText(text, start, end, x, baseline, tempPaint);
			}

			if (fontMetricsInt != null)
				tempPaint.getFontMetricsInt(fontMetricsInt);

			width = f * (float) direction;

		} else {
			int ascent = 0;
			int descent = 0;
			int minTop = 0;
			int maxBottom = 0;

			Spanned spanned = (Spanned) text;
			Class spanClass = null;
			// Measuring only needs breaks where metrics change, hence MetricAffectingSpan; drawing
			// also breaks on colour and other CharacterStyle spans.
			if (canvas == null) {
				spanClass = MetricAffectingSpan.class;
			} else {
				spanClass = CharacterStyle.class;
			}

			float xOffset = x;
			int limit = start;
			do {
				if (limit >= end)
					break;

				int nextSpanStart = spanned.nextSpanTransition(limit,
						end, spanClass);
				// Width is forced for every segment except the last, since xOffset must advance to
				// place the next one.
				xOffset += drawSpanSegment(canvas, spanned, limit,
						nextSpanStart, direction, runIsRtl, xOffset, top,
						baseline, bottom, fontMetricsInt, tempPaint,
						boldLinePaint, needWidth || nextSpanStart != end);

				// Run metrics are merged as the most negative ascent and top and the largest
				// descent and bottom, starting from 0.
				if (fontMetricsInt != null) {
					ascent = Math.min(fontMetricsInt.ascent, ascent);
					descent = Math.max(fontMetricsInt.descent, descent);
					minTop = Math.min(fontMetricsInt.top, minTop);
					maxBottom = Math.max(fontMetricsInt.bottom, maxBottom);
				}
				limit = nextSpanStart;
			} while (true);

			if (fontMetricsInt != null)
				if (start == end) {
					tempPaint.getFontMetricsInt(fontMetricsInt);
				} else {
					fontMetricsInt.ascent = ascent;
					fontMetricsInt.descent = descent;
					fontMetricsInt.top = minTop;
					fontMetricsInt.bottom = maxBottom;
				}
			width = xOffset - x;

		}
		return width;
	}

	private static float drawSpanSegment(Canvas canvas, Spanned text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom,
			Paint.FontMetricsInt fontMetricsInt, TextPaint textPaint,
			TextPaint boldLineSpacePaint, boolean needWidth) {

		float width = 0.0F;
		ReplacementSpan replaceSpan = null;
		int anStart = start;
		int anEnd = end;
		float xOffset = x;
		CharacterStyle characStyles[] = (CharacterStyle[]) text.getSpans(
				anStart, anEnd, android.text.style.CharacterStyle.class);
		// bgColor and baselineShift are reset on the base paint before it is copied, so the
		// scratch copy starts from zero for these before this segment's styles apply.
		textPaint.bgColor = 0;
		textPaint.baselineShift = 0;
		boldLineSpacePaint.set(textPaint);

		if (characStyles.length > 0) {
			for (int i = 0; i < characStyles.length; i++) {
				// If several ReplacementSpans cover the segment, the last one in the array wins;
				// the other styles still update the scratch paint.
				if (characStyles[i] instanceof ReplacementSpan) {
					replaceSpan = (ReplacementSpan) characStyles[i];
				} else {
					characStyles[i].updateDrawState(boldLineSpacePaint);
				}
			}
		}
		if (replaceSpan != null) {
			width = replaceSpan.getSize(boldLineSpacePaint, text, anStart, anEnd,
					fontMetricsInt);
			if (canvas != null) {
				// For direction -1, x is the right edge, so the span is drawn from x - width.
				if (direction == -1) {
					replaceSpan.draw(canvas, text, anStart, anEnd, xOffset
							- width, top, baseline, bottom, boldLineSpacePaint);
				} else {
					replaceSpan.draw(canvas, text, anStart, anEnd, xOffset,
							top, baseline, bottom, boldLineSpacePaint);
				}
			}
		} else {
			float textWidth = 0.0F;
			CharSequence buffer = text;
			int mstart = anStart;
			int mend = anEnd;
			if (runIsRtl) {
				buffer = TextUtils.getReverse(text, anStart, anEnd);
				mstart = 0;
				mend = anEnd - anStart;
			}
			if (fontMetricsInt != null) {
				boldLineSpacePaint.getFontMetricsInt(fontMetricsInt);
			}
			if (canvas != null) {
				boolean useBgSpan = false;

				// A non-zero bgColor fills a rectangle from top to bottom behind the text using
				// the measured width, then the colour and style are restored.
				if (boldLineSpacePaint.bgColor != 0) {
					useBgSpan = true;
					int initialColor = boldLineSpacePaint.getColor();
					Paint.Style initialStyle = boldLineSpacePaint.getStyle();
					boldLineSpacePaint.setColor(boldLineSpacePaint.bgColor);
					boldLineSpacePaint.setStyle(Paint.Style.FILL);
					textWidth = boldLineSpacePaint.measureText(buffer, mstart, mend);
					if (direction == -1) {
						canvas.drawRect(xOffset - textWidth, top, xOffset, bottom,
								boldLineSpacePaint);
					} else {
						canvas.drawRect(xOffset, top, xOffset + textWidth, bottom,
								boldLineSpacePaint);
					}
					boldLineSpacePaint.setStyle(initialStyle);
					boldLineSpacePaint.setColor(initialColor);
				}

				// Leftward text needs its width to find its left edge, so it is always measured,
				// reusing the background width when one was taken.
				if (direction == -1) {
					if (!useBgSpan) {
						textWidth = boldLineSpacePaint.measureText(buffer, mstart,
								mend);
					}
					canvas.drawText(buffer, mstart, mend, xOffset - textWidth,
							baseline + boldLineSpacePaint.baselineShift,
							boldLineSpacePaint);
				} else {
					if (needWidth && !useBgSpan) {
						textWidth = boldLineSpacePaint.measureText(buffer, mstart,
								mend);
					}
					canvas.drawText(buffer, mstart, mend, xOffset, baseline
							+ boldLineSpacePaint.baselineShift,
							boldLineSpacePaint);
				}

			} else {
				if (needWidth) {
					textWidth = boldLineSpacePaint.measureText(buffer, mstart,
							mend);
				}
			}
			width = textWidth;
		}

		if (direction == -1) {
			return -width;
		}
		return width;

	}
}
