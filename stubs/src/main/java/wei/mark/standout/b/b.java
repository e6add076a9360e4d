package wei.mark.standout.b;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the floating-window library's window frame: an optional title bar (icon and title)
 * above the body that the window class fills.
 */
public class b extends LinearLayout {
	public final int id;
	public final int flags;
	public final FrameLayout body;
	public TextView title;

	public b(Context context, int id, int flags, String titleText, int icon) {
		super(context);
		this.id = id;
		this.flags = flags;
		setOrientation(VERTICAL);
		if ((flags & wei.mark.standout.a.a_2.a) != 0) {
			// This title bar has no close or hide buttons, unlike the library's.
			LinearLayout bar = new LinearLayout(context);
			if (icon != 0) {
				ImageView iconView = new ImageView(context);
				iconView.setImageResource(icon);
				bar.addView(iconView);
			}
			title = new TextView(context);
			title.setText(titleText);
			bar.addView(title);
			addView(bar);
		}
		body = new FrameLayout(context);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
