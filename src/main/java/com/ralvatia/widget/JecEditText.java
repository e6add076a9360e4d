/*
 * Gives the editor its own edit history and drawing. Undo and redo move one UndoEntry between two
 * stacks and rewrite the text in place, and afterTextLoaded empties both stacks. Every scroll
 * change reports the first visible line, the lines per screen and the line total to the fast
 * scroller. Each touch reaches the fast scroller before flinging and editing see it. onDraw paints
 * the gutter numbers after the text, then the thumb.
 */
package com.ralvatia.widget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ralvatia.R;
import com.ralvatia.edit.UndoEntry;
import com.ralvatia.edit.UndoParcel;
import com.ralvatia.jni.Highlight;
import com.ralvatia.tool.ThemeSettings;

/**
 * The script editor's text box: undo and redo stacks fed by TextChangeWatcher, syntax colours, a
 * line-number gutter, a fast-scroll thumb, fling scrolling and a go-to-line item in its context menu.
 */
public class JecEditText extends EditText {
	/**
	 * onTextContextMenuItem matches this id to open the go-to-line dialog.
	 */
	static final int ID_GOTO_LINE = 0x7f0c0001;

	interface UpdateListener {
		void onUpdate();
	}

	UndoParcel undoStack = new UndoParcel();
	UndoParcel redoStack = new UndoParcel();
	boolean ignoreTextChange;
	ArrayList positionHistory = new ArrayList();
	int positionIndex;
	EditorActionListener editorActionListener;
	private String path;
	private boolean showLineNum = true;
	private final Paint lineNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final FastScroller fastScroller;
	private final FlingRunnable flingRunnable;
	private final GestureDetector gestureDetector;

	final UpdateListener updateListener = new UpdateListener() {
		@Override
		public void onUpdate() {
			Layout layout = getLayout();
			// Skipped before a layout exists, and when the line height is 0, which would divide by
			// zero; a height of 800 with a line height of 40 gives 20 lines per screen.
			if (layout != null && getLineHeight() > 0) {
				fastScroller.onTextScrolled(JecEditText.this, layout.getLineForVertical(getScrollY()),
						getHeight() / getLineHeight(), getLineCount());
			}
		}
	};

	public JecEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		fastScroller = new FastScroller(context, this);
		flingRunnable = new FlingRunnable(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The vertical velocity is passed negated, so an upward swipe (negative vy)
				// reaches startFling as a positive value.
				flingRunnable.startFling(JecEditText.this, (int) -vy);
				return true;
			}
		});
		addTextChangedListener(new TextChangeWatcher(this));
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setOnTextChangedListener(EditorActionListener listener) {
		editorActionListener = listener;
	}

	/** The loaded text is where undo starts: nothing before it can be undone. */
	public void afterTextLoaded() {
		undoStack.clear();
		redoStack.clear();
		positionHistory.clear();
		positionIndex = 0;
		afterEdit();
	}

	void afterEdit() {
		if (editorActionListener != null) {
			editorActionListener.onEditorAction(this);
		}
	}

	/**
	 * Colours the highlighter's runs. A span already at its run's place and colour stays as it is;
	 * the others move to the runs that have none, and colour spans that pasted text brought along
	 * are taken off.
	 */
	void highlight() {
		Editable text = getText();
		// Only spans of the platform class go here; the unqualified ForegroundColorSpan below is
		// another class, so spans set by earlier passes survive to be reused.
		for (Object pasted : text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class)) {
			text.removeSpan(pasted);
		}
		HashMap<String, ForegroundColorSpan> placed = new HashMap<String, ForegroundColorSpan>();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// A span over 4..9 in colour c is keyed "4,9,c"; a run with that key removes it from
			// the map and leaves it untouched in the text.
			placed.put(text.getSpanStart(span) + "," + text.getSpanEnd(span) + "," + span.getColor(), span);
		}
		ArrayList<int[]> missing = new ArrayList<int[]>();
		for (int[] run : Highlight.runs(text)) {
			if (placed.remove(run[0] + "," + run[1] + "," + Highlight.colors[run[2]]) == null) {
				missing.add(run);
			}
		}
		ArrayDeque<ForegroundColorSpan> spare = new ArrayDeque<ForegroundColorSpan>(placed.values());
		for (int[] run : missing) {
			// setSpan on a span that is already attached moves it, so a spare is recoloured and
			// moved; a new span is made only when spares run out.
			ForegroundColorSpan span = spare.isEmpty() ? new ForegroundColorSpan(0) : spare.poll();
			span.setColor(Highlight.colors[run[2]]);
			text.setSpan(span, run[0], run[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (ForegroundColorSpan span : spare) {
			text.removeSpan(span);
		}
	}

	boolean isSameText(CharSequence a, CharSequence b) {
		return TextUtils.equals(a, b);
	}

	public boolean canUndo() {
		return undoStack.hasEntries();
	}

	public boolean canRedo() {
		return redoStack.hasEntries();
	}

	/** Undo: puts back the text that the last edit replaced. */
	public void undo() {
		UndoEntry entry = undoStack.pop();
		if (entry != null) {
			ignoreTextChange = true;
			// The text holds entry.hint at entry.index, and undo swaps it back for entry.text.
			// With index 2, hint "xyz" and text "a", chars 2 to 5 become "a" and the cursor goes
			// to 3. ignoreTextChange is set just before the replace and is not cleared in this
			// class.
			getText().replace(entry.index, entry.index + entry.hint.length(), entry.text);
			setSelection(entry.index + entry.text.length());
			redoStack.push(entry);
			afterEdit();
		}
	}

	/** Redo: makes the last undone edit again. */
	public void redo() {
		UndoEntry entry = redoStack.pop();
		if (entry != null) {
			ignoreTextChange = true;
			// With the same entry, chars 2 to 3 become "xyz" again and the cursor goes to 5.
			getText().replace(entry.index, entry.index + entry.text.length(), entry.hint);
			setSelection(entry.index + entry.hint.length());
			undoStack.push(entry);
			afterEdit();
		}
	}

	/** Puts the cursor at the start of line (from 1); false when the text has no such line. */
	public boolean gotoLine(int line) {
		CharSequence text = getText();
		int offset = 0;
		for (int i = 1; i < line; i++) {
			offset = TextUtils.indexOf(text, '\n', offset) + 1;
			if (offset == 0) {
				return false;
			}
		}
		if (line < 1) {
			return false;
		}
		setSelection(offset);
		return true;
	}

	public void setShowLineNum(boolean show) {
		showLineNum = show;
		// The gutter is 2.5 text sizes wide, so 16 px text gives 40 px.
		setPadding(show ? (int) (getTextSize() * 2.5f) : 0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void applyTheme() {
		lineNumPaint.setColor(Color.parseColor(ThemeSettings.textColor));
		lineNumPaint.setAlpha(128);
		lineNumPaint.setTextSize(getTextSize() * 0.8f);
		setShowLineNum(showLineNum);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Layout layout = getLayout();
		if (showLineNum && layout != null) {
			// Lines above the view are counted, and only the lines in view are drawn.
			int top = layout.getLineForVertical(getScrollY() - getTotalPaddingTop());
			int bottom = layout.getLineForVertical(getScrollY() + getHeight());
			int number = 1;
			for (int i = 0; i <= bottom; i++) {
				// A layout line is numbered only at the start of the text or after a newline, so
				// wrapped continuations get no number.
				if (i == 0 || getText().charAt(layout.getLineStart(i) - 1) == '\n') {
					if (i >= top) {
						canvas.drawText(String.valueOf(number), getScrollX() + 2,
								layout.getLineBaseline(i) + getTotalPaddingTop(), lineNumPaint);
					}
					number++;
				}
			}
		}
		fastScroller.drawThumb(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateListener.onUpdate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that the fast scroller takes neither flings nor reaches normal editing.
		if (fastScroller.onTouchEvent(event)) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			flingRunnable.stopFling();
		}
		// The detector's result is ignored, so normal touch handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		menu.add(0, ID_GOTO_LINE, 0, R.string.goto_line).setOnMenuItemClickListener(new ContextMenuItemListener(this));
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == ID_GOTO_LINE) {
			EditText input = new EditText(getContext());
			input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
			new AlertDialog.Builder(getContext()).setTitle(R.string.goto_line).setView(input)
					.setPositiveButton(R.string.ok, new GotoLineListener(this, input))
					.setNegativeButton(R.string.cancel, new DismissClickListener(this)).show();
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
}
