/*
 * Builds a device report by filling placeholders in the bundled info.html asset. The values come
 * from IDBuilder identifiers, framebuffer fields read from a properties file, the display
 * rotation, Build fields and the first non-loopback IPv4 address. buildDeviceInfo starts a
 * background DeviceIdTask and, while it runs, calls the same IDBuilder getters on its own thread.
 * Any failure while building the report is printed, shown as a long toast and turned into a null
 * result.
 */
package com.ralvatia.tool;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvatia.tool.FileUtils;
import com.ralvatia.bean.FBInfo;
import com.ralvatia.core.AppContext;
import com.ralvatia.core.ScriptPaths;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {

    /**
     * Runs DeviceIdTask on a new thread and returns at once without waiting for it.
     */
    public static void startCollecting() {
        (new Thread(new DeviceIdTask())).start();
    }

    public static void showToast(String message) {
        Toast.makeText(AppContext.context, message, Toast.LENGTH_LONG).show();
    }

    public static String buildDeviceInfo() {
        String result;
        try {
            InputStream templateStream = AppContext.context.getAssets().open("info.html");
            String template = FileUtils.readString(templateStream);
            FBInfo info = new FBInfo();
            Properties properties = new Properties();
            // The properties path comes from ScriptPaths; a missing file throws here, and the
            // method then returns null.
            InputStream propertiesStream = new FileInputStream(ScriptPaths.getFbInfoPath());
            try {
                properties.load(propertiesStream);
            } finally {
                propertiesStream.close();
            }
            // Every vinfo key must be present and hold an integer string. A missing key makes get
            // return null and toString throw; a non-numeric value throws NumberFormatException.
            // Either case ends in the catch with a null result.
            info.alphaLength = Integer.valueOf(properties.get("vinfo.alpha.length").toString());
            info.alphaOffset = Integer.valueOf(properties.get("vinfo.alpha.offset").toString());
            info.blueLength = Integer.valueOf(properties.get("vinfo.blue.length").toString());
            info.blueOffset = Integer.valueOf(properties.get("vinfo.blue.offset").toString());
            info.redLength = Integer.valueOf(properties.get("vinfo.red.length").toString());
            info.redOffset = Integer.valueOf(properties.get("vinfo.red.offset").toString());
            info.greenLength = Integer.valueOf(properties.get("vinfo.green.length").toString());
            info.greenOffset = Integer.valueOf(properties.get("vinfo.green.offset").toString());
            info.width = Integer.valueOf(properties.get("vinfo.xres").toString());
            info.height = Integer.valueOf(properties.get("vinfo.yres").toString());
            info.vwidth = Integer.valueOf(properties.get("vinfo.xres_virtual").toString());
            info.vheight = Integer.valueOf(properties.get("vinfo.yres_virtual").toString());
            info.bpp = Integer.valueOf(properties.get("vinfo.bits_per_pixel").toString());
            // Collection is started but not awaited; the identifiers below are read directly on
            // this thread.
            startCollecting();
            String deviceId = IDBuilder.getDeviceID();
            String androidId = IDBuilder.getAndroidID();
            String bluetoothMac = IDBuilder.getBluetoothMAC();
            String netCardMac = IDBuilder.netCardMac;
            // Null or empty identifiers are shown as the template's empty marker (空); the UDID is
            // inserted as returned, without that check.
            String text = template.replace("%IMEI%", deviceId == null || deviceId.equals("") ? "(空)" : deviceId)
                    .replace("%网卡MAC%", netCardMac == null || netCardMac.equals("") ? "(空)" : netCardMac)
                    .replace("%蓝牙MAC%", bluetoothMac == null || bluetoothMac.equals("") ? "(空)" : bluetoothMac)
                    .replace("%Android ID%", androidId == null || androidId.equals("") ? "(空)" : androidId)
                    .replace("%UDID%", IDBuilder.buildUniqueDeviceID())
                    .replace("%红色偏移%", info.redOffset + "")
                    .replace("%红色位长%", info.redLength + "")
                    .replace("%绿色偏移%", info.greenOffset + "")
                    .replace("%绿色位长%", info.greenLength + "")
                    .replace("%蓝色偏移%", info.blueOffset + "")
                    .replace("%蓝色位长%", info.blueLength + "")
                    .replace("%透明偏移%", info.alphaOffset + "")
                    .replace("%透明位长%", info.alphaLength + "");
            String size = info.width + "x" + info.height;
            // NativeCallback supplies the physical screen size compared below. For example, a
            // 720x1280 framebuffer on a 1080x1920 screen gives 720x1280(1080x1920), while equal
            // sizes give just 720x1280.
            int realWidth = NativeCallback.getRealWidth();
            int realHeight = NativeCallback.getRealHeight();
            // append the real screen size when it differs from the framebuffer size
            String resolution = info.width == realWidth && info.height == realHeight ? size
                    : size + "(" + realWidth + "x" + realHeight + ")";

            WindowManager windowManager = (WindowManager) AppContext.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            System.out.println(AppContext.context.getResources().getConfiguration().orientation);
            System.out.println(display.getRotation());
            // getRotation returns a Surface rotation index from 0 to 3, so multiplying by 90 gives
            // degrees; index 1 turns 720x1280 into 720x1280:90.
            resolution = resolution + ":" + display.getRotation() * 90;
            PixelFormat.getPixelFormatInfo(display.getPixelFormat(), new PixelFormat());
            // Concatenating an empty string turns the int fields into text for replace.
            text = text.replace("%分辨率%", resolution).replace("%色位%", info.bpp + "").replace("%虚拟宽度%", info.vwidth + "").replace("%虚拟高度%", info.vheight + "").replace("%厂商%", Build.MANUFACTURER + "").replace("%品牌%", Build.BRAND + "").replace("%型号%", Build.MODEL + "");
            String ip = getIpAddress();
            // A null or empty address is shown as the empty marker rather than as null.
            result = text.replace("%IP%", ip == null || ip.equals("") ? "(空)" : ip)
                    .replace("%Android版本%", Build.VERSION.RELEASE + "");
            templateStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Walks the network interfaces and their addresses in enumeration order and returns the first
     * address that is not loopback and is IPv4, so interface order decides which one wins. Returns
     * null when nothing matches or when listing the interfaces throws SocketException.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();

                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && InetAddressUtils.isIPv4Address(address.getHostAddress())) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }
}
