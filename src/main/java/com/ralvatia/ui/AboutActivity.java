/*
 * The about screen. It reads the about.txt asset line by line, puts the package's version name
 * into the text with String.format, and shows the result in one TextView. The activity registers
 * itself with SEApp on creation, and the exit button finishes it.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.SEApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends Activity implements View.OnClickListener {

  private TextView versionTextView;
  
  private Activity activity;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about);
    activity = AboutActivity.this;
    SEApp.addActivity(activity);
    versionTextView = (TextView) findViewById(R.id.text);
    findViewById(R.id.exitButton).setOnClickListener(this);
    PackageManager pm = getPackageManager();
    // Stays empty if the package lookup fails, so the placeholder is filled with an empty string.
    String versionName = "";
    try {
      PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
      versionName = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    StringBuffer content = new StringBuffer();
    try {
      // An IOException at any step leaves the lines read so far in content, and the screen still
      // shows them.
      InputStream is = getAssets().open("about.txt", AssetManager.ACCESS_STREAMING);
      InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        // readLine strips line breaks, so each one is added back; the text therefore always ends
        // with a newline.
        content.append(line);
        content.append("\n");
      }
      bufferedReader.close();
      inputStreamReader.close();
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // about.txt contains a format placeholder for the version name
    String aboutString = String.format(content.toString(), versionName);
    versionTextView.setText(aboutString);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.exitButton:
        finish();
        break;
    }
  }
}
