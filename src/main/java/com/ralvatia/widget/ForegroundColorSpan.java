/*
 * A text span that recolors the characters it covers: updateDrawState copies the stored color int
 * into the TextPaint on each draw, so a setColor call shows up on the next redraw. It is parceled
 * as one int, and the two Internal methods only forward to getSpanTypeId and writeToParcel.
 */
package com.ralvatia.widget;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ForegroundColorSpan extends CharacterStyle implements ParcelableSpan, UpdateAppearance {

	private int color;

	public ForegroundColorSpan(int color) {
		this.color = color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getSpanTypeId() {
		return 2;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(this.color);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the color is written, so whatever reads this span back must read exactly one int.
		dest.writeInt(this.color);
	}

	/**
	 * The platform's parcel hooks for spans: the same type id and color int.
	 */
	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}
}
