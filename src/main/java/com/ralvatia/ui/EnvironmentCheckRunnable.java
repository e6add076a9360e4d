/*
 * Runs a sequence of diagnostics on a background thread and reports each result through the test
 * activity's logHeader, logInfo and logError, which post the text to the UI thread. It prints
 * build and network details, checks flag files for the remote management startup and compares the
 * package name. It then inspects the script core's files under the app's files directory: the
 * version file, the process-id files of two services and their input and output channel entries.
 * It finishes by asking whether root access can be obtained, and any exception stops the remaining
 * checks.
 */
package com.ralvatia.ui;

import android.os.Build;

import com.ralvatia.tool.FileUtils;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.DeviceInfo;
import com.ralvatia.tool.IDBuilder;
import com.ralvatia.tool.root.RootShell;

import java.io.File;

class EnvironmentCheckRunnable implements Runnable {
	final TestEnvActivity activity;

	EnvironmentCheckRunnable(TestEnvActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.logHeader("\n正在检测本地设备环境...");
			activity.logInfo("SDK：" + Build.VERSION.SDK);
			activity.logInfo("RELEASE：" + Build.VERSION.RELEASE);
			activity.logInfo("BOARD：" + Build.BOARD);
			activity.logInfo("BRAND：" + Build.BRAND);
			
			activity.logHeader("\n正在检测本地网络环境...");
			activity.logInfo("IP：" + DeviceInfo.getIpAddress());
			activity.logInfo("MAC：" + IDBuilder.macAddress);

			DeviceInfo.startCollecting();
			// Startup status is judged only by which flag file exists in the base directory.
			// Success is checked first, and the error file's text is shown only when the success
			// flag is absent.
			File successFlag = new File(ScriptPaths.getBaseDir() + "/successed");
			File errorFlag = new File(ScriptPaths.getBaseDir() + "/error");
			
			if(successFlag.exists()) {
				activity.logInfo("远程管理启动成功");
			} else {
				activity.logError("远程管理启动失败");
				
				if(errorFlag.exists()) {
					String error = FileUtils.readText(errorFlag);
					activity.logError(error);
				}
			}
			
			activity.logHeader("\n正在检测应用环境...");
			String packageId = activity.getApplication().getPackageName();
			
			// Any package name other than the expected one logs the same three details as errors
			// and adds a warning; otherwise the details are logged as info.
			if(!packageId.equals("com.ralvatia")) {
				activity.logError("包名：" + packageId);
				String version = activity.getAppVersion();
				activity.logError("版本：" + version);
				
				String path = activity.getApplication().getPackageResourcePath();
				activity.logError("路径：" + path);
				
				activity.logError("包名已经被篡改，软件部分功能可能出现故障");
			} else {
				activity.logInfo("包名：" + packageId);
				String version = activity.getAppVersion();
				activity.logInfo("版本：" + version);
				
				String path = activity.getApplication().getPackageResourcePath();
				activity.logInfo("路径：" + path);
			}
			
			// Every later check is a path relative to this root under the app's private files
			// directory.
			String rootPath = activity.getFilesDir().getAbsolutePath() + "/ralvatia";
			activity.logHeader("\n正在检测脚本运行环境...");
			activity.logInfo("根路径：" + rootPath);
			String version = FileUtils.readText(new File(rootPath + "/core/version"));
			activity.logInfo("核心版本：" + version);
			activity.logHeader("\n正在检测控制服务...");
			
			if(!new File(rootPath + "/core/service/control").isDirectory()) {
				activity.logError("主目录未找到");
			} else {
				if(!new File(rootPath + "/core/service/control/proc").isDirectory()) {
					activity.logError("进程目录未找到");
				} else {
					File processFile = new File(rootPath + "/core/service/control/proc/main");
					
					// A service counts as running when its main file holds a process id whose
					// /proc entry is a directory, e.g. a file containing 1234 passes only if
					// /proc/1234 exists. Here a missing main file logs nothing, while the script
					// runtime check below reports it.
					if(processFile.isFile()) {
						String processId = FileUtils.readText(processFile);
						if(processId != null && new File("/proc/" + processId).isDirectory()) {
							activity.logInfo("正常(" + processId + ")");
						} else {
							activity.logError("未运行");
						}
					}
				}
			}
			
			activity.logHeader("\n正在检测脚本运行服务...");
			
			if(!new File(rootPath + "/core/service/script_runtime").isDirectory()) {
				activity.logError("主目录未找到");
			} else {
				if(!new File(rootPath + "/core/service/script_runtime/proc").isDirectory()) {
					activity.logError("进程目录未找到");
				} else {
					File processFile = new File(rootPath + "/core/service/script_runtime/proc/main");
					
					if(processFile.isFile()) {
						String processId = FileUtils.readText(processFile);
						if(processId != null && new File("/proc/" + processId).isDirectory()) {
							activity.logInfo("正常(" + processId + ")");
						} else {
							activity.logError("未运行");
						}
					} else {
						activity.logError("状态文件未找到");
					}
				}
			}
			
			activity.logHeader("\n正在检测运行服务输入通道...");
			
			// Only the existence of the control entry is tested, not its type or whether it can be
			// opened.
			if(!new File(rootPath + "/core/service/fifo/script_runtime/in").isDirectory()) {
				activity.logError("目录未找到");
			} else {
				File controlFile = new File(rootPath + "/core/service/fifo/script_runtime/in/control");
				if(controlFile.exists()) {
					activity.logInfo("通道(control)已找到");
				} else {
					activity.logError("通道(control)未找到");
				}	
			}
			
			activity.logHeader("\n正在检测运行服务输出通道...");
			
			if(!new File(rootPath + "/core/service/fifo/script_runtime/out").isDirectory()) {
				activity.logError("目录未找到");
			} else {
				File controlFile = new File(rootPath + "/core/service/fifo/script_runtime/out/control");
				if(controlFile.exists()) {
					activity.logInfo("通道(control)已找到");
				} else {
					activity.logError("通道(control)未找到");
				}	
			}
			
			activity.logHeader("\n正在尝试获取root权限...");
			
			if(RootShell.checkRootAccess()) {
				activity.logInfo("成功");
			} else {
				activity.logError("失败");
			}
		} catch(Exception e) {
			e.printStackTrace();
			activity.logError(e.getMessage());
		}
	}
}
