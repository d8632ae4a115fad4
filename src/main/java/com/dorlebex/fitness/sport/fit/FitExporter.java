/*
 * Writes one sport session from the local database as a FIT activity file named test.fit in the
 * public Downloads directory. A file ID message goes first, then one record per track point in
 * ascending time order, then a session message and an activity message. It returns true only when
 * the track has points and the final encoder call succeeds. A failure to open the file, an empty
 * track or a failing final call returns false.
 */
package com.dorlebex.fitness.sport.fit;

import android.os.Environment;

import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.b;
import com.garmin.fit.bs;
import com.dorlebex.fitness.sport.track.TrackLoader;
import com.dorlebex.fitness.sport.track.TrackPoint;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

public class FitExporter {
    public static boolean exportActivity(String deviceId, int sportId) {
    	System.out.printf("FIT Encode Example Application - Protocol %d.%d Profile %.2f %s\n",
        		Fit.c,
        		Fit.d,
        		20.3,
        		"Release");
        System.out.println("Encode Activity FIT File");

        FileEncoder encode;
        try {
            File externalStorage = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            encode = new FileEncoder(new File(externalStorage, "/test.fit"), Fit.ProtocolVersion.V2_0);
        }
        catch (FitRuntimeException e) {
            System.err.println("Error opening fit file");
            return false;
        }
        // Write the File ID message first
        FileIdMesg fileIdMesg = new FileIdMesg();
        fileIdMesg.d(0);
        fileIdMesg.a(15);
        fileIdMesg.a(com.garmin.fit.File.ACTIVITY);
        fileIdMesg.b(0);
        fileIdMesg.a((long)3870143719L);

        encode.a(fileIdMesg);
        
        TreeMap<Long, TrackPoint> track = TrackLoader.getInstance().loadTrack(deviceId, sportId);
        if (track.size() == 0) {
            try {
                encode.a();
            }
            catch (FitRuntimeException e) {
                System.err.println("Error closing encode.");
            }
        	// An empty track still gets the final encoder call before returning false, and no
        	// record, session or activity message is written.
        	return false;
        }
        // A fresh message is built for each point, so fields a point lacks stay invalid; only heart
        // rate carries over between records.
        RecordMesg recordMesg = new RecordMesg();
        recordMesg.d(1);
        
        Iterator<Long> it = track.keySet().iterator();
        // Starts at 70 so records before the first nonzero reading still carry a value; readings
        // 0, 85, 0 are written as 70, 85, 85.
        Short heartRate = 70;
        while (it.hasNext()) {
        	TrackPoint point = track.get(it.next());
        	recordMesg = new RecordMesg();
        	recordMesg.d(1);
        	// A point at exactly 0,0 counts as having no position, so its record gets no
        	// coordinates.
        	boolean hasPosition = point.getLatitude() != 0 || point.getLongitude() != 0;
        	// Zero altitude is treated as missing and left unset.
        	if (point.getAltitude() != 0)
        		recordMesg.a(point.getAltitude());
        	// The point time is passed straight to DateTime as produced by TrackLoader's
        	// conversion.
        	recordMesg.a(new DateTime(point.getTime()));
        	if ((short)point.getHeartRate() != 0)
        		heartRate = (short)point.getHeartRate();
        	recordMesg.a(heartRate);
        	if (hasPosition) {
        		recordMesg.a((int)point.getLatitude());
        		recordMesg.b((int)point.getLongitude());
        	}
        	encode.a(recordMesg);
        }
        
        // Create and write the Session Message
        bs sessionMesg = new bs();
        sessionMesg.d(2);
        encode.a(sessionMesg);

        // Create and write the Activity Message
        b activityMesg = new b();
        activityMesg.d(3);
        activityMesg.a(1);
        encode.a(activityMesg);

        try {
            encode.a();
        }
        catch (FitRuntimeException e) {
            System.err.println("Error closing encode.");
        	return false;
        }

        System.out.println("Encoded FIT file test.fit.");
    	return true;
    }
}
