package com.ralvatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.edit.FunctionApi;
import com.ralvatia.edit.UndoEntry;
import com.ralvatia.edit.UndoParcel;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.ThemeSettings;
import com.ralvatia.widget.ForegroundColorSpan;
import com.ralvatia.widget.JecEditText;

public class EditorTest extends AppTestBase {

	private static EditActivity open(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
		// A missing path extra is left out on purpose, so the editor's refusal can be tested.
		if (path != null) {
			intent.putExtra("path", path);
		}
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	/**
	 * Gives -1 when no function in the list has that alias.
	 */
	private static int indexOfFunction(ListView list, String alias) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (alias.equals(((com.ralvatia.edit.FunctionInfo) list.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	/** The colour of the one colour span over the character at index; 0 for none. */
	private static int colourAt(JecEditText text, int index) {
		// The range index to index + 1 covers that one character only; two colour spans over it
		// would mean overlapping colouring.
		CharacterStyle[] spans = text.getText().getSpans(index, index + 1, CharacterStyle.class);
		TextPaint paint = new TextPaint();
		assertTrue(spans.length < 2);
		if (spans.length == 0) {
			return 0;
		}
		// The span writes its colour into the paint, which is how the colour is read back.
		spans[0].updateDrawState(paint);
		return paint.getColor();
	}

	/** Picks the function from the panel and gives its dialog. */
	private static Dialog pickFunction(EditActivity editor, int type, String alias) {
		editor.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ToolPanel).getVisibility());
		((ListView) editor.findViewById(R.id.function_type_lv)).performItemClick(null, type, 0);
		ListView functions = (ListView) editor.findViewById(R.id.function_lv);
		functions.performItemClick(null, indexOfFunction(functions, alias), 0);
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the function from the panel, types the argument after its first quote, if any, and inserts it. */
	private static void insertFunction(EditActivity editor, int type, String alias, String argument) {
		Dialog fx = pickFunction(editor, type, alias);
		ViewGroup tokens = (ViewGroup) fx.findViewById(R.id.functiondlg_params_layout);
		for (int i = 0; argument != null && i < tokens.getChildCount(); i++) {
			// The token after the first quote stands for the argument; clicking it puts it into
			// the dialog's edit box.
			if ("\"".equals(((TextView) tokens.getChildAt(i)).getText().toString())) {
				tokens.getChildAt(i + 1).performClick();
				((EditText) fx.findViewById(R.id.functiondlg_editText)).setText(argument);
				break;
			}
		}
		fx.findViewById(R.id.functiondlg_btn_ok).performClick();
		// Inserting closes the tool panel.
		assertEquals(View.GONE, editor.findViewById(R.id.ToolPanel).getVisibility());
	}

	@Test
	public void editUndoRedoInsertFunctionAndSaveOnClose() throws Exception {
		File script = writeScript("edit.lua", "function main()\nend");
		EditActivity editor = open(script.getPath());
		// Opening the editor puts the syntax file, version file and function database into its
		// script folder.
		assertTrue(new File(EditActivity.scriptDir, "syntax/lua.conf").isFile());
		assertEquals("23", FileUtils.readFile(EditActivity.scriptDir + "/version"));
		assertTrue(new File(EditActivity.scriptDir, "databases/SEFunction.db").isFile());
		JecEditText text = (JecEditText) editor.findViewById(R.id.text);
		assertEquals("function main()\nend", text.getText().toString());
		assertFalse(text.canUndo());
		int keyword = Color.parseColor(ThemeSettings.keywordColor);
		assertEquals(keyword, colourAt(text, 0));
		// Index 9 is the "m" of "main", which is not a keyword and has no colour.
		assertEquals(0, colourAt(text, 9));

		// 15 is just after "function main()"; the inserted text's second dash lands at 27 and must
		// take the comment colour.
		text.getText().insert(15, "\n\tsleep(1) -- 等");
		assertEquals(Color.parseColor(ThemeSettings.commentColor), colourAt(text, 27));
		assertTrue(text.canUndo());
		// This undoes the insert; "end" moves back to 16 and keeps its keyword colour.
		editor.findViewById(R.id.back).performClick();
		assertEquals("function main()\nend", text.getText().toString());
		assertEquals(keyword, colourAt(text, 16));
		// Only "function" and "end" are coloured after the undo, no comment span is left behind.
		assertEquals(2, text.getText().getSpans(0, 19, ForegroundColorSpan.class).length);
		assertTrue(text.canRedo());
		// This button brings the undone insert back.
		editor.findViewById(R.id.save).performClick();
		assertEquals("function main()\n\tsleep(1) -- 等\nend", text.getText().toString());

		text.setSelection(16);
		// Inserted at the cursor, at the start of the tab's line, with no newline after it.
		insertFunction(editor, 0, "触摸点击", null);
		assertEquals("function main()\ntap(x,y)\tsleep(1) -- 等\nend", text.getText().toString());
		text.setSelection(16);
		insertFunction(editor, 1, "提示信息", "你好");
		assertEquals("function main()\ntoast(\"你好\")tap(x,y)\tsleep(1) -- 等\nend", text.getText().toString());
		// Index 23 is the first character inside the quotes, so the typed argument is coloured as
		// a string.
		assertEquals(Color.parseColor(ThemeSettings.stringColor), colourAt(text, 23));

		// A copied keyword comes back from the clipboard with the platform's colour span.
		SpannableString copied = new SpannableString("local");
		copied.setSpan(new android.text.style.ForegroundColorSpan(keyword), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, copied));
		text.setSelection(text.getText().toString().indexOf("等"));
		// Pasted inside the comment, the keyword's own span is not kept: its "c" at 50 takes the
		// comment colour.
		text.onTextContextMenuItem(android.R.id.paste);
		assertEquals(Color.parseColor(ThemeSettings.commentColor), colourAt(text, 50));

		editor.findViewById(R.id.closeButton).performClick();
		assertTrue(editor.isFinishing());
		// Closing writes the text to the file, pasted word included.
		assertEquals("function main()\ntoast(\"你好\")tap(x,y)\tsleep(1) -- local等\nend", FileUtils.readFile(script.getPath()));
	}

	@Test
	public void aCallWhoseDeclarationIsClearedIsStillInserted() throws Exception {
		EditActivity editor = open(writeScript("w.lua", "").getPath());
		Dialog fx = pickFunction(editor, 0, "屏幕宽度");
		ViewGroup tokens = (ViewGroup) fx.findViewById(R.id.functiondlg_params_layout);
		// The first two tokens hold the declaration of the return value; emptying both still
		// leaves the call to insert.
		for (int i = 0; i < 2; i++) {
			tokens.getChildAt(i).performClick();
			((EditText) fx.findViewById(R.id.functiondlg_editText)).setText("");
		}
		fx.findViewById(R.id.functiondlg_btn_ok).performClick();
		String text = ((JecEditText) editor.findViewById(R.id.text)).getText().toString();
		assertTrue(text, text.endsWith("getScreenWidth()"));
	}

	@Test
	public void typingInALongScriptChangesOnlyTheColoursWhereItTypes() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			lines.append("local a = \"s\" -- c\n");
		}
		JecEditText text = (JecEditText) open(writeScript("long.lua", lines.toString()).getPath()).findViewById(R.id.text);
		final int at = 150 * 19 + 5;
		final int[] elsewhere = { 0 };
		text.getText().setSpan(new SpanWatcher() {
			void record(Object what, int start, int end) {
				// Counts colour spans added, removed or changed that lie wholly before or after
				// the typed position.
				elsewhere[0] += what instanceof ForegroundColorSpan && (start > at || end < at) ? 1 : 0;
			}

			public void onSpanAdded(Spannable s, Object what, int start, int end) {
				record(what, start, end);
			}

			public void onSpanRemoved(Spannable s, Object what, int start, int end) {
				record(what, start, end);
			}

			public void onSpanChanged(Spannable s, Object what, int ostart, int oend, int nstart, int nend) {
				// A span after the typed character is only moved along by it.
				if (nstart != ostart + 1 || nend != oend + 1) {
					record(what, Math.min(ostart, nstart), Math.max(oend, nend));
				}
			}
		}, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		text.getText().insert(at, "x");
		assertEquals(0, elsewhere[0]);
		// "localx" is no longer a keyword, so its first letter loses the colour.
		assertEquals(0, colourAt(text, at - 5));
		// at + 7 is the "s" inside the quotes once the typed "x" has shifted it by one.
		assertEquals(Color.parseColor(ThemeSettings.stringColor), colourAt(text, at + 7));
	}

	@Test
	public void backClosesToolPanelFirstThenAsksToExit() throws Exception {
		EditActivity editor = open(writeScript("b.lua", "x").getPath());
		editor.findViewById(R.id.menuButton).performClick();
		// The first back only closes the panel; the second asks before leaving.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, editor.findViewById(R.id.ToolPanel).getVisibility());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void missingPathOrFileIsRefused() {
		EditActivity noPath = open(null);
		assertTrue(noPath.isFinishing());
		assertEquals(noPath.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
		EditActivity noFile = open(new File(scriptDir(), "nope.lua").getPath());
		assertTrue(noFile.isFinishing());
		assertEquals(noFile.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gotoLineMovesTheCursorOrRefuses() throws Exception {
		JecEditText text = (JecEditText) open(writeScript("g.lua", "a\nbb\nccc").getPath()).findViewById(R.id.text);
		assertTrue(text.gotoLine(3));
		assertEquals(5, text.getSelectionStart());
		assertFalse(text.gotoLine(4));
		assertFalse(text.gotoLine(0));
	}

	private static UndoEntry entry(int index, String before, String after) {
		UndoEntry item = new UndoEntry();
		item.index = index;
		item.text = before;
		item.hint = after;
		return item;
	}

	@Test
	public void undoStackKeepsUnderItsCapAndSurvivesAParcel() {
		UndoParcel stack = new UndoParcel();
		char[] big = new char[300 * 1024];
		stack.push(entry(0, new String(big), ""));
		// Two 300K-character entries are over the cap, so the older one is dropped and the newer
		// stays.
		stack.push(entry(1, "", new String(big)));
		assertEquals(1, stack.pop().index);
		assertFalse(stack.hasEntries());
		stack.push(entry(7, "a", "b"));
		// An entry over the cap alone leaves the stack empty, older entries included.
		stack.push(entry(0, new String(new char[512 * 1024]), ""));
		assertFalse(stack.hasEntries());

		stack.push(entry(7, "a", "b"));
		Parcel parcel = Parcel.obtain();
		stack.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// A parcel round trip keeps the index, text and hint of each entry.
		UndoParcel copy = (UndoParcel) UndoParcel.CREATOR.createFromParcel(parcel);
		UndoEntry back = copy.pop();
		assertEquals(7, back.index);
		assertEquals("a", back.text);
		assertEquals("b", back.hint);
	}

	@Test
	public void helpPageDescribesValuesAndArguments() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<function name=\"f\" alias=\"函数\" desc=\"说明\"><returns><value name=\"a\" type=\"1\" desc=\"甲\"/></returns>"
						+ "<args><arg name=\"x\" type=\"2\" allowNull=\"true\" min=\"0\" desc=\"乙\"/><arg name=\"y\" type=\"3\" min=\"1\" max=\"9\" desc=\"丙\"/></args>"
						+ "<example>f(1)\nf(2)</example></function>")));
		Element fx = doc.getDocumentElement();
		// The template's pieces are split on "|"; each flag is replaced by its part of the page.
		String html = FunctionApi.buildHelpHtml("flag1flag|flag2flag|flag3flag|flag4flag|flag5flag|flag6flag", "函数", fx,
				fx.getElementsByTagName("value"), fx.getElementsByTagName("arg"), fx.getElementsByTagName("example").item(0));
		String[] parts = html.split("\\|");
		assertEquals("函数", parts[0]);
		assertEquals("local a = f(x,y)", parts[2]);
		// Type 2 reads as string and 3 as boolean; allowNull makes an argument optional; min alone
		// gives "大于0", min and max give "1-9".
		assertEquals("<p style=\"color:red\">参数x: 字符串类型，可以省略，范围: 大于0，乙</p><p style=\"color:red\">参数y: 布尔类型，必填，范围: 1-9，丙</p>", parts[3]);
		assertEquals("<p style=\"color:red\">返回值a: 数字类型，必填，甲</p>", parts[4]);
		// Newlines in the example become line breaks.
		assertEquals("f(1)</br>f(2)", parts[5]);
		// A replacement in the way of String.replaceAll would read "$1" as a group and drop the
		// backslash; the text must come out as written.
		fx.setAttribute("desc", "价$1\\元");
		assertEquals("价$1\\元", FunctionApi.buildHelpHtml("flag2flag", "函数", fx,
				fx.getElementsByTagName("value"), fx.getElementsByTagName("arg"), fx.getElementsByTagName("example").item(0)));
	}
}
