/*
 * Runs the function picker panel: a list of function types and a list of functions, both filled
 * from FunctionApi when constructed. Picking a type narrows visibleFunctions to the functions
 * whose kind equals the type id. Picking a function opens the editor dialog, and confirming it
 * inserts the built text through the activity. The listeners read the package-visible fields
 * directly, and release closes the database opened in initViews.
 */
package com.ralvatia.edit;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvatia.R;
import com.ralvatia.tool.Logger;
import com.ralvatia.ui.EditActivity;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

public class FunctionSelector implements View.OnClickListener{

	private ListView typeList;
	private ListView functionList;


	FunctionEditorDialog editPopup;
	
	private ArrayAdapter typeAdapter;
	ArrayAdapter functionAdapter;
	
	ArrayList functionTypes;
	

	private ArrayList allFunctions;
	/**
	 * Backs functionAdapter; TypeClickListener refills this same list in place and then notifies
	 * the adapter.
	 */
	ArrayList visibleFunctions;//当前可见的函数
	private FunctionApi functionApi;
	
	EditActivity activity;
	
	public FunctionSelector(EditActivity a){
		this.activity = a;
		initViews();
		bindListeners();
	}
	
	private View findView(int id){
		return activity.findViewById(id);
	}
	
	private void bindListeners(){
		this.typeList.setOnItemClickListener(new TypeClickListener(this));
		this.functionList.setOnItemClickListener(new FunctionClickListener(this));
	}

	
	/**
	 * Linear filter over all loaded functions by kind; an id no function has gives an empty list.
	 */
	public ArrayList functionsOfType(int typeId) {
		ArrayList ret = new ArrayList();
		final int length = allFunctions.size();
		
		for(int i=0;i<length;i++){
			FunctionInfo function = (FunctionInfo) allFunctions.get(i);
			
			if(function.kind == typeId) {
				ret.add(function);
			}
		}
		
		return ret;
	}
	
	public void initViews(){
		this.typeList = (ListView) findView(R.id.function_type_lv);
		this.functionList = (ListView) findView(R.id.function_lv);

		// The API is created and its database opened before any loading, and the dialog receives
		// this same instance.
		functionApi = new FunctionApi(activity);
		functionApi.openDatabase();
		
		//加载函数类型
		functionTypes = functionApi.loadTypes();
		allFunctions = functionApi.loadFunctions();
		
		editPopup =new FunctionEditorDialog(activity, functionApi);
		editPopup.setTokenClickListener(new ConfirmClickListener(this));
		
		try {
			functionApi.logApiNodes();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Starts as a copy of every function, so the right list shows all of them until a type is
		// picked.
		visibleFunctions = new ArrayList();
		visibleFunctions.addAll(allFunctions);

		//左侧
		
		typeAdapter = new PanelTypeAdapter(this,activity,
				android.R.layout.simple_list_item_1,android.R.id.text1,functionTypes);
		this.typeList.setAdapter(typeAdapter);
		Logger.log("mFuntionTypes --- " + functionTypes.size());
		
		//右侧
		functionAdapter = new PanelFunctionAdapter(this,activity,
				android.R.layout.simple_list_item_1,android.R.id.text1,visibleFunctions);
		this.functionList.setAdapter(functionAdapter);
		
	}
	
	public void release(){
		functionApi.closeDatabase();
	}

	@Override
	public void onClick(View v) {
		
	}
}
