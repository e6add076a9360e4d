/*
 * A floating control bar that sits over other apps. It inflates a button layout, adds itself to
 * the WindowManager as an overlay, and lets the user drag, collapse or expand it, open a menu, and
 * start recording, playback, pause, stop or screen capture through ScriptCore. The constructors
 * run init, which must build the window manager and layout params before inflateViews adds the
 * view to the window. init also starts a broadcast receiver and a 100 ms timer task; release
 * removes the view and the receiver, and exit cancels the timer. A static instance field and a
 * static visible flag let other code reach the most recently built bar.
 */
package com.ralvatia.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.SEApp;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.ModelHolder;
import com.ralvatia.core.ScriptCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.services.ScriptRecordService;
import com.ralvatia.tool.Logger;
import com.ralvatia.ui.window.WindowImportService;
import com.ralvatia.ui.window.WindowOpen;
import com.ralvatia.ui.window.WindowSaveRecordScript;
import com.ralvatia.ui.window.WindowSetting;

import java.io.File;
import java.util.List;
import java.util.Timer;

import wei.mark.standout.StandOutWindow;

/**
 * It is the click listener for every button and the ScriptCallback handed to
 * ScriptCore.startRecording, whose showSaveRecordWindow opens the save dialog.
 */
public class WindowElfView extends LinearLayout implements OnClickListener, ScriptCallback {
	/**
	 * Latest pointer position in screen coordinates, with statusBarHeight already subtracted from
	 * rawY.
	 */
	private float rawX;
	private float rawY;
	/**
	 * Pointer position inside this view at ACTION_DOWN; subtracting it from the raw position keeps
	 * the grabbed point under the finger while dragging.
	 */
	private float downX;
	private float downY;
	/**
	 * Raw position at ACTION_DOWN, which isDragged compares with the current one.
	 */
	private float downRawX = 0.0F;
	private float downRawY = 0.0F;
	/**
	 * Height that show writes back into the params; it is taken once from the WRAP_CONTENT setup.
	 */
	private int savedHeight = 0;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private ImageView statusIcon;
	private RelativeLayout menuPanel;
	private RelativeLayout recordButton;
	private RelativeLayout openButton;
	private RelativeLayout importButton;
	private RelativeLayout captureButton;
	private RelativeLayout settingsButton;
	RelativeLayout playButton;
	private RelativeLayout stopButton;
	private RelativeLayout closeButton;
	private RelativeLayout expandButton;
	private View rootView = null;
	private PlayViewReceiver receiver;
	/**
	 * Static, so every instance shares it; show does nothing while it is true, and release sets it
	 * back to false.
	 */
	public static boolean visible = false;
	private boolean menuShown = false;
	/**
	 * When false, the content and the menu are both hidden, whatever menuShown holds.
	 */
	private boolean expanded = true;
	private boolean dragging = false;

	/**
	 * Picks the drawable in updateStatusIcon: 2, 3 and 4 each map to an icon, and any other value
	 * leaves the icon as it is.
	 */
	int iconState = 2;

	/**
	 * Top of the visible display frame, read in initScreenMetrics and read again on each
	 * ACTION_DOWN.
	 */
	private int statusBarHeight;
	private int screenHeight;
	private boolean initialized = false;
	Context context;
	/**
	 * Set only by the service constructor; the quitting branch of exit calls into it.
	 */
	private RalvaTiaService service;
	private static WindowElfView instance;
	/**
	 * True while a play request waits for ScriptCore to become ready; getScriptStatus reports 3
	 * during that time.
	 */
	boolean playing = false;

	public WindowElfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WindowElfView(RalvaTiaService service) {
		super(service);
		this.service = service;
		init();
	}

	private Timer timer = new Timer();

	/**
	 * instance is set first, then the metrics and params; inflateViews ends with
	 * windowManager.addView, so it needs both of them already in place.
	 */
	private void init() {
		instance = this;
		context = getContext().getApplicationContext();

		initScreenMetrics();
		initLayoutParams();

		inflateViews();
		// 注册接收关闭/显示广播的接收器
		registerPlayViewReceiver();

		// The handler is tied to the constructing thread's looper. It goes to StatusRefreshTask,
		// which the timer runs at once and then every 100 ms until exit cancels the timer.
		Handler handler = new Handler();
		timer.schedule(new StatusRefreshTask(this, handler), 0, 100);
	}

	private void inflateViews() {
		// The layout is inflated with no parent, so its root layout params are dropped; the
		// addView below gives it MATCH_PARENT in both directions.
		rootView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.windowplay, null);

		rootView.setOnClickListener(this);
		expandButton = (RelativeLayout) rootView.findViewById(R.id.expand);
		menuPanel = (RelativeLayout) rootView.findViewById(R.id.menu_panel);
		playButton = (RelativeLayout) rootView.findViewById(R.id.play);
		stopButton = (RelativeLayout) rootView.findViewById(R.id.stop);
		closeButton = (RelativeLayout) rootView.findViewById(R.id.close);

		expandButton.setOnClickListener(this);
		menuPanel.setOnClickListener(this);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		recordButton = (RelativeLayout) rootView.findViewById(R.id.record);
		openButton = (RelativeLayout) rootView.findViewById(R.id.open);
		importButton = (RelativeLayout) rootView.findViewById(R.id.import_script);
		captureButton = (RelativeLayout) rootView.findViewById(R.id.screen_capture);
		settingsButton = (RelativeLayout) rootView.findViewById(R.id.settings);
		statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);

		recordButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		windowManager.addView(this, layoutParams);
	}

	private void initScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		// Taken from the application context; inflateViews and every position update use this same
		// manager.
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		Rect frame = new Rect();
		this.getRootView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		Log.d("WindowPlayView", "initScreenWidthHeihgt mScreenHeight = " + screenHeight);
		Log.d("WindowPlayView", "1--initScreenWidthHeihgt mStatusBarHeight = " + statusBarHeight);
	}

	private void initLayoutParams() {
		// 你的程序的顶层窗口的层次高于其他应用的窗口，但低于StatusBar等的系统窗口。
		layoutParams = new WindowManager.LayoutParams();

		// An overlay window type, which lets the bar float above other applications.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE leaves key input with the window underneath. NOT_TOUCH_MODAL passes
		// touches outside the bar to the windows behind it. WATCH_OUTSIDE_TOUCH still reports
		// those outside touches as ACTION_OUTSIDE.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// LEFT|TOP makes x and y pixel offsets from the top-left corner, which updatePosition
		// depends on.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Kept so show can put this height back.
		savedHeight = layoutParams.height;
	}

	// 注册接收关闭/显示广播的接收器
	private void registerPlayViewReceiver() {
		receiver = new PlayViewReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralvatia.playview_close");
		intentFilter.addAction("com.ralvatia.playview_show");
		// Registered on the application context. release unregisters it on that same context.
		getContext().getApplicationContext().registerReceiver(receiver, intentFilter);
	}

	public static WindowElfView getInstance() {
		return instance;
	}

	final void updateStatusIcon() {
		switch (iconState) {
			case 2:
				statusIcon.setImageResource(R.drawable.scriptstat_gear);
				break;
			case 3:
				statusIcon.setImageResource(R.drawable.scriptstat_flask);
				break;
			case 4:
				statusIcon.setImageResource(R.drawable.scriptstat_pencil);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows or hides the menu from menuShown alone and swaps the panel arrow to match. The expand,
	 * menu toggle and show paths all refresh through it.
	 */
	private void updateMenuState() {
		if (menuShown) {
			rootView.findViewById(R.id.menu).setVisibility(VISIBLE);
			menuPanel.setBackgroundResource(R.drawable.bar_point_up);
		} else {
			rootView.findViewById(R.id.menu).setVisibility(GONE);
			menuPanel.setBackgroundResource(R.drawable.bar_point_down);
		}
	}

	/**
	 * Uses a 10 px slop on each axis. For example, a press at (100, 200) that moves to (105, 212)
	 * has dy = 12 > 10, so it counts as a drag.
	 */
	private boolean isDragged() {
		return Math.abs(rawX - downRawX) > 10 || Math.abs(rawY - downRawY) > 10;
	}

	/**
	 * The window origin is the raw pointer minus the grab offset. Example: a finger at raw (300,
	 * 500) with a 50 px status bar gives rawY 450; grabbed at (20, 15), the window moves to (280,
	 * 435).
	 */
	private void updatePosition() {
		// 更新浮动窗口位置参数
		layoutParams.x = (int) (rawX - downX); // 相对于屏幕左上角的x坐标
		layoutParams.y = (int) (rawY - downY); // 相对于屏幕左上角的y坐标
		windowManager.updateViewLayout(this, layoutParams); // 刷新显示
	}

	/**
	 * Does nothing until the view is inflated, or while the bar is already showing. Otherwise it
	 * restores the saved height, reapplies the menu and icon state, and marks the bar visible.
	 */
	public void show() {
		Log.d("WindowPlayView", "show() -- " + visible);
		if (rootView != null && !(visible)) {
			Log.d("WindowPlayView", "show()");
			layoutParams.height = savedHeight;
			windowManager.updateViewLayout(this, layoutParams);
			updateMenuState();
			updateStatusIcon();
			rootView.setVisibility(VISIBLE);
			visible = true;
		}
	}


	@Override
	public void showSaveRecordWindow(String name) {
		StandOutWindow.a(context, WindowSaveRecordScript.class);
		StandOutWindow.a(context, WindowSaveRecordScript.class, 0);

		context.startService(RalvaTiaService.createShowIntent(context));
	}


	/**
	 * Cancels the status timer and stops any script first. If forceQuit is false and the top task
	 * belongs to this app, it only asks the service to hide the bar. Otherwise it stops both
	 * services, finishes the activities and kills the process.
	 */
	public void exit(boolean forceQuit) {
		this.timer.cancel();
		// 开始获取Task信息，第一个参数用于设置获取前几个Task的信息
		List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// 输出结果
		Log.d("Window", "CURRENT Activity ::" + ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getClassName());
		String packageName = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getPackageName();
		ScriptCore.stopScript();
		if (!forceQuit && packageName.equals(context.getPackageName())) {
			context.startService(RalvaTiaService.createHideIntent(context));
		} else {
			service.stopForeground(true);
			context.stopService(service.getLastIntent());

			if (ScriptRecordService.instance != null) {
				ScriptRecordService.instance.stopForeground(true);
				ScriptRecordService.instance.stopSelf();
			}

			SEApp.finishAll();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		instance = null;
	}

	/**
	 * Acts only once the window manager and view exist. It leaves the timer running, because only
	 * exit cancels it.
	 */
	public void release() {
		if (windowManager != null && rootView != null) {
			Log.d("WindowPlayView", "release()");
			windowManager.removeView(this);
			visible = false;
			getContext().getApplicationContext().unregisterReceiver(receiver);
		}

	}


	/**
	 * While a play request waits, it reports 3, the same status on which playScript pauses,
	 * instead of ScriptCore's own value.
	 */
	public int getScriptStatus() {
		if (playing) {
			return 3;
		}
		return ScriptCore.getStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.expand:
				// Collapsing hides both the content and the menu. Expanding brings back the
				// content and asks updateMenuState for the menu, so a closed menu stays closed.
				expanded = !expanded;

				if (!expanded) {
					rootView.findViewById(R.id.content).setVisibility(GONE);
					rootView.findViewById(R.id.menu).setVisibility(GONE);
				} else {
					rootView.findViewById(R.id.content).setVisibility(VISIBLE);
					updateMenuState();
				}
				break;
			case R.id.menu_panel:
				menuShown = !menuShown;
				updateMenuState();
				break;
			case R.id.record:


				// The bar is hidden before recording starts, so it stays out of what gets
				// recorded.
				context.startService(RalvaTiaService.createHideIntent(context));
				// A recordMode of -1 hands recording to ScriptRecordService; any other mode
				// records through ScriptCore with this view as the callback.
				switch (AppState.recordMode) {

					case -1:
						Intent intent = new Intent(context, ScriptRecordService.class);
						context.startService(intent);
						break;
					default:
						ScriptCore.startRecording(this);

						// 114 selects the toast naming the volume-down key as the stop key; every
						// other mode names volume-up.
						if (AppState.recordMode == 114)
							Toast.makeText(context, "开始录制脚本,按下音量下键可停止录制", Toast.LENGTH_LONG).show();
						else
							Toast.makeText(context, "开始录制脚本,按下音量上键可停止录制", Toast.LENGTH_LONG).show();
						break;
				}
				break;
			case R.id.open:
				StandOutWindow.a(context, WindowOpen.class);
				StandOutWindow.a(context, WindowOpen.class, 0);
				break;
			case R.id.import_script:
				Intent intent = new Intent(context, WindowImportService.class);
				context.startService(intent);

				break;
			case R.id.screen_capture:

				Logger.log("screen_capture---");
				// The millisecond timestamp gives each capture its own file name, so later
				// captures do not overwrite earlier ones.
				String picName = ScriptPaths.getCaptureDir() + File.separator + System.currentTimeMillis() + ".bmp";
				ScriptCore.captureScreen(picName, AppState.screenMode);
				break;
			case R.id.settings:
				StandOutWindow.a(context, WindowSetting.class);
				StandOutWindow.b(context, WindowSetting.class, 0);
				break;
			case R.id.play:
				if (AppState.currentScript == null) {
					Toast.makeText(context, R.string.toast_btn_no_script, Toast.LENGTH_SHORT).show();
					return;
				}
				// The button is disabled while a play attempt runs. On the ready path it is
				// enabled again right after playScript.
				playButton.setClickable(false);
				// When ScriptCore is not ready, the wait runs on a new thread with a handler bound
				// to this thread, and playing marks the pending request.
				if (!ScriptCore.isReady()) {
					playing = true;
					Handler handler = new Handler();
					new Thread(new PlayWaitTask(this, handler)).start();
				} else {
					playing = false;
					playScript(context);
					playButton.setClickable(true);
				}
				break;
			case R.id.stop:
				ScriptCore.stopScript();
				break;
			case R.id.close:
				// false means that if this app is on top, the bar is only hidden and the process
				// keeps running.
				exit(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Static, so it can be called without a bar. The action depends on ScriptCore's status: 2
	 * starts playback, 3 pauses, 4 resumes, and any other status does nothing. That is how one
	 * play button serves as start, pause and resume.
	 */
	public static void playScript(Context context) {
		RalvaTia script = AppState.currentScript;
		if (script == null) {
			Toast.makeText(context, R.string.toast_btn_no_script, Toast.LENGTH_SHORT).show();
			return;
		}

		String fileName = script.getPath();
		int playWay = AppState.playMode;
		int playPos = AppState.playPos;
		int playCount = AppState.playCount;
		int scriptType = AppState.currentScript.getType();
		switch (ScriptCore.getStatus()) {
			case 2:
				// Mode 0 plays the single current script, and mode 1 plays AppState.playList. Any
				// other mode starts nothing.
				switch (playWay) {
					case 0:
						if (!ScriptCore.isModelScript(fileName, scriptType)) {
							Logger.log("play-----------------------------------2");
							ScriptCore.play(fileName, AppState.screenMode, playPos, playCount, null);
						} else {
							// A model script runs only when prepare returns true; otherwise the
							// click silently does nothing.
							if (ModelHolder.model.prepare(script, ScriptPaths.getScriptDir())) {
								ScriptCore.runModelScript(fileName, scriptType);
							}

						}

						break;
					case 1:
						Logger.log("play-----------------------------------1");
						ScriptCore.play(fileName, AppState.screenMode, playPos, playCount, AppState.playList);
						break;
				}

				break;
			case 3:
				ScriptCore.pause();
				break;
			case 4:
				ScriptCore.resume();
				break;
		}
	}

	/**
	 * Returns true for every action so the view keeps getting the rest of the gesture. The down
	 * offsets it needs were stored earlier, in onInterceptTouchEvent.
	 */
	private boolean onTouchAction(MotionEvent event) {
		Log.d("WindowPlayView", "onTouchEvent() ");
		rawX = event.getRawX();
		rawY = event.getRawY() - statusBarHeight; // statusBarHeight是系统状态栏的高度

		switch (event.getAction()) {

			case MotionEvent.ACTION_MOVE:
				updatePosition();
				break;
			case MotionEvent.ACTION_UP:
				updatePosition();
				break;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Read once the bar is on screen; before it is attached the frame's top is 0.
			Rect frame = new Rect();
			getWindowVisibleDisplayFrame(frame);
			this.statusBarHeight = frame.top;
		}
		this.rawX = event.getRawX();
		this.rawY = (event.getRawY() - this.statusBarHeight);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Coordinates relative to this view, used as the grab offset by updatePosition.
				this.downX = event.getX();
				this.downY = event.getY();
				this.downRawX = this.rawX;
				this.downRawY = this.rawY;
				return super.onInterceptTouchEvent(event);
			case MotionEvent.ACTION_MOVE:
				// Once taken, later moves go to onTouchEvent, and the child gets a cancel event.
				if (isDragged())
					return true;
				return super.onInterceptTouchEvent(event);
			case MotionEvent.ACTION_UP:
				// Taking a dragged release stops it from also firing a click on the button under
				// the finger.
				if (isDragged())
					return true;
				return super.onInterceptTouchEvent(event);
			case MotionEvent.ACTION_CANCEL:
				return super.onInterceptTouchEvent(event);

		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return onTouchAction(event);
	}


	public void setShowMenu(boolean showMenu) {
		// Only sets the flag. The menu changes on the next updateMenuState, from show, the menu
		// toggle or expand.
		this.menuShown = showMenu;

	}
}
