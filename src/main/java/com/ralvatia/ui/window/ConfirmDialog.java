/*
 * Floating confirm window whose inflated layout supplies a title, a message and two buttons.
 * Either button first stops the ALERT action through WindowCoreService and then reports the choice
 * to the attached window listener, if one is set.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvatia.R;

public class ConfirmDialog extends FloatWindowView  implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private TextView confirmButton;
	private TextView cancelButton;
	
	/**
	 * bindButtons needs confirmButton and cancelButton, which only getSystemDecorations assigns,
	 * so they must already be set when it runs.
	 */
	protected ConfirmDialog(Context context) {
		super(context);
		this.initWindow();

		// 绑定事件处理器
		this.bindButtons();
	}
	
	private void bindButtons() {
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}
	
	@Override
	protected View getSystemDecorations() {
		View rootView = this.inflater.inflate(
				R.layout.window_dialog_confirm, null);
		this.titleView = (TextView) rootView.findViewById(android.R.id.title);
		this.messageView = (TextView) rootView
				.findViewById(android.R.id.message);
		this.confirmButton = (TextView) rootView
				.findViewById(R.id.button_ok);
		this.cancelButton = (TextView) rootView
				.findViewById(R.id.button_cancel);
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// The alert is stopped for every click, before the id is checked, so even an id matched by
		// no case ends it.
		WindowCoreService.stopAction(this.context, ActionType.ALERT);
		switch (v.getId()) {
		case R.id.button_ok:
			// OK is reported as restoreState(null), cancel as saveState(null).
			if(this.windowListener != null){
				this.windowListener.restoreState(null);
			}
			break;
		case R.id.button_cancel:
			if(this.windowListener != null){
				this.windowListener.saveState(null);
			}
			break;
		default:
			break;
		}
	}
}
