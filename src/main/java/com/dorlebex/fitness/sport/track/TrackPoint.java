/*
 * Holds one track sample: time, heart rate, altitude, sport type, and latitude and longitude as
 * integer semicircles from TrackLoader. Speed, cadence and distance have no accessors and stay 0.
 * FitExporter reads zero in heart rate, altitude or both coordinates as a missing value.
 */
package com.dorlebex.fitness.sport.track;

public class TrackPoint {
	private long time;
	private int sportType = 0;
	private int heartRate;
	private float speed = 0;
	private int cadence = 0;
	private float distance = 0;
	private int longitude = 0;
	private int latitude;
	private float altitude = 0;
	
	public float getAltitude() {
		return this.altitude;
	}
	
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}
	
	public void setSportType(int type) {
		this.sportType = type;
	}
	
	public long getTime() {
		return this.time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getHeartRate() {
		return this.heartRate;
	}
	public void setHeartRate(int rate) {
		this.heartRate = rate;
	}
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	public int getLongitude() {
		return this.longitude;
	}
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	public int getLatitude() {
		return this.latitude;
	}
}
