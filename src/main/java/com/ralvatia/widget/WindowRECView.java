/*
 * Floating overlay control for script recording: the view inflates its layout into itself and adds
 * itself straight to the WindowManager as a non-focusable TYPE_PHONE window at the top-left. Its
 * three buttons toggle a panel, start or stop recording through ScriptCore and AppState, and close
 * the recorder by broadcasting and starting services. onInterceptTouchEvent decides whether a
 * gesture is a drag, and onTouchEvent then moves the window. show and hide collapse it without
 * removing it, while release removes it and unregisters the close receiver.
 */
package com.ralvatia.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.core.ScriptCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.services.ScriptRecordService;
import com.ralvatia.ui.window.WindowSaveRecordScript;

import wei.mark.standout.StandOutWindow;

public class WindowRECView extends LinearLayout implements android.view.View.OnClickListener, ScriptCallback
{
    
    private Context appContext;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private ImageView icon;
    private RelativeLayout topButton;
    private RelativeLayout middleButton;
    private RelativeLayout stopButton;
    private CloseReceiver closeReceiver;
    private boolean expanded;
    private int savedHeight;
    private View rootView;
    private float touchOffsetY;
    private float touchOffsetX;
    private float downRawY;
    private float downRawX;
    private float rawX;
    private float rawY;
    private int screenHeight;
    private int statusBarHeight;
    /**
     * Static, so shared by every instance; true while the window is attached and shown.
     */
    public static boolean sRecording = false;

    public WindowRECView(Context context)
    {
        super(context);
        rootView = null;
        expanded = true;
        savedHeight = 0;
        downRawX = 0.0F;
        downRawY = 0.0F;
        init();
    }

    public WindowRECView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        rootView = null;
        expanded = true;
        savedHeight = 0;
        downRawX = 0.0F;
        downRawY = 0.0F;
        init();
    }


    /**
     * Order matters: windowManager and layoutParams must exist before setupViews adds the view to
     * the window, and icon must be inflated before updateIcon.
     */
    private void init()
    {
        appContext = getContext().getApplicationContext();
        initScreenMetrics();
        initLayoutParams();
        setupViews();
        registerCloseReceiver();
        updateIcon();
    }

    private void setupViews()
    {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.window_record_float, null);
        icon = (ImageView)rootView.findViewById(R.id.floaticon);
        rootView.setOnClickListener(this);
        topButton = (RelativeLayout)rootView.findViewById(R.id.float_icon_top);
        middleButton = (RelativeLayout)rootView.findViewById(R.id.float_icon_middle);
        stopButton = (RelativeLayout)rootView.findViewById(R.id.float_icon_bottom);
        topButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        addView(rootView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is added to the window manager here, so constructing it puts it on screen.
        windowManager.addView(this, layoutParams);
        sRecording = true;
    }


    private void initScreenMetrics()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        Rect rect = new Rect();
        getRootView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is taken as the status bar height; touch y values are later
        // shifted by it.
        statusBarHeight = rect.top;
        Log.d("FloatingView", "initScreenWidthHeihgt mScreenHeight = " + screenHeight);
        Log.d("FloatingView", "initScreenWidthHeihgt mStatusBarHeight = " + statusBarHeight);
    }

    private void initLayoutParams()
    {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not touch-modal, so touches outside the window go to whatever lies beneath; not
        // focusable, so it takes no key input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Remembered so show can restore WRAP_CONTENT after hide sets height 0.
        savedHeight = layoutParams.height;
    }

    private void registerCloseReceiver()
    {
        closeReceiver = new CloseReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        // A broadcast with this action reaches CloseReceiver, which holds this view.
        intentfilter.addAction("com.ralvatia.recview_close");
        getContext().getApplicationContext().registerReceiver(closeReceiver, intentfilter);
    }

    private boolean isDragged()
    {
        // More than 10 px on either axis from the down point counts as a drag; e.g. a 12 px
        // sideways move is a drag, a 6 px wobble stays a click.
        return Math.abs(rawX - downRawX) > 10F || Math.abs(rawY - downRawY) > 10F;
    }

    private void updatePosition()
    {
        // Subtracting the touch offset inside the view keeps the grabbed point under the finger;
        // e.g. rawX 300 with offset 20 puts the window at x 280.
        layoutParams.x = (int)(rawX - touchOffsetX);
        layoutParams.y = (int)(rawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void updateIcon()
    {
        // recordMode 0 shows the record icon, 1 the stop icon; other values leave the icon
        // unchanged.
        switch (AppState.recordMode)
        {
            case 0: 
                icon.setImageResource(R.drawable.window_record);
                break;
                
            case 1: 
                icon.setImageResource(R.drawable.window_stop);
                break;
        }
    }

    public void show()
    {
        // Acts only when hidden; restoring the saved height and visibility brings the window back.
        if (rootView != null && !sRecording)
        {
            Log.d("FloatingView", "show()");
            layoutParams.height = savedHeight;
            windowManager.updateViewLayout(this, layoutParams);
            rootView.setVisibility(View.VISIBLE);
            sRecording = true;
        }
    }

    @Override
    public void showSaveRecordWindow(String scriptName)
    {
    	StandOutWindow.a(appContext, WindowSaveRecordScript.class);
    	StandOutWindow.a(appContext, WindowSaveRecordScript.class, 0);
    }

    public void hide()
    {
    	if (rootView != null && sRecording)
        {
            Log.d("FloatingView", "hide()");
            // Height 0 plus GONE collapses the window while it stays attached, so show can restore
            // it without re-adding.
            layoutParams.height = 0;
            windowManager.updateViewLayout(this, layoutParams);
            rootView.setVisibility(View.GONE);
            sRecording = false;
        }
    }

    public void release()
    {
        // Removes the view and unregisters the receiver, the two things the constructor set up.
        if (windowManager != null && rootView != null)
        {
            Log.d("FloatingView", "release()");
            windowManager.removeView(this);
            sRecording = false;
            getContext().getApplicationContext().unregisterReceiver(closeReceiver);
        }
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.float_icon_bottom: 
        	// Closing first stops any active recording, then broadcasts that the play view should
        	// show, asks ScriptRecordService to hide and RalvaTiaService to show.
        	if(AppState.isRecording())
        	{
        		ScriptCore.stopScript();
        		AppState.resetRecording();
        	}
            Intent intent = new Intent("com.ralvatia.playview_show");
            appContext.sendBroadcast(intent);
            appContext.startService(ScriptRecordService.createHideIntent(appContext));
            appContext.startService(RalvaTiaService.createShowIntent(appContext));
            break;
            
        case R.id.float_icon_top: 
            // Only the float_panel part of the layout is toggled; the window itself stays.
            expanded = !expanded;
            if (!expanded)
            {
                rootView.findViewById(R.id.float_panel).setVisibility(View.GONE);
            } else
            {
                rootView.findViewById(R.id.float_panel).setVisibility(View.VISIBLE);
            }
            break;
        case R.id.float_icon_middle: 
            // Record/stop toggle: an active recording is stopped and reset, otherwise recordMode
            // becomes 1 and recording starts with this view as the ScriptCallback, and a long
            // toast is shown.
            if (AppState.isRecording())
            {
                ScriptCore.stopScript();
                AppState.resetRecording();
            } else
            {
                AppState.recordMode = 1;
                ScriptCore.startRecording(this);
                Toast.makeText(appContext, "\u5F00\u59CB\u5F55\u5236\u811A\u672C,\u4F7F\u7528\u63A7\u5236\u6761\u53EF\u505C\u6B62\u5F55\u5236", Toast.LENGTH_LONG).show();
            }
            // Refreshes the icon from recordMode after either branch.
            updateIcon();
            break;
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        boolean flag = true;
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Read once the control is on screen; before it is attached the frame's top is 0.
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        rawX = motionevent.getRawX();
        // Raw coordinates feed both the drag test and positioning; y is shifted by the status bar
        // height.
        rawY = motionevent.getRawY() - statusBarHeight;
        switch (motionevent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, giving the offset between the finger
                // and the window corner.
                touchOffsetX = motionevent.getX();
                touchOffsetY = motionevent.getY();
                downRawX = rawX;
                downRawY = rawY;
            	break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
	            // Once dragged, returning true takes the gesture from the buttons so onTouchEvent
	            // moves the window and no click fires; below the threshold normal dispatch
	            // decides.
	            if (!isDragged())
	            {
	            	flag = super.onInterceptTouchEvent(motionevent);
	            }
	            return flag;
        }
        flag = super.onInterceptTouchEvent(motionevent);
        return flag;
    }
    
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        Log.d("FloatingView", "onTouchEvent() ");
        rawX = motionevent.getRawX();
        rawY = motionevent.getRawY() - statusBarHeight;
        switch (motionevent.getAction())
        {
        default:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            // The window follows the finger on every move and on release; returning true keeps the
            // rest of the gesture coming here.
            updatePosition();
            break;
        }
        return true;
    }
}
