/*
 * Decides whether firmware is outdated from the last six-digit run in its version string, which is
 * read from the stored record for the session's Bluetooth device.
 */
package com.dorlebex.fitness.fota.timer;

import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.utils.HitFitApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
	public static String versionPattern = "\\d{6}";
	
	public static String findLastMatch(String patternString, String subject) {
		Pattern pattern = Pattern.compile(patternString);
		Matcher m = pattern.matcher(subject);
		String lastMatch = "";
		// Runs do not overlap: in "1234567" only "123456" matches.
		while (m.find()) {
			lastMatch = m.group(0);
		}
		return lastMatch;
	}
	
	public static boolean isDeviceOutdated() {
		String deviceId = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
		DeviceDao deviceDao = DeviceDao.getInstance();
		String version = deviceDao.getFirmwareVersion(deviceId);
		return isVersionOutdated(version);
	}
	
	public static boolean isVersionOutdated(String version) {
		// For example "V2_170901" yields 170901, which is not outdated. A version without six
		// digits yields "" and so 0, which counts as outdated.
		String suffix = findLastMatch(versionPattern, version);
		int suffixInt = 0;
		if (!suffix.isEmpty()) {
			suffixInt = Integer.parseInt(suffix);
		}
		if (suffixInt <= 170817)
			return true;
		return false;
	}
}
