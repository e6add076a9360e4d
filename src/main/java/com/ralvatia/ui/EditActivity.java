/*
 * A script editor. On creation it picks a working directory: external storage when it is mounted,
 * otherwise the app's files directory. When needed, it unpacks the bundled syntax archive and
 * copies the function database into that directory. It then loads the file named by the intent's
 * "path" extra into a JecEditText styled from preferences and ThemeSettings. The close button
 * writes the text back over that file and finishes. The exit button, the minimize button and the
 * back key ask for confirmation and finish without saving. The menu button shows or hides the tool
 * panel, and back hides the panel first when it is shown.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.SEApp;
import com.ralvatia.dialog.MessageDialog;
import com.ralvatia.edit.FunctionSelector;
import com.ralvatia.jni.Highlight;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.Logger;
import com.ralvatia.tool.ThemeSettings;
import com.ralvatia.widget.JecEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("deprecation")
public class EditActivity extends Activity implements View.OnClickListener {

  /**
   * Assigned only once both path checks in onCreate pass; insertText checks for null because of
   * this.
   */
  JecEditText editor;
  
  private FunctionSelector editHelper;
  
  ImageButton backButton;
  
  ImageButton saveButton;
  
  private LinearLayout toolPanel;
  
  /**
   * The intent's "path" extra; the close button writes the edited text back to this same path.
   */
  private String filePath;
  
  private EditActivity self;
  
  /**
   * Static and reassigned on each onCreate by prepareScriptDir; the version file, the syntax files
   * and the database path are all built from it.
   */
  public static String scriptDir = "";
  
  Drawable iconNormal, iconPressed, iconActive, iconDisabled;
  
  /**
   * Public static and set to false on every resume.
   */
  public static boolean reloadNeeded = false;
  
  Activity activity; 
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit);
    activity = EditActivity.this;
    SEApp.addActivity(activity);
    self = this;
    // Runs before the path checks, so the directory, syntax files and database are set up even
    // when the activity then finishes for a bad path.
    prepareScriptDir();
    Intent intent = getIntent();
    filePath = intent.getStringExtra("path");
    if (TextUtils.isEmpty(filePath)) {
      Toast.makeText(activity, R.string.open_failed, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    toolPanel = (LinearLayout) findViewById(R.id.ToolPanel);
    File scriptFile = new File(filePath);
    if (!scriptFile.exists()) {
      Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    editor = (JecEditText) findViewById(R.id.text);
    editor.clearFocus(); 
    editor.requestFocus(); 
    applySettings(editor);
    editor.setPath(filePath);
    // readFile may call finish() on failure, but onCreate keeps going and still sets up the icons,
    // the helper and the listeners.
    editor.setText(readFile(filePath));
    editor.afterTextLoaded();
    Resources resources = getResources();
    iconNormal = resources.getDrawable(R.drawable.b14);
    iconPressed = resources.getDrawable(R.drawable.b12);
    iconActive = resources.getDrawable(R.drawable.expand_less);
    iconDisabled = resources.getDrawable(R.drawable.expand_more);
    editHelper = new FunctionSelector(this);
    setupListeners();
  }
  
  private void applySettings(JecEditText editText) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(self);
    String fontName = sp.getString("font", "Monospace");
    editText.setTypeface(Typeface.MONOSPACE);
    // font_size is stored as text and parsed here, so "16" becomes 16.0; setTextSize(float) treats
    // it as scaled pixels.
    float fontSize = Float.valueOf(sp.getString("font_size", "16"));
    editText.setTextSize(fontSize);
    boolean wordWrap = sp.getBoolean("wordwrap", true);
    // Word wrap on means horizontal scrolling off, and word wrap off means horizontal scrolling
    // on.
    editText.setHorizontallyScrolling(!wordWrap);
    boolean showLineNum = sp.getBoolean("show_line_num", true);
    editText.setShowLineNum(showLineNum);
    boolean keepScreenOn = sp.getBoolean("keep_screen_on", false);
    editText.setKeepScreenOn(keepScreenOn);
    boolean spellCheck = sp.getBoolean("spellcheck", true);
    // Must run before the two parseColor calls below, which read backgroundColor and textColor
    // from ThemeSettings; parseColor expects forms such as "#RRGGBB".
    ThemeSettings.load(sp);
    Highlight.e();
    editText.setBackgroundColor(Color.parseColor(ThemeSettings.backgroundColor));
    editText.setTextColor(Color.parseColor(ThemeSettings.textColor));
    editText.applyTheme();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // editHelper is still null when onCreate returned early, before it was created.
    if (editHelper != null) {
      editHelper.release();
    }
  }
  
  private void setupListeners() {
    bindBackButton();
    bindSaveButton();
    View exitButton = findViewById(R.id.exitButton);
    exitButton.setOnClickListener(this);
    View minimizeButton = findViewById(R.id.minimizeButton);
    minimizeButton.setOnClickListener(this);
    View closeButton = findViewById(R.id.closeButton);
    closeButton.setOnClickListener(this);
    View menuButton = findViewById(R.id.menuButton);
    menuButton.setOnClickListener(this);
    editor.setOnTextChangedListener(new EditStateListener(this));
  }
  
  /**
   * Any exception here is only logged, so the steps already done stay done and the later ones are
   * skipped until the next start.
   */
  private void prepareScriptDir() {
    try {
      String sdcard_state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(sdcard_state)) {
        scriptDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RalvaTia";
      } else {
        scriptDir = getFilesDir().getAbsolutePath() + File.separator + "RalvaTia";
      }
      File f = new File(scriptDir);
      // mkdir creates only the last folder, so the parent must already exist; showError only shows
      // a dialog, and this method keeps running.
      if (!f.isDirectory() && !f.mkdir()) {
        showError(R.string.sdcard_deny);
      }
      // The version file records which syntax bundle has been extracted
      String versionPath = EditActivity.scriptDir + "/version";
      File versionFile = new File(versionPath);
      // With no version file, the archive is always extracted; with one, it is extracted again
      // only when the value read back is not the string "23".
      if (!versionFile.isFile()) {
        if (!extractSyntaxZip()) {
          showError(R.string.syntax_zip_error);
        } else {
          // The version is recorded only after a full extraction, so a failed extraction is tried
          // again on the next start.
          FileUtils.writeFile(versionPath, "23", "utf-8", false);
        }
      } else {
        String text = Highlight.a(versionPath, "utf-8");
        if (!"23".equals(text)) {
          if (!extractSyntaxZip()) {
            showError(R.string.syntax_zip_error);
          } else {
            FileUtils.writeFile(versionPath, "23", "utf-8", false);
          }
        }
      }
      Highlight.a();
      File databaseFile = new File(EditActivity.scriptDir + File.separator + "databases/SEFunction.db");
      // A directory at the database path, or nothing there, causes a copy; mkdirs first creates
      // the databases folder if it is missing.
      if (databaseFile.isDirectory() || !databaseFile.exists()) {
        databaseFile.getParentFile().mkdirs();
        copyDatabase();
      }
    } catch (Exception e) {
      Logger.log(e.getMessage());
    }
  }
  
  private void copyDatabase() {
    try {
      InputStream is = getAssets().open("databases/SEFunction.db");
      FileOutputStream fos = new FileOutputStream(scriptDir + File.separator + "databases/SEFunction.db");
      byte[] buffer = new byte[4096];
      int count = 0;
      // read returns -1 at the end of the asset, which ends the copy; each chunk is at most 4096
      // bytes.
      while ((count = is.read(buffer)) > 0) {
        fos.write(buffer, 0, count);
      }
      fos.flush();
      fos.close();
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
      // A copy cut short is removed, so the next start copies the database again.
      new File(scriptDir + File.separator + "databases/SEFunction.db").delete();
    }
  }
  
  /**
   * Confirming finishes without writing the text; only the close button saves.
   */
  private void showExitDialog() {
    MessageDialog md = new MessageDialog(this.activity);
    md.setMessage(this.activity.getString(R.string.exit_edit_msg));
    md.setConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    md.show();
  }
  
  private void clearState() {
  }
  
  private void bindBackButton() {
    backButton = (ImageButton) findViewById(R.id.back);
    backButton.setOnClickListener(new PrimaryActionClickListener(this));
  }
  
  private void bindSaveButton() {
    saveButton = (ImageButton) findViewById(R.id.save);
    saveButton.setOnClickListener(new SecondaryActionClickListener(this));
  }
  
  /**
   * Reads the file as lines joined with "\n". A missing or unreadable file shows a toast and
   * finishes the activity but still returns the text read so far.
   */
  public String readFile(String filePath) {
    FileReader fileReader = null;
    BufferedReader bufferedReader = null;
    StringBuilder strBuilder = new StringBuilder();
    try {
      fileReader = new FileReader(filePath);
      bufferedReader = new BufferedReader(fileReader);
      strBuilder = new StringBuilder();
      String readLine;
      while ((readLine = bufferedReader.readLine()) != null) {
        strBuilder.append(readLine);
        strBuilder.append("\n");
      }
      // Drop the trailing line break added after the last line
      int lastBreak = strBuilder.lastIndexOf("\n");
      if (lastBreak >= 0) {
        strBuilder.delete(lastBreak, strBuilder.length());
      }
      fileReader.close();
      bufferedReader.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show();
      finish();
    } catch (IOException e) {
      // A file read only in part is not shown, so closing cannot save it over the whole one.
      e.printStackTrace();
      Toast.makeText(activity, R.string.open_failed, Toast.LENGTH_SHORT).show();
      finish();
    }
    return strBuilder.toString();
  }
  
  /**
   * Shows a message whose OK button finishes the activity; the caller keeps running after show().
   */
  public void showError(int msgId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(msgId)
      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
          return;
        }
      }
    ).show();
  }
  
  public void setToolPanelVisible(boolean visible) {
    toolPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Writes every entry of the syntax.zip asset under scriptDir and creates directory entries with
   * mkdir. It returns false when a directory cannot be made or when any exception is thrown, and
   * files written before that point stay in place.
   */
  public boolean extractSyntaxZip() {
    try {
      AssetManager am = getAssets();
      InputStream is =am.open("syntax.zip");
      ZipInputStream zis = new ZipInputStream(is);
      while (true) {
        ZipEntry zipEntry = zis.getNextEntry();
        if (zipEntry == null) {
          break;
        } else {
          String fileName = zipEntry.getName();
          if (!zipEntry.isDirectory()) {
            FileOutputStream fos = new FileOutputStream(EditActivity.scriptDir + File.separator + fileName);
            byte[] buf = new byte[4096];
            int count = 0;
            // zis.read returns -1 at the end of the current entry, which ends the copy of this
            // file only.
            while ((count = zis.read(buf)) > 0) {
              fos.write(buf, 0, count);
            }
            zis.closeEntry();
            fos.close();
          } else {
            File dirFile = new File(EditActivity.scriptDir + File.separator + fileName);
            if (!dirFile.exists() && !dirFile.mkdir()) {
              return false;
            }
          }
        }
      }
      zis.close();
      return true;
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * FileWriter replaces the whole file using the platform's default charset; any IOException
   * returns false.
   */
  public boolean writeFile(String path, String content) {
    try {
      FileWriter fw = new FileWriter(path);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(content);
      bw.flush();
      fw.close();
      bw.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Replaces the selection with text, or inserts at the cursor when nothing is selected. min and
   * max handle a selection made backwards: start 8 and end 3 replace the range 3 to 8.
   */
  public void insertText(String text) {
    if (editor != null) {
      int startSelection = editor.getSelectionStart();
      int endSelection = editor.getSelectionEnd();
      int firstPos = Math.min(startSelection, endSelection);
      int lastPos = Math.max(startSelection, endSelection);
      editor.getText().replace(firstPos, lastPos, text, 0, text.length());
    }
  }
  
  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.exitButton:
        showExitDialog();
        break;
      case R.id.menuButton:
        setToolPanelVisible(toolPanel.getVisibility() != View.VISIBLE);
        break;
      case R.id.minimizeButton:
        showExitDialog();
        break;
      case R.id.closeButton:
        // The activity finishes even when saving fails, right after the toast.
        if (!writeFile(filePath, editor.getEditableText().toString())) {
          Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
        break;
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // Only the first event of a held key counts, so holding back does not open the dialog again
    // and again; every other key goes to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (toolPanel.getVisibility() == View.VISIBLE) {
        setToolPanelVisible(false);
      }  else {
        showExitDialog();
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    clearState();
    // Cleared each time the editor comes to the foreground.
    reloadNeeded = false;
  }
  
  @Override
  protected void onPause() {
    MobclickAgent.onPause(this);
    super.onPause();
  }
  
}
