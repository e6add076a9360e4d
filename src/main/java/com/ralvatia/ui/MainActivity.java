/*
 * Main screen with two tabs, a script list panel and a second page, switched either by tapping the
 * tab headers or by swiping the ScrollLayout. onCreate finds views and starts the push agent. If
 * RalvaTiaInitializer reports not initialized, the loading view stays up and message 127 is sent
 * to MainHandler after two seconds. Otherwise it initializes the core, registers callbacks and
 * calls setupUi, which loads the sorted script list and wires listeners. The adapter is then kept
 * in sync by reloadScripts on every onStart and by the ScriptValidator callbacks acceptScript and
 * acceptPath.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.SEApp;
import com.ralvatia.adapter.RalvaTiaAdapter;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.callback.CallbackRegistry;
import com.ralvatia.callback.ConfigCallback;
import com.ralvatia.core.AppContext;
import com.ralvatia.core.CoreCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.dialog.FileBrowserFragment;
import com.ralvatia.dialog.InputDialog;
import com.ralvatia.dialog.MessageDialog;
import com.ralvatia.dialog.RalvaTiaDetailFragment;
import com.ralvatia.dialog.ScriptValidator;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.RalvaTiaInitializer;
import com.ralvatia.ui.window.ViewWindowManager;
import com.ralvatia.widget.ScrollLayout;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends FragmentActivity implements View.OnClickListener, ScriptValidator {
	private RelativeLayout testEnvItem;
	private LinearLayout floatingButton;
	private LinearLayout scriptTabBar;
	private LinearLayout listTabBar;
	private TextView listTabText;
	private TextView scriptTabText;
	private ScrollLayout scrollLayout;
	private RelativeLayout updateItem;
	private RelativeLayout scriptTab;
	private LinearLayout newScriptButton;
	private LinearLayout inputButton;
	private RelativeLayout listTab;
	/**
	 * Null until setupUi runs; reloadScripts and acceptScript skip their list work while it is
	 * null.
	 */
	RalvaTiaAdapter adapter;
	/**
	 * 0 for the list tab, 1 for the script tab; the same value is passed to
	 * ScrollLayout.snapToScreen as the screen index.
	 */
	private int currentTab;
	private LinearLayout listPanel;
	private ImageView listTabIcon;
	private ListView scriptList;
	private ImageView scriptTabIcon;
	private RelativeLayout exitItem;
    private RelativeLayout aboutItem;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int tabBarColor;
    private int tabBackgroundColor;
    private RelativeLayout settingsItem;
    private RelativeLayout feedbackItem;
    private RelativeLayout systemInfoItem;
    private RelativeLayout packageInfoItem;
    private RelativeLayout courseItem;
    /**
     * Set to this in onCreate and used as the Context for the adapter, the exit dialog and the
     * service intent.
     */
    Activity activity;
	View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		SEApp.addActivity(activity);
        findViews();
        initPushAndStart();
	}
	
	/**
	 * Only indexes 0 and 1 change the UI; any other value is stored in currentTab but leaves
	 * visibility and styling unchanged. Only the list panel's visibility is toggled here.
	 */
	void selectTab(int tabIndex) {
		currentTab = tabIndex;
		switch (tabIndex) {
		case 0:
			listPanel.setVisibility(View.VISIBLE);
			setListTabSelected(true);
			setScriptTabSelected(false);
			break;
		case 1:
			listPanel.setVisibility(View.GONE);
			setListTabSelected(false);
			setScriptTabSelected(true);
			break;
		}	
	}
	
	/**
	 * Holds the fragment last shown by showManageDialog; acceptScript dismisses it, so a detail
	 * dialog must have been shown before that callback arrives.
	 */
	private RalvaTiaDetailFragment detailDialog;
	/**
	 * Field initializers run before onCreate, so this handler exists by the time initPushAndStart
	 * posts message 127.
	 */
	private Handler uiHandler = new MainHandler(this);
	/**
	 * Static, so one listener instance is shared by every MainActivity and handed to ScriptCore on
	 * each initialized start.
	 */
	static CoreCallback coreCallback = new ServiceStateListener();
	/**
	 * Looks up the script at a list position in the adapter and shows its detail fragment under
	 * the tag dialog_manage.
	 */
	void showManageDialog(int position) {
	    RalvaTia script = adapter.getScript(position);
	    FragmentManager fm = getSupportFragmentManager();
	    detailDialog = RalvaTiaDetailFragment.newInstance(script);
        detailDialog.show(fm, "dialog_manage");
	}
	
	/**
	 * Selected: drawable background, purple text and a transparent bar. Unselected: translucent
	 * gray background, white text and a gray bar. setScriptTabSelected applies the same scheme to
	 * the other tab.
	 */
	private void setListTabSelected(boolean selected) {
		if (selected) {
			listTab.setBackgroundResource(R.drawable.tab_background_selected);
			listTabIcon.setImageResource(R.drawable.tab_list_pressed);
			listTabText.setTextColor(selectedTextColor);
			listTabBar.setBackgroundColor(Color.TRANSPARENT);
		} else {
			listTab.setBackgroundColor(tabBackgroundColor);
			listTabIcon.setImageResource(R.drawable.tab_list_normal);
			listTabText.setTextColor(unselectedTextColor);
			listTabBar.setBackgroundColor(tabBarColor);
		}
	}
	
	private void setScriptTabSelected(boolean selected) {
		if (selected) {
			scriptTab.setBackgroundResource(R.drawable.tab_background_selected);
			scriptTabIcon.setImageResource(R.drawable.tab_plugin_pressed);
			scriptTabText.setTextColor(selectedTextColor);
			scriptTabBar.setBackgroundColor(Color.TRANSPARENT);
		} else {
			scriptTab.setBackgroundColor(tabBackgroundColor);
			scriptTabIcon.setImageResource(R.drawable.tab_plugin_normal);
			scriptTabText.setTextColor(unselectedTextColor);
			scriptTabBar.setBackgroundColor(tabBarColor);
		}
	}
	
	/**
	 * Registered with CallbackRegistry only on the already-initialized path of initPushAndStart.
	 */
	ConfigCallback serviceListener = new ConfigFileListener(this);
	
	private void initPushAndStart() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
		mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        String regId = UmengRegistrar.getRegistrationId(this);  
        // Logs only whether a registration id exists, never its value.
        Log.e("bug","token is --->" + (regId == null || regId.length() == 0 ? "empty" : "set"));
		// Not yet initialized: the loading view stays visible, and setupUi is not called on this
		// path.
		if(!RalvaTiaInitializer.isInitialized()) {
			uiHandler.sendEmptyMessageDelayed(127, 2000);
		} else {
			// The core callback is installed before the config listener is registered and before
			// the UI is set up.
			this.loadingView.setVisibility(View.GONE);
			RalvaTiaInitializer.init(this.getApplicationContext());
			ScriptCore.setCallback(coreCallback);
			CallbackRegistry.register(serviceListener);
			// In mode 0 the view-based window manager is set after the core callback.
			if(AppState.uiMode == 0) {
				ScriptCore.setWindowManager(new ViewWindowManager(AppContext.context));
			}
			setupUi();
		}
	}
	
	/**
	 * Menu views must be found before setListeners attaches handlers to them, and loadScriptList
	 * creates the adapter before the list gets its item listeners.
	 */
	final void setupUi() {
		findMenuViews();
	    loadScriptList();
		setListeners();
	}

	/**
	 * Resolves the always-present views and tab colors, applies tab 0 styling and shows the
	 * loading view. It must run before initPushAndStart, which may hide that view.
	 */
	private void findViews() {
		loadingView = this.findViewById(R.id.loading);
		newScriptButton = (LinearLayout) findViewById(R.id.scan_scripts_button);
		inputButton = (LinearLayout) findViewById(R.id.input_button);
		floatingButton = (LinearLayout) findViewById(R.id.floating_button);
		scrollLayout = (ScrollLayout) findViewById(R.id.plugin_container);
		listPanel = (LinearLayout) findViewById(R.id.list_panel);
		scriptList = (ListView) findViewById(R.id.script_list);
		listTab = (RelativeLayout) findViewById(R.id.list_tab);
		listTabIcon = (ImageView) findViewById(R.id.list_tab_icon);
		listTabText = (TextView) findViewById(R.id.list_tab_text);
		listTabBar = (LinearLayout) findViewById(R.id.list_tab_bar);
		scriptTab = (RelativeLayout) findViewById(R.id.hr_script_tab);
		scriptTabIcon = (ImageView) findViewById(R.id.hr_script_tab_icon);
		scriptTabText = (TextView) findViewById(R.id.hr_script_tab_text);
		scriptTabBar = (LinearLayout) findViewById(R.id.hr_script_tab_bar);
		currentTab = 0;
		Resources resources = getResources();
		selectedTextColor = resources.getColor(R.color.purple);
		tabBarColor = resources.getColor(R.color.gray);
		tabBackgroundColor = resources.getColor(R.color.gray_transparent);
		unselectedTextColor = Color.WHITE;
		selectTab(currentTab);
		loadingView.setVisibility(View.VISIBLE);
	}
	
	private void findMenuViews() {
		settingsItem = (RelativeLayout) findViewById(R.id.setting_item);
		feedbackItem = (RelativeLayout) findViewById(R.id.feedback_item);
		systemInfoItem = (RelativeLayout) findViewById(R.id.system_info);
		packageInfoItem = (RelativeLayout) findViewById(R.id.installed_packages_item);
		courseItem = (RelativeLayout) findViewById(R.id.course_item);
		exitItem = (RelativeLayout) findViewById(R.id.delete_item);
		updateItem = (RelativeLayout) findViewById(R.id.update_item);
		testEnvItem = (RelativeLayout) findViewById(R.id.test_env);
		aboutItem = (RelativeLayout) findViewById(R.id.about);
	}

	/**
	 * Scans the script directory, sorts the result and creates a new adapter; reloadScripts
	 * instead refills the existing adapter.
	 */
	private void loadScriptList() {
		ArrayList scripts = FileUtils.listScripts(ScriptPaths.getScriptDir());
		Collections.sort(scripts, sortComparator);
		adapter = new RalvaTiaAdapter(activity, scripts);
		scriptList.setAdapter(adapter);
	}

	/**
	 * Shared by loadScriptList and reloadScripts so both produce the same order.
	 */
	private Comparator sortComparator = new ScriptComparator(this);
	
	private void setListeners() {
		listTab.setOnClickListener(this);
		scriptTab.setOnClickListener(this);
		scrollLayout.setTabSelectListener(new TabSelectListener(this));
		
		settingsItem.setOnClickListener(this);
		systemInfoItem.setOnClickListener(this);
		packageInfoItem.setOnClickListener(this);
		courseItem.setOnClickListener(this);
		exitItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		
		updateItem.setOnClickListener(this);
		testEnvItem.setOnClickListener(this);
		newScriptButton.setOnClickListener(this);
		inputButton.setOnClickListener(this);
		floatingButton.setOnClickListener(this);
		
		scriptList.setOnItemClickListener(new ScriptItemClickListener(this));
		scriptList.setOnItemLongClickListener(new ScriptItemLongClickListener(this));
	}
	
	/**
	 * Starts the service with the show-menu intent, then moves this task to the background without
	 * finishing the activity.
	 */
	private void startBackgroundService() {
		startService(RalvaTiaService.createShowMenuIntent(activity));
		moveTaskToBack(true);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so RefreshRunnable posted by
	 * scheduleRefresh runs there.
	 */
	Handler mainHandler = new Handler();

	/**
	 * Back never finishes this activity; the whole task is moved to the background and the
	 * instance stays alive.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
	
	public void scheduleRefresh() {
		mainHandler.post(new RefreshRunnable(this));
	}
	
	/**
	 * The listener is set on UmengUpdateAgent before update starts, and showResult is handed to
	 * UpdateResultListener. The update menu item passes false.
	 */
	public void checkUpdate(boolean showResult) {
		UmengUpdateListener listener = new UpdateResultListener(this, showResult);
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.update(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.list_tab:
			// Tapping the tab that is already selected does nothing; otherwise the styling is
			// updated first and the ScrollLayout then scrolls to the same index.
			if (currentTab != 0) {
				selectTab(0);
				scrollLayout.snapToScreen(currentTab);
			}
			break;
		case R.id.hr_script_tab:
			if (currentTab != 1) {
				selectTab(1);
				scrollLayout.snapToScreen(currentTab);
			}
			break;
		case R.id.scan_scripts_button:
			InputDialog inputDialog = new InputDialog(this, new ScriptCreateCallback(this));
			inputDialog.show();
			break;
		case R.id.floating_button:
			startBackgroundService();
			break;
		case R.id.input_button:
			FragmentManager fmInput = getSupportFragmentManager();
			FileBrowserFragment d = new FileBrowserFragment();
			d.show(fmInput, "fragment_input");
			break;
		case R.id.setting_item:
			startActivity(new Intent(this, ApplicationSettingsActivity.class));
			break;
		case R.id.system_info:
			startActivity(new Intent(this, SystemInfoActivity.class));
			break;
		case R.id.installed_packages_item:
			startActivity(new Intent(this, PackageInfoActivity.class));
			break;
		case R.id.course_item:
			startActivity(new Intent(this, ScriptCourseActivity.class));
			break;
		// The exit item only opens a confirmation dialog; ExitAppClickListener runs when it is
		// confirmed.
		case R.id.delete_item:
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setMessage(activity.getString(R.string.confirm_exit_app, activity.getResources().getString(R.string.app_name)));
			dialog.setConfirmListener(new ExitAppClickListener(this));
			dialog.show();
			break;
		case R.id.feedback_item:
			FeedbackAgent agent = new FeedbackAgent(this);
	        agent.startFeedbackActivity();
			break;
		case R.id.update_item:
			checkUpdate(false);
			break;
		case R.id.test_env:
			startActivity(new Intent(this, TestEnvActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}

	/**
	 * Called from every onStart; it rescans the script directory and replaces the adapter's
	 * contents in sorted order. Before setupUi has created the adapter it does nothing.
	 */
	public void reloadScripts() {
	    if(adapter!=null) {
	        System.out.println("delete.........this="+this.hashCode()+",mAdapter="+adapter.hashCode());
	        ArrayList scripts = FileUtils.listScripts(ScriptPaths.getScriptDir());
	        Collections.sort(scripts, sortComparator);
	        adapter.clear();
	        adapter.addAll(scripts);
	        adapter.notifyDataSetChanged();
	    }
	}
	
	/**
	 * Dismisses the detail dialog first in every case. A null script returns false and leaves the
	 * list unchanged; otherwise the script is removed from the adapter by equality.
	 */
	@Override
	public boolean acceptScript(RalvaTia script) {
	    detailDialog.dismiss();
	    if(script == null) {
	        return false;
	    }
	    
	    if(adapter!=null) {
	        System.out.println("this="+this.hashCode()+",mAdapter="+adapter.hashCode());
	        adapter.remove(script);
	        adapter.notifyDataSetChanged();
	    }
	    return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		reloadScripts();
	}

	/**
	 * A null or empty path returns false. Otherwise the script ScriptCore loads from that path is
	 * appended to the end of the list, outside the sorted order, until the next reloadScripts.
	 */
	@Override
	public boolean acceptPath(String path) {
		if(path == null || "".equals(path)) {
			return false;
		}
		
		if(path != null) {
			adapter.add(ScriptCore.loadScript(path));
			adapter.notifyDataSetChanged();
		}
		
		return true;
	}
}
