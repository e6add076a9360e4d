package com.ralvatia.ui;

import com.ralvatia.bean.RalvaTia;

/**
 * 脚本窗口
 */
public abstract class ScriptWindowBase {
	/**
	 * 窗口唯一标识 
	 */
	protected String windowId;
	/**
	 * 当前运行的脚本
	 */
	protected RalvaTia elf;
	/**
	 * 应用初始化：是否初始化完成
	 */
	protected static boolean initialized = false;
	
	/**
	 * 应用初始化：打开主窗口，仅首次调用生效
	 */
	public boolean openMainWindow(RalvaTia elf, String title) {
		// initialized is static, so only the first call on any instance opens the main window.
		// Later calls return false and change no fields.
		if(initialized) {
			return false;
		}
		
		// The title is stored as windowId, while the window is opened under the fixed main id.
		this.windowId = title;
		this.elf = elf;
		
		openWindow("RALVATIA__MAIN__WINDOW");
		// Set only after openWindow returns, so if openWindow throws, a later call can try again.
		initialized = true;

		// Always true at this point.
		return initialized;
	}
	
	/**
	 * 打开窗口
	 * @param windowId 窗口ID
	 */
	public abstract void openWindow(String windowId);
	
	/**
	 * 展示消息
	 * @param windowId 窗口ID
	 */
	public abstract void showMessage(String windowId, String type, String message);
	
	/**
	 *  更新数据
	 * @param windowId 窗口ID
	 */
	public abstract String updateField(String windowId, String stateString);
	
	/**
	 * 发送窗口命令
	 * @param windowId 窗口ID
	 */
	public abstract boolean sendWindowCommand(String windowId, String commandString);
	
	/**
	 * 创建窗口
	 * @param windowId 窗口ID
	 */
	public abstract boolean createWindow(String windowId, String title, String layout, int width, int height);
	
	/**
	 * 创建处于指定层级的窗口
	 * @param windowId 窗口ID
	 */
	public abstract boolean createWindowAtLayer(String windowId, String title, String layout, int width, int height, int layer);
	
	/**
	 * 创建带应用图标的窗口
	 * @param windowId 窗口ID
	 */
	public abstract boolean createWindowWithIcon(String windowId, String title, String layout, int width, int height, String packageName);

	/**
	 * 创建高级窗口
	 * @param windowId 窗口ID
	 */
	public abstract boolean createWindowAdvanced(String windowId, String title, String layout, boolean isTouchable,
			int width, int height);
	
	/**
	 * 关闭/移除窗口
	 */
	public abstract void removeWindow(String windowId);
	
	/**
	 * 设置窗口属性
	 * @param windowId 窗口id
	 */
	public abstract boolean setWindowProperty(String windowId, String param);
	
	/**
	 * 移动窗口
	 * @param windowId 窗口id 
	 */
	public abstract boolean moveWindow(String windowId, String layout, String param, int width, int height);
	
	/**
	 * 移动窗口
	 * @param windowId 窗口id 
	 */
	public abstract boolean moveWindowAdvanced(String windowId, String x, String y, boolean isParam, int width, int height);
	
	/**
	 * 窗口是否打开
	 */
	public abstract boolean isWindowOpen(String windowId);
	
	/**
	 * 设定窗口选项
	 * @param windowId 窗口ID
	 */
	public abstract void setOption(String windowId, String option, boolean value);
	
	/**
	 * 设定窗口大小
	 */
	public abstract boolean resizeWindow(String windowId, int width, int height);
	
	/**
	 * 设定窗口可见性
	 */
	public abstract void setVisible(boolean visible);
}
