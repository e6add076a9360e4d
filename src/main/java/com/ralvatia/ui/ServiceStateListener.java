/*
 * Core callback that turns service key events into script start and stop, matching them against
 * the key codes in app state; only events with action 1 have any effect.
 */
package com.ralvatia.ui;

import com.ralvatia.core.AppContext;
import com.ralvatia.bean.AppState;
import com.ralvatia.core.CoreCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.widget.WindowElfView;

final class ServiceStateListener implements CoreCallback {
	@Override
	public void onServiceEvent(int action, int subEvent) {
		// 未运行时收到启动事件则启动脚本，运行中收到停止事件则停止脚本
		if (!ScriptCore.isRunning()) {
			if (AppState.startKeyCode == subEvent
					&& action == 1) {
				// In run mode 2 with the floating window visible, playback starts through the
				// window instead of the core.
				if (ScriptCore.getRunMode() == 2
						&& WindowElfView.visible) {
					WindowElfView.playScript(AppContext.context);
				} else {
					ScriptCore.startScript();
				}
			}
			return;
		}
		
		if (AppState.stopKeyCode == subEvent
				&& action == 1) {
			ScriptCore.stopScript();
		}
	}
}
