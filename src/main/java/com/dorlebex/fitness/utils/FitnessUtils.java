/*
 * Numeric helpers for fitness figures: an integer average, a count of distinct values inside a
 * range, maxima over array prefixes, kilometre/mile conversion to text, and heart-rate zone bounds
 * derived from the session's weight, height and age.
 */
package com.dorlebex.fitness.utils;

import com.dorlebex.fitness.model.Session;
import com.dorlebex.hitcommon.entity.ActivityEntity.DayDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FitnessUtils {
	public static int average(ArrayList<Integer> integers) {
		int sum = 0;
		if (integers == null || integers.size() <= 0)
			return 0;
		for (int i = 0; i < integers.size(); i++) {
			sum += integers.get(i);
		}
		// Integer division truncates, so [1, 2] averages to 1; a null or empty list returns 0
		// instead of dividing by zero.
		return (sum / integers.size());
	}

	/**
	 * Counts the distinct values in [l, h] taken from each entry's steps, its minutes, and every
	 * integer strictly between them when minutes exceed steps. E.g. steps 3, minutes 6, l 0, h 10
	 * collect 3, 6, 4, 5, giving 4.
	 */
	public static int countUniqueInRange(ArrayList<DayDetailEntity> integers,
			int l, int h) {
		ArrayList<Integer> tmp = new ArrayList<Integer>();
		if (integers == null || integers.size() <= 0)
			return 0;
		for (int i = 0; i < integers.size(); i++) {
			int a = integers.get(i).getSteps();
			int b = integers.get(i).getMinutes();
			if (a >= l && a <= h)
				tmp.add(a);
			if (b >= l && b <= h)
				tmp.add(b);
			int diff = b - a;
			if (diff > 1) {
				for (int j = 1; j < diff; j++) {
					if (a + j >= l && a + j <= h)
						tmp.add(a + j);
				}
			}
		}
		List<Integer> map = new ArrayList<Integer>();
		// Duplicates are removed from tmp in place, keeping first occurrences, so tmp.size() is
		// the distinct count.
		for (Iterator<Integer> i = tmp.iterator(); i.hasNext();) {
			int o = i.next();
			if (map.contains(o)) {
				i.remove();
			} else {
				map.add(o);
			}
		}
		return tmp.size();
	}

	/**
	 * Scans indices 0 through nday inclusive, so nday must be below array.length.
	 */
	public double maxUpTo(double[] array, int nday) {
		double min = array[0];
		double max = array[0];
		for (int i = 0; i <= nday; i++) {
			if (max < array[i])
				max = array[i];
		}
		for (int i = 0; i <= nday; i++) {
			if (min > array[i])
				min = array[i];
		}
		return max;
	}

	/**
	 * Reads exactly the first seven elements, so the array needs at least seven.
	 */
	public int maxOfSeven(int[] array) {
		int min = array[0];
		int max = array[0];
		for (int i = 0; i <= 6; i++) {
			if (max < array[i])
				max = array[i];
		}
		for (int i = 0; i <= 6; i++) {
			if (min > array[i])
				min = array[i];
		}
		return max;
	}

	public static String formatDistance(double km, String type,
			boolean is_km_h_type, int precision) {
		// type only gates the call: anything but "km" or "mi" yields an empty string, and a null
		// type throws.
		if (type.equals("km") || type.equals("mi")) {
		} else {
			return "";
		}
		// A false is_km_h_type multiplies by 1.609344 (miles to kilometres), a true one by
		// 0.62137122; precision 0 casts the rounded value to int, so no decimal point is printed.
		if (precision != 0) {
			if (!is_km_h_type) {
				return String.valueOf(FormatUtils
						.roundOrDefault(km * 1.609344f, precision, 0.0));
			} else {
				return String.valueOf(FormatUtils
						.roundOrDefault(km * 0.62137122f, precision, 0.0));
			}
		}else {
			if (!is_km_h_type) {
				return String.valueOf((int)FormatUtils
						.roundOrDefault(km * 1.609344f, precision, 0.0));
			} else {
				return String.valueOf((int)FormatUtils
						.roundOrDefault(km * 0.62137122f, precision, 0.0));
			}
		}
	}

	public static String formatDistanceInt(int km, String type,
			boolean is_km_h_type, int precision) {
		if (type.equals("km") || type.equals("mi")) {
		} else {
			return "";
		}
		if (precision != 0) {
			if (!is_km_h_type) {
				return String.valueOf(FormatUtils.roundFloatOrDefault(
						km * 1.609344f, precision, 0.0));
			} else {
				return String.valueOf(FormatUtils.roundFloatOrDefault(
						km * 0.62137122f, precision, 0.0));

			}
		}else {
			if (!is_km_h_type) {
				return String.valueOf((int)FormatUtils.roundFloatOrDefault(
						km * 1.609344f, precision, 0.0));
			} else {
				return String.valueOf((int)FormatUtils.roundFloatOrDefault(
						km * 0.62137122f, precision, 0.0));
				
			}
		}
	}
	
	public HashMap<String, Integer> getHeartRateZones() {
		int maxHR, minB, maxB, minM, maxM, minF, maxF;
		double bmi;
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		Session session = HitFitApplication.getInstance().getSession();
		// This is imperial BMI (weight × 703 / height²), so pounds and inches are expected;
		// non-numeric session strings throw NumberFormatException.
		bmi = (Double.parseDouble(session.getWeight())*703/(Double.parseDouble(session.getHeight())*Double.parseDouble(session.getHeight())));
		// E.g. age 30 with BMI in range gives maxHR 190 and zones 95–133, 133–152 and 152–171;
		// outside that range maxHR becomes 170.
		if (bmi>18.5 && bmi<24.99) {
			maxHR = 220-Integer.parseInt(session.getAge());
		}else {
			maxHR = 200-Integer.parseInt(session.getAge());
		}
		minB = (int) (0.5 * maxHR);
		maxB = (int) (0.7 * maxHR);
		hashMap.put("zhiFangMin", minB);
		hashMap.put("zhiFangMax", maxB);
		// Each zone starts where the previous one ends, so the bounds stay contiguous.
		minF = maxB;
		maxF = (int) (0.8 * maxHR);
		hashMap.put("xinFeiMin", minF);
		hashMap.put("xinFeiMax", maxF);
		minM = maxF;
		maxM = (int) (0.9 * maxHR);
		hashMap.put("naiXinMin", minM);
		hashMap.put("naiXinMax", maxM);
		return hashMap;
	}
}
