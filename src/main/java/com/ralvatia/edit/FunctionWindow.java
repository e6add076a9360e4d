/*
 * Builds and hosts a floating form that shows one function as a row of tappable tokens above an
 * HTML help page. setFunction asks the loader for return-value, function, argument and example
 * nodes, turns them into TextViews kept in fxViews, adds them to the parameter area, and fills the
 * help template read from se_API.html. FieldClickListener and SearchTextWatcher share activeView,
 * fxViews, metrics and the input views with this class to edit the selected token. getFinalFXText
 * turns fxViews back into code for insertion. bindListeners relies on the views that
 * getSystemDecorations inflates and binds.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.tool.Logger;
import com.ralvatia.ui.window.FloatWindowView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionWindow extends FloatWindowView implements
		View.OnClickListener {
	private ImageView expandIcon;
	private CheckBox optionalCheckBox;
	private LinearLayout paramContainer;
	private TextView functionNameView;
	TextView descriptionView;
	EditText inputField;
	private WebView webView;
	private LinearLayout expandToggle;
	private String template;
	private String html;
	private FunctionApi loader;
	private NodeList localNodes;
	private NodeList paramNodes;
	private NodeList functionNodes;
	private NodeList extraNodes;
	private FunctionInfo function;
	/**
	 * The token currently being edited, or null after setFunction until a token is tapped.
	 */
	TextView activeView;
	/**
	 * Tokens in the order they appear on screen and the order buildCode reads them. Cleared and
	 * rebuilt on every setFunction.
	 */
	ArrayList fxViews = new ArrayList();
	DisplayMetrics metrics;
	/**
	 * When true and the function has return values, setFunction prefixes them as "local a, b =".
	 */
	private boolean showSignature = true;
	private boolean optionalVisible = false;
	private boolean expanded = false;
	private View.OnClickListener tokenClickListener = new FieldClickListener(
			this);
	private View.OnClickListener insertListener = null;

	public FunctionWindow(Context ctx, FunctionApi fx) {
		super(ctx);
		this.loader = fx;
		initWindow();
		loadMetrics();
		bindListeners();
	}

	private View findView(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * Creates an operand token tagged with its type and source node, then appends it. The append
	 * is skipped when attachTokenClick has already placed the view between quote tokens.
	 */
	private void addToken(Context ctx, ArrayList container, int type,
			Node node, String text) {
		ItemTag tag = new ItemTag();
		tag.setType(type);
		tag.setNode(node);
		tag.setOperand(true);
		TextView tv = TextViewFactory.createTextView(ctx, tag, text);
		if (attachTokenClick(ctx, container, type, node, tv)) {
			container.add(tv);
		}
	}

	// Returns false when the view has already been added to the container.
	private boolean attachTokenClick(Context ctx, ArrayList container,
			int type, Node node, TextView tv) {
		// Types -1 (punctuation) and 2 (the function name) are not tappable. Every other type,
		// including the type-0 "local" keyword, opens the field editor on tap.
		if ((type != -1) && (type != 2)) {
			tv.setOnClickListener(this.tokenClickListener);
		}
		// A string argument is wrapped in quote tokens.
		if ((type == 3)
				&& (Integer.parseInt(FunctionApi.getAttributeValue(node,
						"type")) == 2)) {
			addToken(ctx, container, -1, null, "\"");
			container.add(tv);
			addToken(ctx, container, -1, null, "\"");
			return false;
		}
		return true;
	}

	/**
	 * Same as addToken, but with a 6dp left margin converted with the display metrics. setFunction
	 * uses it for the first token of each group to space the groups apart.
	 */
	private void addTokenWithMargin(Context ctx, ArrayList container,
			int type, Node node, String text) {
		ItemTag tag = new ItemTag();
		tag.setType(type);
		tag.setNode(node);
		tag.setOperand(true);
		TextView tv = TextViewFactory.createTextView(ctx, tag, text);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
				.getLayoutParams();
		lp.leftMargin = ((int) TextViewFactory.dpToPx(6, this.metrics));
		if (attachTokenClick(ctx, container, type, node, tv)) {
			container.add(tv);
		}
	}

	final void setPreviewVisible(boolean visible) {
		this.inputField.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void loadMetrics() {
		this.metrics = this.context.getResources().getDisplayMetrics();
		this.template = readApiTemplate();
	}

	/**
	 * Joins the asset's lines with newlines and then deletes the final newline, so the lines "a"
	 * and "b" give "a\nb". If reading fails, the error is printed and whatever was read so far is
	 * returned.
	 */
	private String readApiTemplate() {
		StringBuilder sb = new StringBuilder();
		try {
			AssetManager assets = this.context.getAssets();
			InputStream is = assets.open("se_API.html");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			sb.deleteCharAt(sb.length() - 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private void bindListeners() {
		this.optionalCheckBox.setOnClickListener(this);
		this.expandToggle.setOnClickListener(this);
		findView(R.id.iv_close_fx).setOnClickListener(this);
		findView(R.id.btn_insert_keyword).setOnClickListener(this);
		this.inputField.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void bindViews() {
		this.paramContainer = ((LinearLayout) findView(R.id.ll_param_area));
		this.functionNameView = ((TextView) findView(R.id.tv_function_name));
		this.descriptionView = ((TextView) findView(R.id.tv_function_desc));
		this.optionalCheckBox = ((CheckBox) findView(R.id.cb_hide_optional_params));
		this.expandIcon = ((ImageView) findView(R.id.arrow_expand_doc));
		this.inputField = ((EditText) findView(R.id.eb_fx_text));
		this.webView = ((WebView) findView(R.id.wv_function_doc));
		this.expandToggle = ((LinearLayout) findView(R.id.layout_section_title));
	}

	public void setExpanded(boolean expand) {
		this.expanded = expand;
		this.expandIcon
				.setImageResource(this.expanded ? R.drawable.arrow_up
						: R.drawable.arrow_down);
		this.webView.setVisibility(expand ? View.VISIBLE : View.GONE);
	}

	public boolean isFxVisible() {
		// Reads the shown flag inherited from FloatWindowView.
		return this.shown;
	}

	public String getFinalFXText() {
		return FunctionApi.buildCode(this.fxViews);
	}

	@Override
	protected View getSystemDecorations() {
		Logger.log("child-------------" + "getSystemDecorations");
		this.contentView = this.inflater.inflate(R.layout.window_function, null);
		bindViews();
		return this.contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_fx:
			hide();
			break;
		// Hides or shows every token before the first type-2 token, which is the return-value
		// prefix ("local", the names, commas and "="). Those tokens are also marked non-operand.
		// For example, with "local x = f(y)", checking hides "local", "x" and "=" and leaves
		// "f(y)" untouched.
		case R.id.cb_hide_optional_params: {
			boolean checked = this.optionalCheckBox.isChecked();
			int i = 0;
			int c = this.fxViews.size();
			while (i < c) {
				TextView tv = (TextView) this.fxViews.get(i);
				ItemTag tag = (ItemTag) tv.getTag();
				if (tag.getType() == 2)
					break;
				tag.setOperand(false);
				tv.setVisibility(checked ? View.GONE : View.VISIBLE);
				i++;
			}
		}
			break;
		case R.id.btn_insert_keyword:
			if (this.insertListener != null) {
				// The insert listener is called with a null view, so it must not depend on its
				// argument. The window hides after the insert.
				this.insertListener.onClick(null);
			}
			hide();
			break;
		case R.id.layout_section_title:
			this.expanded = (!this.expanded);
			setExpanded(this.expanded);
			break;
		}
	}

	/**
	 * Rebuilds the whole form for a new function. Preview, active token, token list and help
	 * expansion are reset first, so nothing from the previous function survives.
	 */
	public void setFunction(FunctionInfo fx) {
		this.function = fx;
		setPreviewVisible(false);
		this.optionalVisible = false;
		this.activeView = null;
		this.fxViews.clear();
		setExpanded(false);
		this.functionNameView.setText(this.function.name);
		this.localNodes = this.loader.getReturnValueNodes(
				this.function.category, this.function.name);
		int n = this.localNodes.getLength();
		// Each return value after the first is preceded by a comma token. For two return values r1
		// and r2 the result is "local", r1 (with margin), ",", r2, "=" (with margin).
		if ((n > 0) && (this.showSignature)) {
			addToken(this.context, this.fxViews, 0, null, "local");
			Node node = this.localNodes.item(0);
			if (node != null) {
				String name = FunctionApi.getNameAttr(node);
				addTokenWithMargin(this.context, this.fxViews, 1, node, name);
			}
			if (n > 1) {
				for (int i = 1; i < n; i++) {
					Node nd = this.localNodes.item(i);
					if (nd != null) {
						addToken(this.context, this.fxViews, -1, null, ",");
						String nm = FunctionApi.getNameAttr(nd);
						addToken(this.context, this.fxViews, 1, nd, nm);
					}
				}
			}
			addTokenWithMargin(this.context, this.fxViews, -1, null, "=");
		}
		// Only the first function node is used, both for the name token and later for the help
		// page.
		this.functionNodes = this.loader.getFunctionNodes(this.function.category,
				this.function.name);
		if (this.functionNodes.getLength() > 0) {
			Node node = this.functionNodes.item(0);
			if (node != null) {
				String name = FunctionApi.getNameAttr(node);
				addTokenWithMargin(this.context, this.fxViews, 2, node, name);
			}
		}
		addToken(this.context, this.fxViews, -1, null, "(");
		this.paramNodes = this.loader.getArgNodes(this.function.category,
				this.function.name);
		// Arguments follow the return-value pattern: the first gets a margin and later ones are
		// preceded by commas. A string-typed argument s becomes '"', s, '"' through
		// attachTokenClick.
		n = this.paramNodes.getLength();
		if (n > 0) {
			Node node = this.paramNodes.item(0);
			if (node != null) {
				String name = FunctionApi.getNameAttr(node);
				addTokenWithMargin(this.context, this.fxViews, 3, node, name);
			}
			if (n > 1) {
				for (int i = 1; i < n; i++) {
					Node nd = this.paramNodes.item(i);
					if (nd != null) {
						addToken(this.context, this.fxViews, -1, null, ",");
						String nm = FunctionApi.getNameAttr(nd);
						addToken(this.context, this.fxViews, 3, nd, nm);
					}
				}
			}
		}
		addTokenWithMargin(this.context, this.fxViews, -1, null, ")");
		if (this.paramContainer != null) {
			this.paramContainer.removeAllViews();
		}
		// All tokens are built first and only then added to the parameter area, in fxViews order,
		// so the on-screen order matches the code built from fxViews.
		int n2 = this.fxViews.size();
		for (int i = 0; i < n2; i++) {
			this.paramContainer.addView((View) this.fxViews.get(i));
		}
		this.extraNodes = this.loader.getExampleNodes(this.function.category,
				this.function.name);
		// For an empty NodeList, item(0) returns null under the DOM API, so the help builder can
		// receive null function or example nodes.
		this.html = FunctionApi.buildHelpHtml(this.template,
				this.function.name, this.functionNodes.item(0),
				this.localNodes, this.paramNodes, this.extraNodes.item(0));
		this.webView.loadDataWithBaseURL(null, this.html, "text/html",
				"UTF-8", null);
		// The optional-parameters checkbox is hidden and unchecked for each new function, so no
		// tokens start hidden.
		this.optionalCheckBox
				.setVisibility(this.optionalVisible ? View.VISIBLE : View.GONE);
		this.optionalCheckBox.setChecked(false);
	}

	public void setOnInsertListener(View.OnClickListener listener) {
		this.insertListener = listener;
	}
}
