/*
 * A dialog that shows one function call as a row of tappable tokens (an optional "local a, b ="
 * prefix, then the function name, then a parenthesised argument list) beside an HTML help page.
 * showFunction reads the return, function, argument and example nodes from FunctionApi and builds
 * the token row and the help page from them. TokenClickListener and TextChangeListener share
 * selectedView, tokens, metrics, editText and hintView with this class. onCreate must run before
 * showFunction, because showFunction uses the views and the template that onCreate loads.
 */
package com.ralvatia.edit;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.dialog.ActivityDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionEditorDialog extends ActivityDialog implements
		View.OnClickListener {
	TextView selectedView;
	/**
	 * Holds TextViews in the order they are shown; buildText and the hide-locals checkbox both
	 * depend on that order.
	 */
	ArrayList tokens = new ArrayList();
	DisplayMetrics metrics;
	private String html;
	private String template;
	private boolean showLocals = true;
	private boolean hasLocals = false;
	private TextView titleView;
	private LinearLayout paramsLayout;
	TextView hintView;
	private ImageView toggleIcon;
	private CheckBox checkBox;
	EditText editText;
	private boolean previewShown = false;
	private LinearLayout toggleButton;
	private WebView webView;
	private FunctionInfo info;
	private NodeList declareNodes;
	private NodeList functionNodes;
	private NodeList paramNodes;
	private NodeList codeNodes;
	private FunctionApi dao;

	private View.OnClickListener tokenClickListener = new TokenClickListener(
			this);
	private View.OnClickListener externalClickListener = null;

	public FunctionEditorDialog(Activity context, FunctionApi api) {
		super(context);
		this.dao = api;
	}

	/**
	 * Every token is tagged as an operand. attachClick may already have added the view inside
	 * quote tokens, so the view is added here only when it returns true.
	 */
	private void addToken(Activity context, ArrayList tokens, int type,
			Node node, String value) {
		ItemTag tag = new ItemTag();
		tag.setType(type);
		tag.setNode(node);
		tag.setOperand(true);
		TextView textView = TextViewFactory.createTextView(context, tag, value);
		if (attachClick(context, tokens, type, node, textView)) {
			tokens.add(textView);
		}
	}

	/**
	 * Only tokens whose type is not -1 (punctuation) and not 2 (function name) can be clicked. For
	 * an argument (type 3) whose node has a "type" attribute of 2, the view goes between two quote
	 * tokens and false is returned. That attribute must parse as an integer.
	 */
	private boolean attachClick(Activity context, ArrayList tokens, int type,
			Node node, TextView textView) {
		if (type != -1 && type != 2) {
			textView.setOnClickListener(tokenClickListener);
		}
		if (type == 3
				&& Integer.parseInt(FunctionApi.getAttributeValue(node,
						"type")) == 2) {
			addToken(context, tokens, -1, null, "\"");
			tokens.add(textView);
			addToken(context, tokens, -1, null, "\"");
			return false;
		}
		return true;
	}

	private void loadResources() {
		metrics = activity.getResources().getDisplayMetrics();
		template = readTemplate();
	}

	/**
	 * Works like addToken but sets a 6 dp left margin first; metrics must already be set by
	 * loadResources.
	 */
	private void addTokenWithMargin(Activity context, ArrayList tokens,
			int type, Node node, String value) {
		ItemTag tag = new ItemTag();
		tag.setType(type);
		tag.setNode(node);
		tag.setOperand(true);
		TextView textView = TextViewFactory.createTextView(context, tag, value);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		ll.leftMargin = (int) TextViewFactory.dpToPx(6, metrics);
		if (attachClick(context, tokens, type, node, textView)) {
			tokens.add(textView);
		}
	}

	final void setEditing(boolean editing) {
		editText.setVisibility(editing ? View.VISIBLE : View.GONE);
		hintView.setVisibility(editing ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads the asset se_API.html as UTF-8, joins its lines with "\n" and removes the final
	 * newline. On an IOException it returns whatever it has read so far.
	 */
	private String readTemplate() {
		AssetManager manager = activity.getAssets();
		InputStream in = null;
		InputStreamReader reader = null;
		BufferedReader breader = null;
		String line = null;
		StringBuilder buffer = new StringBuilder();
		try {
			in = manager.open("se_API.html");
			reader = new InputStreamReader(in, "UTF-8");
			breader = new BufferedReader(reader);
			while ((line = breader.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			breader.close();
			buffer.deleteCharAt(buffer.length() - 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	private void bindListeners() {
		checkBox.setOnClickListener(this);
		this.toggleButton.setOnClickListener(this);
		findViewById(R.id.functiondlg_btn_ok).setOnClickListener(this);
		findViewById(R.id.functiondlg_btn_cancel).setOnClickListener(this);
		editText.addTextChangedListener(new TextChangeListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must come before bindListeners, because the listeners are attached to the
		// views it looks up.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_insert_function_editor);
		bindViews();
		loadResources();
		bindListeners();

	}

	private void bindViews() {
		paramsLayout = (LinearLayout) findViewById(R.id.functiondlg_params_layout);
		titleView = (TextView) findViewById(R.id.functiondlg_title);
		hintView = (TextView) findViewById(R.id.functiondlg_hint_txt);
		checkBox = (CheckBox) findViewById(R.id.functiondlg_hide_locals_checkBox);
		toggleIcon = (ImageView) findViewById(R.id.functiondlg_toggle_icon);
		editText = (EditText) findViewById(R.id.functiondlg_editText);
		webView = (WebView) findViewById(R.id.functiondlg_webview);
		toggleButton = (LinearLayout) findViewById(R.id.functiondlg_toggle_btn);

	}

	public String buildText() {
		return FunctionApi.buildCode(tokens);
	}

	public void setTokenClickListener(View.OnClickListener l) {
		externalClickListener = l;
	}

	/**
	 * show function in dialog
	 */
	public void showFunction(FunctionInfo entry) {
		this.info = entry;
		hasLocals = false;
		setEditing(false);
		selectedView = null;
		tokens.clear();
		setPreviewVisible(false);
		titleView.setText(entry.name);
		declareNodes = dao.getReturnValueNodes(info.category, info.name);
		int retCount = declareNodes.getLength();
		// The local prefix appears only when the function has return values; hasLocals then
		// controls whether the checkbox is shown.
		if (retCount > 0 && showLocals) {
			hasLocals = true;
			// local
			addToken(activity, tokens, 0, null, "local");

			Node p0 = declareNodes.item(0);
			if (p0 != null) {
				String pname = FunctionApi.getNameAttr(p0);
				addTokenWithMargin(activity, tokens, 1, p0, pname);
			}
			if (retCount > 1) {
				for (int i = 1; i < retCount; i++) {
					Node pi = declareNodes.item(i);
					if (pi != null) {
						addToken(activity, tokens, -1, null, ",");//$NON-NLS-1$
						String pname = FunctionApi.getNameAttr(pi);

						addToken(activity, tokens, 1, pi, pname);
					}
				}
			}

			addTokenWithMargin(activity, tokens, -1, null, "=");
		}
		functionNodes = dao.getFunctionNodes(info.category, info.name);
		if (functionNodes.getLength() > 0) {
			Node functionNode = functionNodes.item(0);
			if (functionNode != null) {
				String functionName = FunctionApi.getNameAttr(functionNode);
				addTokenWithMargin(activity, tokens, 2, functionNode, functionName);
			}
		}

		addToken(activity, tokens, -1, null, "(");

		paramNodes = dao.getArgNodes(info.category, info.name);
		int count = paramNodes.getLength();

		if (count > 0) {
			Node p0 = paramNodes.item(0);
			if (p0 != null) {
				String pname = FunctionApi.getNameAttr(p0);
				addTokenWithMargin(activity, tokens, 3, p0, pname);
			}
			if (count > 1) {
				for (int i = 1; i < count; i++) {
					Node pi = paramNodes.item(i);
					if (pi != null) {
						addToken(activity, tokens, -1, null, ",");//$NON-NLS-1$
						String pname = FunctionApi.getNameAttr(pi);

						addToken(activity, tokens, 3, pi, pname);
					}
				}
			}
		}

		addTokenWithMargin(activity, tokens, -1, null, ")");//$NON-NLS-1$
		// The layout is cleared before the tokens are added, so showing a new function replaces
		// the old row.
		if (paramsLayout != null) {
			paramsLayout.removeAllViews();
		}

		int tokenCount = tokens.size();
		for (int i = 0; i < tokenCount; i++) {
			paramsLayout.addView((View) tokens.get(i));
		}

		codeNodes = dao.getExampleNodes(info.category, info.name);
		// When there are no nodes, item(0) gives null, so the builder may get null for the
		// function node or the example.
		html = FunctionApi.buildHelpHtml(template, info.name,
				functionNodes.item(0), declareNodes, paramNodes,
				codeNodes.item(0));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		checkBox.setVisibility(hasLocals ? View.VISIBLE : View.GONE);
		// The checkbox is unchecked again, which matches the new row being fully visible.
		checkBox.setChecked(false);
	}

	public void setPreviewVisible(boolean b) {
		previewShown = b;
		toggleIcon
				.setImageResource((previewShown ? R.drawable.ic_nav_back
						: R.drawable.ic_nav_forward));
		webView.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		case R.id.functiondlg_btn_ok:
			if (externalClickListener != null) {
				// The external listener receives a null view, and it runs before the dialog is
				// dismissed.
				externalClickListener.onClick(null);
			}
			dismiss();
			break;
		case R.id.functiondlg_btn_cancel:
			dismiss();
			break;
		case R.id.functiondlg_hide_locals_checkBox:
			boolean hidden = checkBox.isChecked();
			int count = tokens.size();
			// Hides or shows every token before the first function-name token, which is the local
			// prefix. For "local a = f ( x )" the tokens "local", "a" and "=" are affected. If
			// there is no type-2 token, every token is affected.
			for (int i = 0; i < count; i++) {

				TextView token = (TextView) tokens.get(i);
				if (((ItemTag) token.getTag()).getType() == 2) {
					break;
				}
				token.setVisibility((hidden ? View.GONE : View.VISIBLE));
			}

			break;
		case R.id.functiondlg_toggle_btn: {
			setPreviewVisible(!previewShown);
			break;
		}
		default:
			break;
		}

	}
}
