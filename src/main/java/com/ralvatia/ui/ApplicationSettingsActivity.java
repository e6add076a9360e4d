/*
 * A settings screen that ties four check boxes to boolean entries in the default SharedPreferences
 * and copies every change into AppState. Each box's tag holds its preference key, so one listener
 * both stores the value and picks the matching AppState setter. Tapping any of the first three
 * rows toggles its box. The views h0, h1 and h2 each open a new PopupDialog, ProgressDialog or
 * LoadingDialog, and resume and pause are reported to the analytics agent.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ralvatia.R;
import com.ralvatia.SEApp;
import com.ralvatia.bean.AppState;
import com.ralvatia.dialog.LoadingDialog;
import com.ralvatia.dialog.PopupDialog;
import com.ralvatia.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class ApplicationSettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  
  private SharedPreferences preferences;
  
  private Activity activity;
  
  CheckBox equipmentCompatibilityBox;
  CheckBox incomingCallBox;
  CheckBox incomingSmsBox;
  
  private CheckBox keepScreenOnBox;

  private RelativeLayout equipmentCompatibilityLayout;
  private RelativeLayout incomingCallLayout;
  private RelativeLayout incomingSmsLayout;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting);
    activity = ApplicationSettingsActivity.this;
    SEApp.addActivity(activity);
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    findViewById(R.id.exitButton).setOnClickListener(this);
    findViewById(R.id.h0).setOnClickListener(this);
    findViewById(R.id.h1).setOnClickListener(this);
    findViewById(R.id.h2).setOnClickListener(this);
    equipmentCompatibilityBox = (CheckBox) findViewById(R.id.b0);
    incomingCallBox = (CheckBox) findViewById(R.id.b1);
    incomingSmsBox = (CheckBox) findViewById(R.id.b2);
    
    keepScreenOnBox = (CheckBox) findViewById(R.id.b3);
    
    equipmentCompatibilityLayout = (RelativeLayout) findViewById(R.id.r0);
    incomingCallLayout = (RelativeLayout) findViewById(R.id.r1);
    incomingSmsLayout = (RelativeLayout) findViewById(R.id.r2);
    // Each tag doubles as the preference key of its check box
    equipmentCompatibilityBox.setTag("EQUIPMENT_COMPATIBILITY_MODE");
    incomingCallBox.setTag("PLAY_WHEN_INCOMING_CALL");
    incomingSmsBox.setTag("PLAY_WHEN_INCOMING_SMS");
    keepScreenOnBox.setTag("PLAY_KEEP_SCREEN_ON");
    // The listeners are attached before the stored values are applied below. So any stored value
    // that differs from a box's initial state fires onCheckedChanged, which writes the value back
    // and pushes it into AppState.
    equipmentCompatibilityBox.setOnCheckedChangeListener(this);
    incomingCallBox.setOnCheckedChangeListener(this);
    incomingSmsBox.setOnCheckedChangeListener(this);
    keepScreenOnBox.setOnCheckedChangeListener(this);
    // With no stored value, compatibility mode starts on only when Build.MODEL matches one
    // specific model string; it is off for every other model.
    equipmentCompatibilityBox.setChecked(preferences.getBoolean("EQUIPMENT_COMPATIBILITY_MODE", Build.MODEL.equals("GT-I9500")));
    incomingCallBox.setChecked(preferences.getBoolean("PLAY_WHEN_INCOMING_CALL", false));
    incomingSmsBox.setChecked(preferences.getBoolean("PLAY_WHEN_INCOMING_SMS", false));
    
    keepScreenOnBox.setChecked(preferences.getBoolean("PLAY_KEEP_SCREEN_ON", false));
    
    // Only the first three rows get the row listener, so keep-screen-on changes only through its
    // own box.
    equipmentCompatibilityLayout.setOnClickListener(rowClickListener);
    incomingCallLayout.setOnClickListener(rowClickListener);
    incomingSmsLayout.setOnClickListener(rowClickListener);
    
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    String tag = (String) buttonView.getTag();
    // commit() writes synchronously on the UI thread, so the preference is stored before AppState
    // changes.
    preferences.edit().putBoolean(tag, isChecked).commit();
    if ("EQUIPMENT_COMPATIBILITY_MODE".equals(tag)) {
      AppState.setEquipmentCompatibilityMode(isChecked);
    } else if ("PLAY_WHEN_INCOMING_CALL".equals(tag)) {
      AppState.setPlayWhenIncomingCall(isChecked);
    } else if ("PLAY_WHEN_INCOMING_SMS".equals(tag)) {
      AppState.setPlayWhenIncomingSms(isChecked);
    } else if ("PLAY_KEEP_SCREEN_ON".equals(tag)) {
      AppState.setKeepScreenOn(isChecked);
    }
  }
  
  @Override
  public void onClick(View v) {
    // Every press builds a new dialog, and no reference to it is kept.
    switch (v.getId()) {
      case R.id.exitButton:
        finish();
        break;
      case R.id.h0:
        PopupDialog pd = new PopupDialog(this);
        pd.show();
        break;
      case R.id.h1:
        ProgressDialog progressIndeterminateDialog = new ProgressDialog(this);
        progressIndeterminateDialog.show();
        break;
      case R.id.h2:
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        break;
    }
  }
  
  /**
   * Makes a whole row clickable. The toggle goes through setChecked, so onCheckedChanged stores
   * and applies the new value just as a tap on the box would.
   */
  private View.OnClickListener rowClickListener = new View.OnClickListener() {
    
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.r0:
          toggleCheckBox(equipmentCompatibilityBox);
          break;
        case R.id.r1:
          toggleCheckBox(incomingCallBox);
          break;
        case R.id.r2:
          toggleCheckBox(incomingSmsBox);
          break;
      }
    }
  };
  
  private void toggleCheckBox(CheckBox checkBox) {
    checkBox.setChecked(!checkBox.isChecked());
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Each resume and pause is reported, so the agent can time how long this screen is in the
    // foreground.
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onPause() {
    MobclickAgent.onPause(this);
    super.onPause();
  }
  
}
