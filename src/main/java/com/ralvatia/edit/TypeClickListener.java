/*
 * Filters the function list when a type row is tapped: the row position indexes functionTypes, and
 * visibleFunctions is refilled in place before the adapter is notified.
 */
package com.ralvatia.edit;

import android.view.View;
import android.widget.AdapterView;

class TypeClickListener implements AdapterView.OnItemClickListener {
	final FunctionSelector outer;

	TypeClickListener(FunctionSelector selector) {
		outer = selector;
	}

	@Override
	public void onItemClick(AdapterView parent,View view,int position,long id){
		FunctionType functionType = (FunctionType) outer.functionTypes.get(position);
		outer.visibleFunctions.clear();
		outer.visibleFunctions.addAll(outer.functionsOfType(functionType.id));
		outer.functionAdapter.notifyDataSetChanged();
	}
}
