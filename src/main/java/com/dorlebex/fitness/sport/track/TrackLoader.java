/*
 * Builds one sport session's track by merging two database tables into a TreeMap keyed by
 * converted timestamp. Detail rows supply altitude, sport type and heart rate. Location rows then
 * add latitude and longitude to the point with the same key, or create a new one, so the map ends
 * up time-ordered with both kinds of data joined by time. Rows whose timestamp is 0 are skipped.
 * Any exception is printed and swallowed, leaving whatever rows were added before it.
 */
package com.dorlebex.fitness.sport.track;

import com.dorlebex.fitness.utils.HitFitApplication;

import java.util.List;
import java.util.TreeMap;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class TrackLoader {
	private static TrackLoader instance;
	
	public static TrackLoader getInstance() {
		if (instance == null)
			instance = new TrackLoader();
		return instance;
	}
	
	private void loadDetailItems(String deviceId, int sportId, TreeMap<Long, TrackPoint> track) {
		// A null or empty device id, or a negative sport id, leaves the map without detail points;
		// loadTrack still loads the location rows.
		if (deviceId == null || deviceId.equals("") || sportId < 0)
			return;
		
		try {
			FinalDb db = this.getDb();
			String query = "select * from ht_sport_type_detail_item where device_id='"+escapeSql(deviceId)+"' and sport_id="+sportId;
			List<DbModel> rows = db.findDbModelListBySQL(query);
			for (DbModel item : rows) {
				int timestamp = item.getInt("timestamp");
				if (timestamp == 0)
					continue;
				Long time = toUnixTime(timestamp);
				TrackPoint point = track.get(time);
				if (point == null)
					point = new TrackPoint();
				point.setTime(time);
				point.setAltitude(item.getInt("altitude"));
				point.setSportType(item.getInt("sport_type"));
				point.setHeartRate(item.getInt("heartrate"));
				track.put(time, point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private FinalDb getDb() {
		return HitFitApplication.getInstance().getDatabase();
	}
	
	private void loadLocationRows(String deviceId, int sportId, TreeMap<Long, TrackPoint> track) {
		try {
			FinalDb db = this.getDb();
			String query = "select date,time,latitude,longtitude, timestamp from ht_location_data where device_id=" +
					"'"+escapeSql(deviceId)+"' and sport_id="+sportId;
			List<DbModel> rows = db.findDbModelListBySQL(query);
			for (DbModel item : rows) {
				int timestamp = item.getInt("timestamp");
				if (timestamp == 0)
					continue;
				Long time = toUnixTime(timestamp);
				TrackPoint point = track.get(time);
				if (point == null)
					point = new TrackPoint();
				point.setTime(time);
				point.setLatitude(parseCoordinate(item.getString("latitude")));
				point.setLongitude(parseCoordinate(item.getString("longtitude")));
				track.put(time, point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// quotes inside a value are doubled so it stays one SQL string literal
	private static String escapeSql(String value) {
		// For example a'b becomes a''b, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// degrees to semicircles (2^31 / 180)
	private int parseCoordinate(String val) {
		if ("".equals(val)) 
			return 0;
		// For example 45.0 degrees gives 536870912, which is 2^29. An empty string gives 0, which
		// is read downstream as no position.
		return (int)(Double.parseDouble(val) * 1.1930464711111112E07);
	}
	
	// shifts the stored timestamp by the FIT epoch offset
	private long toUnixTime(int deviceTimestamp) {
		// The subtraction is done in long, so a stored 631065700 becomes 100 without int overflow.
		return Long.valueOf(deviceTimestamp - 631065600L);
	}
	
	public TreeMap<Long, TrackPoint> loadTrack(String deviceId, int sportId) {
		TreeMap<Long, TrackPoint> track = new TreeMap<Long, TrackPoint>();
		this.loadDetailItems(deviceId, sportId, track);
		this.loadLocationRows(deviceId, sportId, track);
		return track;
	}
	
	
}
