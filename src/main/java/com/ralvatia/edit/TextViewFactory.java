/*
 * Creates the token TextViews for the editor. Each one carries its ItemTag as the view tag, shows
 * 20 sp centered text in the words_white colour, and has 6 dp vertical and no horizontal padding.
 * The shorter overload uses wrap-content width and height.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;

public class TextViewFactory {
	public static float dpToPx(int dp,DisplayMetrics disp) {
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, disp);
	}

	
	public static TextView createTextView(Context context,ItemTag tag,String text){
		return createTextView(context, tag, text,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public static TextView createTextView(Context context,ItemTag tag,String text,int width,int height){
		TextView textView = new TextView(context);
		textView.setTag(tag);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setTextColor(context.getResources().getColor(R.color.words_white));
		// For example, 6 dp at density 3.0 gives 18 pixels; the int cast drops any fraction.
		int padding = (int) dpToPx(6,context.getResources().getDisplayMetrics());
		textView.setPadding(0, padding, 0,padding);
		// LinearLayout params are required, because FunctionApi casts each token's layout params
		// to LinearLayout.LayoutParams when selecting or blanking it.
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				width,height);
		textView.setLayoutParams(tlp);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
}
