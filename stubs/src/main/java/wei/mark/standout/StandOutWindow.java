package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import wei.mark.standout.b.b;

/**
 * Stand-in for the floating-window library: a service that keeps its windows in the
 * WindowManager. The short method names are the ones the app calls and overrides: a(ctx, cls) closes
 * every window of a class, a(ctx, cls, id) and b(ctx, cls, id) show window id, c(ctx, cls, id) is the
 * intent that shows it; a() the app name, a(id) the title, b() the icon, b(id) the flags, d() the
 * theme, a(id, frame) fills the body, a(id, window) gives the size and place, f(id) and g(id) the
 * show and close animations, q(id) whether window id is open, i() closes this service's windows.
 */
public abstract class StandOutWindow extends Service {
	public static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	public static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

	private final SparseArray<b> windows = new SparseArray<b>();

	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int w, int h, int x, int y) {
			super(w, h, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			// The library's "auto" positions (the lowest ints) centre the window.
			if (x <= Integer.MIN_VALUE + 1 || y <= Integer.MIN_VALUE + 1) {
				gravity = Gravity.CENTER;
			} else {
				gravity = Gravity.LEFT | Gravity.TOP;
				this.x = x;
				this.y = y;
			}
		}

		public StandOutLayoutParams(int id, int w, int h, int x, int y, int minWidth, int minHeight) {
			// This stub ignores the minimum width and height, unlike the library, which keeps them
			// as the window's smallest size.
			this(id, w, h, x, y);
		}

		public StandOutLayoutParams(StandOutWindow window, int id, int w, int h, int x, int y) {
			this(id, w, h, x, y);
		}
	}

	public static void a(Context context, Class cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	public static void a(Context context, Class cls, int id) {
		context.startService(c(context, cls, id));
	}

	public static void b(Context context, Class cls, int id) {
		context.startService(c(context, cls, id));
	}

	public static Intent c(Context context, Class cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	public abstract String a();

	public abstract void a(int id, FrameLayout frame);

	public abstract StandOutLayoutParams a(int id, b window);

	public String a(int id) {
		return a();
	}

	public int b() {
		return 0;
	}

	public int b(int id) {
		return 0;
	}

	public int c() {
		return 0;
	}

	public String c(int id) {
		return "";
	}

	public int d() {
		return android.R.style.Theme_DeviceDefault_Light;
	}

	public String d(int id) {
		return "";
	}

	public Intent e(int id) {
		return c(this, getClass(), id);
	}

	public Animation f(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	public Animation g(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
	}

	public void a(int id, int requestCode, Bundle data, Class fromCls, int fromId) {
	}

	public boolean q(int id) {
		return windows.get(id) != null;
	}

	public void show(int id) {
		if (q(id)) {
			return;
		}
		Animation animation = f(id);
		Context themed = new ContextThemeWrapper(this, d());
		b window = new b(themed, id, b(id), a(id), b());
		a(id, window.body);
		StandOutLayoutParams params = a(id, window);
		windowManager().addView(window, params);
		windows.put(id, window);
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
		}
	}

	public void i() {
		for (int k = 0; k < windows.size(); k++) {
			b window = windows.valueAt(k);
			Animation animation = g(window.id);
			if (animation != null) {
				window.getChildAt(0).startAnimation(animation);
			}
			// The view is removed at once, which cuts off the close animation; the library removes
			// it when that animation ends.
			windowManager().removeView(window);
		}
		windows.clear();
		stopSelf();
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_SHOW.equals(intent.getAction())) {
				show(intent.getIntExtra("id", 0));
			} else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
				i();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (int k = 0; k < windows.size(); k++) {
			windowManager().removeView(windows.valueAt(k));
		}
		windows.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
