/*
 * Static helpers that collect device state from Android system services, Settings, the sticky
 * battery broadcast, /proc files and reflection. Telephony and Wi-Fi values are read through
 * getTelephonyInfo and getWifiInfo, each choosing a getter by an enum constant. Failures usually
 * map to a marker value instead of an exception: -1 or -2 for numbers, "" or null for strings. The
 * shared useRandomUuid flag makes getImei and getUniqueId return fresh random values on each call.
 */
package mobi.oneway.sdk.common.base64;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import mobi.oneway.sdk.common.AppContext;

public class DeviceInfo extends ContextServices {

	/**
	 * Public and mutable; while true, the IMEI and unique id come from a new random UUID on each
	 * call, so they change between calls.
	 */
	public static boolean useRandomUuid = false;

	/**
	 * Reads BatteryManager.EXTRA_STATUS from the current battery intent; -1 when there is no
	 * intent or no such extra.
	 */
	public static int getChargingStatus() {
		Intent batteryIntent = getBatteryIntent();
		if (batteryIntent != null) {
			return batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		}
		return -1;
	}

	/**
	 * Both memory readers parse /proc/meminfo, which reports kB; the (?i) prefix makes the key
	 * match case-insensitive.
	 */
	public static long getMemTotal()	{
		return readMemInfo("(?i)MemTotal");
	}

	public static long getMemFree()	{
		return readMemInfo("(?i)MemFree");
	}

	/**
	 * Returns availMem in bytes from ActivityManager.MemoryInfo, or -1 when the service is
	 * missing.
	 */
	public static long getAvailableMemory() {
		ActivityManager activityManager = getSystemService(
				Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return -1;
		}
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	/**
	 * True when SystemUtil.canExecute reports that su can be run.
	 */
	public static boolean isRooted() {
		return SystemUtil.canExecute("su");
	}
	
	public static String getClipboardText() {
		ClipboardManager clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE);
		// An empty clipboard, or a clip that holds no text, gives "".
		ClipData clip = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
		CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
		return text == null ? "" : text.toString();
	}

	@SuppressWarnings("deprecation")
	public static boolean isDevelopmentSettingsEnabled() {
		// Above JELLY_BEAN the Global key is used, but it is still read through
		// Settings.Secure.getInt; when the setting is unset, the default 0 gives false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			return Settings.Secure.getInt(getAppContext().getContentResolver(),
					Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) > 0;
		}

		return Settings.Secure.getInt(getAppContext().getContentResolver(),
				Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED , 0) > 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean isKeyguardSecure() {

		// From API 16 KeyguardManager answers directly; older releases fall back to reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			KeyguardManager keyguardManager = (KeyguardManager) getAppContext()
					.getSystemService(Context.KEYGUARD_SERVICE);
			return keyguardManager.isKeyguardSecure();
		}
		return isLockPatternSecure();
	}

	/**
	 * Builds the internal LockPatternUtils through reflection and calls isSecure; any exception
	 * along the way gives false.
	 */
	static boolean isLockPatternSecure() {
		try {
			Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
			Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(getAppContext());
			Method method = lockPatternUtilsClass.getMethod("isSecure");
			return (Boolean)method.invoke(lockPatternUtils);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true, so the IMSI, IMEI and SIM serial cases in getTelephonyInfo always query the
	 * TelephonyManager.
	 */
	private static boolean isPhoneAccessAllowed() {
		return true;
	}

	private static Intent getBatteryIntent() {
		Context context = AppContext.getContext();
		// Registering a null receiver registers nothing and returns the current sticky
		// ACTION_BATTERY_CHANGED intent, which may be null.
		return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 *
	 * @param streamType got from AudioManager
	 * @return volume of the stream, or -2 if there is no audio service
	 */
	public static int getMediaVolume(int streamType) {
		AudioManager audioManager = getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null ? audioManager.getStreamVolume(streamType) : -2;
	}

	@SuppressLint("HardwareIds")
	public static String getBuildInfo() {
		// Passes "[", "]", "," and one label:value entry per Build field to StringUtil.join.
		return StringUtil.join("[", "]", ",", new Object[]{
				"Modal:"+ Build.MODEL,
				"BOARD:" + Build.BOARD,
				"BOOTLOADER:" + Build.BOOTLOADER,
				"BRAND:" + Build.BRAND,
				"CPU_ABI:" + Build.CPU_ABI,
				"CPU_ABI2:\t" + Build.CPU_ABI2,
				"DEVICE:" + Build.DEVICE,
				"DISPLAY:" + Build.DISPLAY,
				"FINGERPRINT:" + Build.FINGERPRINT,
				"HARDWARE:" + Build.HARDWARE,
				"HOST:" + Build.HOST,
				"ID:" + Build.ID,
				"MANUFACTURER:" + Build.MANUFACTURER,
				"MODEL:" + Build.MODEL,
				"PRODUCT:" + Build.PRODUCT,
				"RADIO:" + Build.RADIO,
				"SERIAL:" + Build.SERIAL,
				"TYPE:" + Build.TYPE});
	}

	/**
	 * Each constant selects one TelephonyManager getter in getTelephonyInfo.
	 */
	private enum TelephonyField {
		IMSI,
		IMEI,
		simSerialNumber,
		networkType,
		networkOperator,
		networkOperatorName,
		simOperator,
		simOperatorName,
		simState
	}

	@SuppressLint("HardwareIds")
	private static String getTelephonyInfo(final TelephonyField field) {
		// Any Throwable, such as a SecurityException when a permission is missing, is logged and
		// gives "".
		try {
			TelephonyManager tm = getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}

			String result = "";
			// A null from a getter passes through unchanged; the int results for networkType and
			// simState become decimal strings, which getNetworkType and getSimState parse back.
			switch (field) {
			case IMSI:
				if (isPhoneAccessAllowed()) {
					result = tm.getSubscriberId();
				}
				break;
			case IMEI:
				if (isPhoneAccessAllowed()) {
					result = tm.getDeviceId();
				}
				break;
			case simSerialNumber:
				if (isPhoneAccessAllowed()) {
					result = tm.getSimSerialNumber();
				}
				break;
			case networkType:
				result = tm.getNetworkType() + "";
				break;
			case networkOperator:
				result = tm.getNetworkOperator();
				break;
			case networkOperatorName:
				result = tm.getNetworkOperatorName();
				break;
			case simState:
				result = tm.getSimState() + "";
				break;
			case simOperator:
				result = tm.getSimOperator();
				break;
			case simOperatorName:
				result = tm.getSimOperatorName();
				break;
			}
			return result;
        } catch(Throwable e) {
			Logger.e("exception on getting " + field + ": " + e);
            return "";
        }
	}

	private enum WifiField {
		MAC,
		SSID,
		BSSID,
	}

	private static String getWifiInfo(final WifiField field) {
		Context context = AppContext.getContext();
		// WifiManager is obtained from the application context, not from the context AppContext
		// returns.
		Context appContext = context.getApplicationContext();
		WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		if (manager == null) {
			return "";
		}
		WifiInfo wifiInfo = manager.getConnectionInfo();
		if (wifiInfo == null) {
			return "";
		}
		// MAC and BSSID pass through as WifiInfo returns them, including null; only the SSID is
		// unquoted.
		switch (field) {
		case MAC:
			return wifiInfo.getMacAddress();
		case SSID:
			return stripQuotes(wifiInfo.getSSID());
		case BSSID:
			return wifiInfo.getBSSID();
		}
		// Needed because Java does not treat an enum switch as exhaustive.
		return "";
	}

	public static boolean isTablet(Context context) {
		if (context == null) {
			return false;
		}
		// Keeps only the screen-size bits of screenLayout; LARGE and anything above it count as a
		// tablet, and a null context gives false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static boolean copyToClipboard(String content) {
		ClipboardManager clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE);
		// Puts content on the clipboard as a plain-text clip with a null label; true is returned
		// once setPrimaryClip returns.
		ClipData clipData = ClipData.newPlainText(null, content);
		clipboardManager.setPrimaryClip(clipData);
		return true;
		
	}

	/**
	 * TelephonyManager.NETWORK_TYPE_*
	 */

	public static int getNetworkType() {
		String networkType = getTelephonyInfo(TelephonyField.networkType);
		// Both "" and null give -1; otherwise the decimal string is parsed, so "13" gives 13.
		return TextUtils.isEmpty(networkType) ? -1 : Integer.valueOf(networkType);
	}

	public static String getNetworkOperator() {
		return getTelephonyInfo(TelephonyField.networkOperator);
	}

	public static String getNetworkOperatorName() {
		return getTelephonyInfo(TelephonyField.networkOperatorName);
	}

	public static String getSimOperator() {
		return getTelephonyInfo(TelephonyField.simOperator);
	}

	public static String getSimOperatorName() {
		return getTelephonyInfo(TelephonyField.simOperatorName);
	}

	public static String getImsi() {
		return getTelephonyInfo(TelephonyField.IMSI);
	}

	public static String getSimSerialNumber() {
		return getTelephonyInfo(TelephonyField.simSerialNumber);
	}

	public static int getSimState() {
		String simState = getTelephonyInfo(TelephonyField.simState);
		// As in getNetworkType, an empty result maps to -1.
		return TextUtils.isEmpty(simState) ? -1 : Integer.valueOf(simState);
	}

	/**
	 * @return 16 random hex chars when useRandomUuid is set, otherwise the device IMEI
	 */
	public static String getImei() {
		if (useRandomUuid) {
			// The 36-character UUID loses its four hyphens, leaving 32 hex characters, of which
			// the first 16 are kept.
			return randomUuid().replace("-", "").substring(0, 16);
		}
		return getTelephonyInfo(TelephonyField.IMEI);
	}

	public static String getMacAddress() {
		return getWifiInfo(WifiField.MAC);
	}

	public static String getSsid() {
		return getWifiInfo(WifiField.SSID);
	}

	public static String getBssid() {
		return getWifiInfo(WifiField.BSSID);
	}

	public static String getAndroidId() {
		try {
			// Any exception is printed and gives null, unlike the telephony getters, which give
			// "".
			return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return a random uuid when useRandomUuid is set, otherwise the id from UniqueIdProvider
	 */
	public static String getUniqueId() {
		if (useRandomUuid) {
			return randomUuid();
		}
		return UniqueIdProvider.get();
	}

	public static boolean hasBluetooth() {
		boolean hasBluetooth;
		try {
			// getDefaultAdapter returns null on a device without Bluetooth; an exception also
			// counts as no Bluetooth.
			hasBluetooth = BluetoothAdapter.getDefaultAdapter() != null;
		} catch (Exception e) {
			hasBluetooth = false;
		}

		return hasBluetooth;
	}

	public static String getSensorTypes() {
		SensorManager manager = getSystemService(Context.SENSOR_SERVICE);
		if (manager == null) {
			return "";
		}

		List<Integer> types = new ArrayList<Integer>();
		List<Sensor> sensorList = manager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensorList) {
			types.add(sensor.getType());
		}
		// Sorting makes the result independent of the order of the sensor list; repeated types
		// stay, so types 4, 1, 1 become the list 1, 1, 4 passed to StringUtil.join with "_".
		Collections.sort(types);
		return StringUtil.join("_", types);
	}


	public static String getBasebandVersion() {
		String baseband = "";
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class, String.class);
			// Reads the property through reflection on android.os.SystemProperties; get is static,
			// so it needs no instance. Returns "no message" when the property is unset, and "" if
			// reflection fails.
			baseband = (String) m.invoke(null, "gsm.version.baseband", "no message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseband;
	}

	public static String getKernelVersion() {
		try {
			String procVersion = SystemUtil.readFile("/proc/version");
			// The lazy capture stops at the first whitespace, so "Linux version 4.14.112
			// (build@host)" yields "4.14.112"; any exception is logged and gives "".
			return RegexUtil.find(procVersion, "Linux version\\s+(.+?)\\s", 1);
		} catch (Exception e) {
			Logger.w("Failed to get linux version: " + e);
			return "";
		}
	}

	public static String getUserAgent() {
		String value = System.getProperty("http.agent");
		// When the http.agent property is null or empty, a fixed browser-style agent string is
		// returned.
		if (TextUtils.isEmpty(value)) {
			value = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Mobile Safari/537.36 OneWaySDK";
		}
		return value;
	}

	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	private static String stripQuotes(String string) {
		if (string == null) {
			return "";
		}
		// Removes one quote from each end only when both ends are quoted, so "\"home\"" becomes
		// "home" and "home" is returned unchanged.
		if (string.startsWith("\"") && string.endsWith("\"")) {
			return string.substring(1, string.length() - 1);
		}
		return string;
	}

	private static long readMemInfo(String key) {
		try {
			String memInfo = SystemUtil.readFile("/proc/meminfo");
			// Looks for the key, a colon, whitespace and a run of digits, and returns the digits
			// as a long.
			String pattern = key + ":\\s+(\\d+)";
			String memVal = RegexUtil.find(memInfo, pattern, 1);
			if (!TextUtils.isEmpty(memVal)) {
				return Long.parseLong(memVal);
			}

			// As a fallback, passes 0 for MemTotal and 1 for other keys to StringUtil.skipChars,
			// then takes the first run of digits from its result.
			memVal = RegexUtil.find(StringUtil.skipChars(memInfo, "(?i)MemTotal".equals(key) ? 0 : 1), "\\d+", 0);
			if (!TextUtils.isEmpty(memVal)) {
				return Long.parseLong(memVal);
			}
		} catch (Throwable e) {
			// Any Throwable, including a NumberFormatException from parsing, is logged and gives
			// -1.
			Logger.d("getMemoryInfo " + key + " error: " + e.getMessage());
		}
		return -1;
	}

	public static boolean isWiredHeadsetOn() {
		AudioManager am = getSystemService(Context.AUDIO_SERVICE);
		// A missing audio service gives false.
		return am != null && am.isWiredHeadsetOn();
	}

	/**
	 * @return the ringer mode from AudioManager, or -2 if there is no audio service
	 */
	public static int getRingerMode() {
		AudioManager am = getSystemService(Context.AUDIO_SERVICE);
		return am != null ? am.getRingerMode() : -2;
	}

	public static int getScreenBrightness() {
		// Returns -1 when the brightness setting is absent.
		return Settings.System.getInt(AppContext.getContext().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	public static float getBatteryLevel() {
		Intent batteryIntent = getBatteryIntent();
		if (batteryIntent == null) {
			return -1;
		}
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The result is a fraction, not a percentage: level 57 with scale 100 gives 0.57.
		return ((float) level) / scale;
	}
}
