/*
 * Pushes a cached GPS data file to a watch. sendGpsData reads dfu/gps.dat from the disk cache on a
 * background thread, splits its bytes into comma-separated packets of up to 2000 values, and sends
 * each packet as a SET command through SmartwatchController. When the file is absent, a download
 * is started with the shared handler, whose message stamps GPS_DATA_TIME and calls sendGpsData
 * again. isGpsDataExpired uses that stamp to delete the file after 72 minutes, which forces a
 * fresh download.
 */
package com.dorlebex.fitness.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlebex.fitness.controller.SmartwatchController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.aiven.framework.controller.util.imp.FrameworkApplication;

public class GpsDataSync {
	/**
	 * Created lazily by getInstance; this one shared copy holds the handler used for download
	 * callbacks.
	 */
	private static GpsDataSync instance = null;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// An arg1 of -1 is ignored; any other value records the time of receipt and retries
			// the send.
			if (msg.arg1 != -1) {
				PrefsUtils.putLong2(HitFitApplication.getInstance(),
						"GPS_DATA_TIME", System.currentTimeMillis());
				sendGpsData();
			}
		}

	};

	public static GpsDataSync getInstance() {
		if (instance == null)
			instance = new GpsDataSync();
		return instance;
	}

	private List<HashMap<String, Object>> buildPackets(byte[] dialData) {
		if (dialData == null || dialData.length == 0)
			return null;
		List<HashMap<String, Object>> packets = new ArrayList<HashMap<String, Object>>();
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < dialData.length; i++) {
			HashMap<String, Object> packet = new HashMap<String, Object>();
			// Masking makes each byte unsigned, so values are written as 0–255.
			int data = (0xFF & dialData[i]);
			// A packet closes at every 2000th byte and at the last byte. E.g. 4500 bytes give
			// three packets with DIAL_DATA_LEN 2000, 2000 and 500; with 4000 bytes the last length
			// stays 2000.
			if (i == dialData.length - 1 || (i + 1) % 2000 == 0) {
				builder.append(String.valueOf(data));
				packet.put(
						"DIAL_DATA_LEN",
						i == dialData.length - 1 && dialData.length % 2000 != 0 ? dialData.length % 2000
								: 2000);
				// The key spelling DITAL_DATA_DATA must match the lookup in sendGpsData.
				packet.put("DITAL_DATA_DATA", builder.toString());
				packets.add(packet);
				builder = new StringBuilder("");
			} else {
				builder.append(String.valueOf(data)).append(",");
			}
		}
		return packets;
	}

	private byte[] readCachedGpsData() {
		Log.i("dorlebex1", "getByteForFile: ");
		byte[] ret = null;
		try {
			File file = new File(BitmapUtils.getDiskCacheDir(
					FrameworkApplication.getFrameworkInstance(), "dfu")
					.getAbsolutePath(), "gps.dat");
			if (file.exists()) {
				InputStream inputStream = new FileInputStream(file);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				inputStream.close();
				outputStream.close();
				ret = outputStream.toByteArray();

			} else {
				// No data is returned on this path, so the current send stops and relies on the
				// handler to retry.
				ServerRequestUtil.downloadGpsData(handler);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean isGpsDataExpired() {

		File file = new File(BitmapUtils.getDiskCacheDir(
				FrameworkApplication.getFrameworkInstance(), "dfu")
				.getAbsolutePath(), "gps.dat");
		long GpsData_time = PrefsUtils.getLong2(
				HitFitApplication.getInstance(), "GPS_DATA_TIME", 0L);
		long diffTime = System.currentTimeMillis() - GpsData_time;

		// 4320000 ms is 72 minutes. With no stored stamp, the difference is the whole clock value,
		// so the data counts as expired and the file is deleted.
		if (diffTime > 4320000L) {
			file.delete();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sends the cached GPS data to the watch in packets.
	 */
	public void sendGpsData() {
		Log.i("dorlebex1", "generateCommandsWithType:  ****");
		new Thread(new Runnable() {

			@Override
			public void run() {

				byte[] dialData = readCachedGpsData();

				if (dialData == null)
					return;
				List<HashMap<String, Object>> packets = buildPackets(dialData);

				if (packets == null || packets.size() <= 0)
					return;

				int totalSize = packets.size();
				for (int packetIndex = 0; packetIndex < packets.size(); packetIndex++) {
					HashMap<String, Object> packet = packets.get(packetIndex);
					HashMap<String, Object> commandDetail = new HashMap<String, Object>();
					StringBuilder stringBuilder = new StringBuilder();
					// E.g. packet 1 of 3 produces "SET,20,3,1,2000,v1,…", and the header sent with
					// it carries the character length of this string.
					stringBuilder
							.append("SET")
							.append(",")
							.append(20 /* TAG */)
							.append(",")
							.append(totalSize)
							.append(",")
							.append(packetIndex + 1)
							.append(",")
							.append(packet.get("DIAL_DATA_LEN").toString())
							.append(",")
							.append(packet.get("DITAL_DATA_DATA").toString());
					commandDetail.put("data", stringBuilder.toString());
					commandDetail.put("type", 2);
					commandDetail.put("value", 20);
					SmartwatchController
							.getInstance()
							.send("KCT_PEDOMETER kct_pedometer 0 0 "
									+ commandDetail.get("data").toString()
											.length() + " ", commandDetail
									.get("data").toString().getBytes(), true,
									false, 0);

					Log.d("dorlebex1",
							"run: "
									+ ("KCT_PEDOMETER kct_pedometer 0 0 "
											+ commandDetail.get("data")
													.toString().length())
									+ "-----"
									+ commandDetail.get("data").toString());
				}
			}
		}).start();
	}
}
