/*
 * Reads hardware and system ids through Android services and hashes them into one id; most reads
 * are wrapped so that a refused or missing service yields null. getWifiMAC fills the macAddress
 * and netCardMac fields. buildUniqueDeviceID reads macAddress straight from its field, so
 * getWifiMAC has to run first for the wifi MAC to count.
 */
package com.ralvatia.tool;

import java.net.NetworkInterface;
import java.util.Collections;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralvatia.core.AppContext;

/**
 * The device's ids: phone id, Android id, wifi, network card and Bluetooth MACs, and one unique id
 * built from them. An id that the device does not give is null or empty.
 */
public class IDBuilder {
	public static String macAddress;
	public static String netCardMac;
	public static String cachedBluetoothMac;

	public static String getDeviceID() {
		try {
			TelephonyManager tm = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAndroidID() {
		return Settings.Secure.getString(AppContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getWifiMAC() {
		try {
			WifiManager wm = (WifiManager) AppContext.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			macAddress = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			macAddress = null;
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Takes the first non-loopback interface with a six-byte hardware address and
				// stops there.
				if (mac != null && mac.length == 6 && !ni.isLoopback()) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						sb.append(String.format("%02X:", b));
					}
					// Each byte becomes two upper-case hex digits and a colon, and the last colon
					// is cut, which gives a form like 0A:1B:2C:3D:4E:5F.
					netCardMac = sb.substring(0, sb.length() - 1);
					break;
				}
			}
		} catch (Exception e) {
			netCardMac = null;
		}
		return macAddress;
	}

	public static String getBluetoothMAC() {
		return cachedBluetoothMac != null ? cachedBluetoothMac : readBluetoothMAC();
	}

	public static String readBluetoothMAC() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter == null ? null : adapter.getAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/** The build's and the device's ids joined, as a hex digest. */
	public static String buildUniqueDeviceID() {
		// A null joins as the text null, so a missing id still adds to the source string instead
		// of failing.
		String source = getDeviceInfoString() + getDeviceID() + getAndroidID() + macAddress + getBluetoothMAC();
		try {
			// An MD5 digest has 16 bytes and gives 32 hex characters. If hashing throws, the
			// unhashed source is returned instead.
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return source;
		}
	}

	public static String getDeviceInfoString() {
		return Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
	}
}
