/*
 * Drives the function picker in the editor. It looks up two list views in the editor, opens a
 * FunctionApi database, and loads all categories and functions into two adapters. Tapping a
 * category narrows the function list through BrowserTypeClickListener. Tapping a function opens
 * the shared FunctionWindow through BrowserFunctionClickListener, and that window's insert button
 * reaches the editor through InsertClickListener. Call release when the browser is discarded.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvatia.R;
import com.ralvatia.tool.Logger;
import com.ralvatia.ui.window.EditWindow;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

public class FunctionBrowser implements View.OnClickListener {
	
	private ArrayList allFunctions;
	/**
	 * Contents shown by the function list view. It is filled from allFunctions and changed in
	 * place by the category listener, never reassigned after initViews.
	 */
	ArrayList visibleFunctions;
	ArrayList types;
	private FunctionApi loader;
	private ArrayAdapter typeAdapter;
	ArrayAdapter functionAdapter;
	private ListView typeListView;
	private ListView functionListView;
	FunctionWindow window;
	EditWindow editor;
	Context context;

	/**
	 * initViews must run before bindListeners, because the listeners are set on the list views
	 * that initViews looks up.
	 */
	public FunctionBrowser(EditWindow editor, Context context) {
		this.editor = editor;
		this.context = context;
		initViews();
		bindListeners();
	}

	private View findEditorView(int id) {
		return this.editor.findChildView(id);
	}

	private void bindListeners() {
		this.typeListView.setOnItemClickListener(new BrowserTypeClickListener(this));
		this.functionListView.setOnItemClickListener(new BrowserFunctionClickListener(
				this));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Makes a linear pass over every loaded function and keeps the ones whose kind matches, in
	 * their original order. For example, if the kinds are 1, 3, 1, typeId 1 returns the first and
	 * third function. An id with no match returns an empty list, not null.
	 */
	public ArrayList getFunctionsByType(int typeId) {
		ArrayList filtered = new ArrayList();
		int n = this.allFunctions.size();
		for (int i = 0; i < n; i++) {
			FunctionInfo info = (FunctionInfo) this.allFunctions.get(i);
			if (info.kind == typeId) {
				filtered.add(info);
			}
		}
		return filtered;
	}

	public void initViews() {
		this.typeListView = ((ListView) findEditorView(R.id.lv_function_type));
		this.functionListView = ((ListView) findEditorView(R.id.lv_function_list));
		this.loader = new FunctionApi(this.context);
		// The database stays open after loading and is closed only in release.
		this.loader.openDatabase();
		this.types = this.loader.loadTypes();
		this.allFunctions = this.loader.loadFunctions();
		this.window = new FunctionWindow(this.context, this.loader);
		this.window.setOnInsertListener(new InsertClickListener(this));
		try {
			// A failure while logging the API nodes is only printed; setup continues and the lists
			// are still filled.
			this.loader.logApiNodes();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A separate copy of allFunctions is used, so category filtering can clear it without
		// losing the full list. Initially every function is visible.
		this.visibleFunctions = new ArrayList();
		this.visibleFunctions.addAll(this.allFunctions);
		this.typeAdapter = new TypeListAdapter(this, this.context,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				this.types);
		this.typeListView.setAdapter(this.typeAdapter);
		Logger.log("mFuntionTypes --- " + this.types.size());
		this.functionAdapter = new FunctionListAdapter(this, this.context,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				this.visibleFunctions);
		this.functionListView.setAdapter(this.functionAdapter);
	}

	public void release() {
		this.loader.closeDatabase();
	}
}
