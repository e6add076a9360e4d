package com.ralvatia.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

/**
 * Draws or measures a run of text with its spans. Widths are signed: negative for direction -1.
 */
public class SpannedTextRenderer {

	/**
	 * A run whose order is opposite to the paragraph direction is measured first, then drawn from
	 * its far end with the direction flipped. For direction -1, width 40 and x 300, it is drawn
	 * left to right from 260 and returns -40.
	 */
	static float drawBidiRun(final Canvas canvas, CharSequence text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom, TextPaint boldLineSpacePaint,
			TextPaint normalPaint, boolean needWidth) {
		float f1;
		if ((direction == -1 && !runIsRtl)
				|| (runIsRtl && direction == 1)) {
			f1 = drawTextRun(null, text, start, end, 1, false, 0.0F, 0, 0, 0, null,
					boldLineSpacePaint, normalPaint, true)
					* direction;
			drawTextRun(canvas, text, start, end, -direction, runIsRtl, x + f1, top,
					baseline, bottom, null, boldLineSpacePaint, normalPaint,
					true);
		} else {
			f1 = drawTextRun(canvas, text, start, end, direction, runIsRtl, x,
					top, baseline, bottom, null, boldLineSpacePaint, normalPaint,
					needWidth);
		}
		return f1;
	}

	/**
	 * With a null canvas nothing is drawn; only the width and, if requested, the font metrics are
	 * produced.
	 */
	private static float drawTextRun(Canvas canvas, CharSequence text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom, Paint.FontMetricsInt fontMetricsInt,
			TextPaint tempPaint, TextPaint boldLinePaint, boolean needWidth) {
		float f1;

		if (!(text instanceof Spanned)) {

			float f = 0;

			// Reversed text is drawn ending at x, so its width is needed whenever it is drawn.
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

			f1 = f * (float) direction;

		} else {
			int ascent = 0;
			int desceant = 0;
			int top1 = 0;
			int bottom1 = 0;

			Spanned spanned = (Spanned) text;
			// Measuring needs breaks only where metrics change; drawing needs a break at every
			// style change.
			Class spanClass = null;
			if (canvas == null) {
				spanClass = MetricAffectingSpan.class;
			} else {
				spanClass = CharacterStyle.class;
			}

			float xOffset = x;
			int limit = start;
			do {
				int spanDirection = end;

				if (limit >= end)
					break;

				int nextSpanStart = spanned.nextSpanTransition(limit,
						spanDirection, spanClass);
				// The width is forced for every segment but the last, since the next segment
				// starts where this one ends.
				xOffset += drawSpanSegment(canvas, spanned, limit,
						nextSpanStart, direction, runIsRtl, xOffset, top,
						baseline, bottom, fontMetricsInt, tempPaint,
						boldLinePaint, needWidth || nextSpanStart != spanDirection);

				// Merges metrics across segments, keeping the smallest ascent and top and the
				// largest descent and bottom. Starting at 0 keeps ascent and top at most 0, and
				// descent and bottom at least 0.
				if (fontMetricsInt != null) {
					int i5;
					if (fontMetricsInt.ascent < ascent) {
						i5 = fontMetricsInt.ascent;
					} else {
						i5 = ascent;
					}
					ascent = i5;

					if (fontMetricsInt.descent > desceant) {
						i5 = fontMetricsInt.descent;
					} else {
						i5 = desceant;
					}
					desceant = i5;

					if (fontMetricsInt.top < top1) {
						i5 = fontMetricsInt.top;
					} else {
						i5 = top1;
					}
					top1 = i5;

					if (fontMetricsInt.bottom > bottom1) {
						i5 = fontMetricsInt.bottom;
					} else {
						i5 = bottom1;
					}
					bottom1 = i5;
				}
				limit = nextSpanStart;
			} while (true);

			if (fontMetricsInt != null)
				if (start == end) {
					tempPaint.getFontMetricsInt(fontMetricsInt);
				} else {
					fontMetricsInt.ascent = ascent;
					fontMetricsInt.descent = desceant;
					fontMetricsInt.top = top1;
					fontMetricsInt.bottom = bottom1;
				}
			f1 = xOffset - x;

		}
		return f1;
	}

	private static float drawSpanSegment(Canvas canvas, Spanned text,
			int start, int end, int direction, boolean runIsRtl, float x,
			int top, int baseline, int bottom,
			Paint.FontMetricsInt fontMetricsInt, TextPaint textPaint,
			TextPaint boldLineSpacePaint, boolean needWidth) {

		float f1 = 0.0F;
		ReplacementSpan replaceSpan = null;
		int anStart = start;
		int anEnd = end;
		float xOffset = x;
		CharacterStyle characStyles[] = (CharacterStyle[]) text.getSpans(
				anStart, anEnd, android.text.style.CharacterStyle.class);
		// Reset before copying, so a background or baseline shift from an earlier segment does not
		// carry over.
		textPaint.bgColor = 0;
		textPaint.baselineShift = 0;
		boldLineSpacePaint.set(textPaint);

		if (characStyles.length > 0) {
			for (int i = 0; i < characStyles.length; i++) {
				// When several replacement spans overlap, the last one returned wins, and the
				// other spans' styles still apply to the paint.
				if (characStyles[i] instanceof ReplacementSpan) {
					replaceSpan = (ReplacementSpan) characStyles[i];
				} else {
					characStyles[i].updateDrawState(boldLineSpacePaint);
				}
			}
		}
		// A replacement span covers the whole segment. For direction -1 it is drawn ending at
		// xOffset.
		if (replaceSpan != null) {
			f1 = replaceSpan.getSize(boldLineSpacePaint, text, anStart, anEnd,
					fontMetricsInt);
			if (canvas != null) {
				if (direction == -1) {
					replaceSpan.draw(canvas, text, anStart, anEnd, xOffset
							- f1, top, baseline, bottom, boldLineSpacePaint);
				} else {
					replaceSpan.draw(canvas, text, anStart, anEnd, xOffset,
							top, baseline, bottom, boldLineSpacePaint);
				}
			}
		} else {
			float f2 = 0.0F;
			CharSequence buffer = text;
			int mstart = anStart;
			int mend = anEnd;
			if (runIsRtl) {
				buffer = TextUtils.getReverse(text, anStart, anEnd);
				int newstart = 0;
				int newend = anEnd - anStart;
				mstart = newstart;
				mend = newend;
			}
			if (fontMetricsInt != null) {
				boldLineSpacePaint.getFontMetricsInt(fontMetricsInt);
			}
			if (canvas != null) {
				boolean useBgSpan = false;

				// Background spans first paint a filled rectangle of the text width. Colour and
				// style are restored before the text is drawn.
				if (boldLineSpacePaint.bgColor != 0) {
					useBgSpan = true;
					int initalColor = boldLineSpacePaint.getColor();
					Paint.Style initialStype = boldLineSpacePaint.getStyle();
					boldLineSpacePaint.setColor(boldLineSpacePaint.bgColor);
					boldLineSpacePaint.setStyle(Paint.Style.FILL);
					f2 = boldLineSpacePaint.measureText(buffer, mstart, mend);
					if (direction == -1) {
						canvas.drawRect(xOffset - f2, top, xOffset, bottom,
								boldLineSpacePaint);
					} else {
						canvas.drawRect(xOffset, top, xOffset + f2, bottom,
								boldLineSpacePaint);
					}
					boldLineSpacePaint.setStyle(initialStype);
					boldLineSpacePaint.setColor(initalColor);
				}

				// Right-to-left placement ends at xOffset, so the width is always measured here.
				if (direction == -1) {
					if (!useBgSpan) {
						f2 = boldLineSpacePaint.measureText(buffer, mstart,
								mend);
					}
					canvas.drawText(buffer, mstart, mend, xOffset - f2,
							baseline + boldLineSpacePaint.baselineShift,
							boldLineSpacePaint);
				} else {
					if (needWidth && !useBgSpan) {
						f2 = boldLineSpacePaint.measureText(buffer, mstart,
								mend);
					}
					canvas.drawText(buffer, mstart, mend, xOffset, baseline
							+ boldLineSpacePaint.baselineShift,
							boldLineSpacePaint);
				}

			} else {
				if (needWidth) {
					f2 = boldLineSpacePaint.measureText(buffer, mstart,
							mend);
				}
			}
			f1 = f2;
		}

		if (direction == -1) {
			return -f1;
		}
		return f1;

	}
}
