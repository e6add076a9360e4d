/*
 * Do-nothing implementation of the script window callbacks: every boolean operation returns false,
 * updateField returns null and the void methods are empty, so scripts can call it without any
 * window appearing. Only createWindow has a side effect, printing its arguments to standard
 * output.
 */
package com.ralvatia.ui;

/**
 * 脚本默认回调实现
 */
public class DefaultScriptCallback extends ScriptWindowBase {

	@Override
	public void setVisible(boolean visible) {

	}

	@Override
	public boolean createWindow(String parent, String name, String text,
			int x, int y) {
		// Each argument is printed for tracing; note that x and y are printed under the labels
		// width and height.
		System.out.println("parent=" + parent);
		System.out.println("name=" + name);
		System.out.println("text=" + text);
		System.out.println("width=" + x);
		System.out.println("height=" + y);
		// Returning false tells the caller that no window was created.
		return false;
	}

	@Override
	public boolean createWindowWithIcon(String name, String text, String icon,
			int x, int y, String layout) {
		return false;
	}

	@Override
	public void removeWindow(String name) {

	}

	@Override
	public boolean isWindowOpen(String name) {
		// Always false, because this callback never opens a window.
		return false;
	}

	@Override
	public boolean moveWindow(String parent, String name, String layout,
			int x, int y) {
		return false;
	}

	@Override
	public boolean resizeWindow(String parent, int x, int y) {
		return false;
	}

	@Override
	public boolean moveWindowAdvanced(String parent, String name, String layout,
			boolean useScreenLayout, int x, int y) {
		return false;
	}

	@Override
	public boolean createWindowAdvanced(String name, String text, String icon,
			boolean started, int x, int y) {
		return false;
	}

	@Override
	public String updateField(String windowName, String value) {
		// Null means the caller gets no field value back.
		return null;
	}

	@Override
	public void showMessage(String title, String content, String buttons) {

	}

	@Override
	public boolean createWindowAtLayer(String parent, String name, String text,
			int x, int y, int layer) {
		return false;
	}

	@Override
	public boolean setWindowProperty(String name, String path) {
		return false;
	}

	@Override
	public boolean sendWindowCommand(String name, String command) {
		return false;
	}

	@Override
	public void openWindow(String name) {
		
	}

	@Override
	public void setOption(String parent, String name, boolean state) {
		
	}

}
