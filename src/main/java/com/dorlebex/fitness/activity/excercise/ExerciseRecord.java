/*
 * Shows one stored workout passed in the "value" extra. onCreate reads the record and the
 * connected watch's device id, then each show method queries its rows by that device and record id
 * and fills its section, hiding sections that have no data. The GPS track loaded by showTrack
 * feeds both the map's TrackView and writeGpx. onClick handles back, share, the map full-screen
 * toggle and the Strava upload. The upload needs a saved token and otherwise opens Strava's
 * authorize page, whose redirect returns through onNewIntent; upload status is then polled on the
 * main thread until Strava reports an activity or an error.
 */
package com.dorlebex.fitness.activity.excercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.dao.LocationDao;
import com.dorlebex.fitness.dao.SportDetailDb;
import com.dorlebex.fitness.ui.MyMapFrameLayout;
import com.dorlebex.fitness.ui.MyScrollView;
import com.dorlebex.fitness.ui.RecordAtitudeChart;
import com.dorlebex.fitness.ui.RecordHeartChart;
import com.dorlebex.fitness.ui.RecordKcalChart;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.dorlebex.hitcommon.entity.ProjectExcerciseEntity;
import com.dorlebex.hitcommon.model.GpsModel;
import com.teldarix.stravazpot.upload.model.UploadStatus;
import com.teldarix.stravazpot.upload.rest.UploadRest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One workout: totals, GPS track, heart-rate zones and the heart, calorie and altitude charts of
 * its detail rows (sport_id = the record's id), with a share button and a Strava upload.
 */
public class ExerciseRecord extends BaseActivity implements View.OnClickListener {
    TextView exerciseRecordTile;
    TextView exerciseRecordDistance;
    TextView exerciseRecordTime;
    TextView exerciseRecordSpeed;
    MyMapFrameLayout exerciseRecordMap;
    ImageView distanceImg;
    TextView exerciseRecordKmSpeed1;
    TextView exerciseRecordKm1;
    TextView exerciseRecordKmSpeed2;
    ImageView exerciseRecordKmSpeedImg;
    TextView exerciseRecordKm2;
    View peakView;
    TextView peakTime;
    View aerobicView;
    TextView aerobicTime;
    View fatBurnView;
    TextView fatBurnTime;
    TextView exerciseRecordHeartnum;
    RecordHeartChart exerciseRecordHeartChar;
    TextView exerciseRecordKcalMimnute;
    TextView exerciseRecordKcalNum;
    RecordKcalChart exerciseRecordKcalChar;
    ImageView exerciseRecordBack;
    View naixinView;
    TextView naixinTime;
    FrameLayout pLayout;
    TextView nullMapText;
    LinearLayout sportCalRecordView;
    ImageView isScreenFull;
    LinearLayout belowMapView;
    TextView stravaUpload;
    MyScrollView sportView;
    ImageView mapShareImg;
    RecordAtitudeChart exerciseRecordAtitudeChar;
    TextView risingElevation;
    TextView highestElevation;
    LinearLayout sportAtitudeRecordView;
    ImageView shareBtn;

    /**
     * Every show method and the upload read this, so it must be set before they run.
     */
    private ProjectExcerciseEntity record;
    private String deviceId;
    /**
     * Set by showTrack and read again by writeGpx, so the uploaded GPX holds the same points as
     * the drawn map.
     */
    private List<GpsModel> track;
    /**
     * Map height saved when the toggle enlarges the map, and put back on the next toggle.
     */
    private int mapHeight;
    /**
     * Posts the one-second status polls on the main thread, where the upload callbacks also run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record);
        // Views must be bound before the show methods write to them, and the record and device id
        // must be read before the show methods because every query uses them.
        ButterKnife.bind(this);
        record = (ProjectExcerciseEntity) getIntent().getSerializableExtra("value");
        deviceId = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
        showTotals();
        showTrack();
        showHeartRates();
        showCalories();
        showAltitudes();
        exerciseRecordBack.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        isScreenFull.setOnClickListener(this);
        stravaUpload.setOnClickListener(this);
    }

    /** Strava's authorize page redirects here (the manifest's hitfit://strava filter) with a code for the token. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a redirect whose uri carries a code query parameter is handled; other new intents
        // are ignored.
        if (intent.getData() != null && intent.getData().getQueryParameter("code") != null) {
            ServerRequestUtil.authorizeStrava(intent.getData().getQueryParameter("code"));
        }
    }

    private int minutes() {
        // Parses the record's text as whole minutes; text that is not an integer after trimming
        // throws NumberFormatException. Both the zone minutes and the calories per minute depend
        // on this value.
        return Integer.parseInt(record.getSportstime().trim());
    }

    private String[] timeLabels(int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Step i lies i/(count-1) of the way from start to end, so a count of 3 gives start,
            // midpoint and end. count must be at least 2 or this divides by zero; the callers pass
            // 3 or 5.
            labels[i] = DateUtils.formatDateTime(record.getStartTime() + (record.getEndtime() - record.getStartTime()) * i / (count - 1));
        }
        return labels;
    }

    private void showTotals() {
        int type = Integer.parseInt(record.getSportsType());
        exerciseRecordTile.setText(FormatUtils.getModeName(this, type));
        exerciseRecordTime.setText(getString(R.string.unit_active_time, record.getSportstime()));
        // The stored distance is divided by 1000 and rounded to 2 places, so 5234 becomes 5.23.
        double km = FormatUtils.parseRounded("" + record.getSportsdistance() / 1000.0, 2);
        double speed = record.getSportsSpeed();
        // Types 2, 3 and 4 show a speed per hour unless the device is a G703; every other case
        // shows a pace.
        boolean kmh = (type == 2 || type == 3 || type == 4) && !FormatUtils.isG703();
        if (FormatUtils.isMetricSetting()) {
            exerciseRecordDistance.setText(getString(R.string.unit_distance, "" + km));
            exerciseRecordSpeed.setText(kmh ? FormatUtils.roundOrDefault(speed / 1000.0, 1, 0.0) + " km/h"
                    : FormatUtils.formatPace((int) speed) + " /Km");
        } else {
            exerciseRecordDistance.setText(getString(R.string.unit_distance_imperial, FitnessUtils.formatDistance(km, "km", true, 2)));
            // The pace branch parses formatDistance's 0-place result as an integer, so that result
            // must be plain digits.
            exerciseRecordSpeed.setText(kmh ? FitnessUtils.formatDistance(speed / 1000.0, "km", true, 1) + " mi/h"
                    : FormatUtils.formatPace(Integer.parseInt(FitnessUtils.formatDistance(speed, "km", false, 0))) + " /mi");
        }
    }

    private void showTrack() {
        track = LocationDao.getInstance().getGpsTrack(deviceId, record.getId());
        // An empty track shows the no-map text and adds no TrackView, so TrackView never draws
        // without points.
        if (track.isEmpty()) {
            nullMapText.setVisibility(View.VISIBLE);
            return;
        }
        exerciseRecordMap.addView(new TrackView(this, track), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showHeartRates() {
        List<Integer> rates = SportDetailDb.getInstance().queryHeartrates(deviceId, record.getId());
        int avg = record.getAvgHr();
        // The record's own average is used; the mean of the samples is only a fallback when the
        // record stores 0.
        if (avg == 0) {
            avg = FitnessUtils.average(new ArrayList<Integer>(rates));
        }
        exerciseRecordHeartnum.setText(getString(R.string.average_heart_rate, "" + avg));
        exerciseRecordHeartChar.setData(rates, timeLabels(3));
        // zones as in the heart-rate info screen; each sample stands for an equal share of the time
        HashMap<String, Integer> zones = new FitnessUtils().getHeartRateZones();
        // counts holds peak, endurance, aerobic and fat-burn samples in that order. Thresholds are
        // tested from the highest down, so each sample lands in the highest zone it reaches, and
        // samples below the fat-burn minimum are not counted.
        int[] counts = new int[4];
        for (int r : rates) {
            if (r >= zones.get("naiXinMax")) {
                counts[0]++;
            } else if (r >= zones.get("naiXinMin")) {
                counts[1]++;
            } else if (r >= zones.get("xinFeiMin")) {
                counts[2]++;
            } else if (r >= zones.get("zhiFangMin")) {
                counts[3]++;
            }
        }
        // Zone minutes are the workout minutes times the zone's share of the samples, in integer
        // math: 40 minutes with 25 of 100 samples in peak gives 40 * 25 / 100 = 10. The max of 1
        // keeps an empty list from dividing by zero and gives 0 in every zone.
        int n = Math.max(rates.size(), 1);
        peakTime.setText(getString(R.string.record_zone_peak, "" + minutes() * counts[0] / n));
        naixinTime.setText(getString(R.string.record_zone_endurance, "" + minutes() * counts[1] / n));
        aerobicTime.setText(getString(R.string.record_zone_aerobic, "" + minutes() * counts[2] / n));
        fatBurnTime.setText(getString(R.string.record_zone_fat_burn, "" + minutes() * counts[3] / n));
    }

    private void showCalories() {
        List<Integer> calories = SportDetailDb.getInstance().queryDeltaCalories(deviceId, record.getId());
        // With no per-interval calorie rows, the whole calorie section is hidden and its totals
        // are left unfilled.
        if (calories.isEmpty()) {
            sportCalRecordView.setVisibility(View.GONE);
            return;
        }
        exerciseRecordKcalNum.setText(getString(R.string.format_cal, "" + (int) record.getCalorie()));
        exerciseRecordKcalMimnute.setText(getString(R.string.record_kcal_minute,
                "" + FormatUtils.roundOrDefault(record.getCalorie() / Math.max(minutes(), 1), 1, 0.0)));
        exerciseRecordKcalChar.setData(calories, timeLabels(3));
    }

    private void showAltitudes() {
        List<Integer> altitudes = SportDetailDb.getInstance().queryAltitudes(deviceId, record.getId());
        if (altitudes.isEmpty()) {
            sportAtitudeRecordView.setVisibility(View.GONE);
            return;
        }
        // Rising sums only the upward steps, and highest is the running maximum: 100, 110, 105,
        // 120 gives 10 + 15 = 25 rising and 120 highest.
        int rising = 0;
        int highest = altitudes.get(0);
        for (int i = 1; i < altitudes.size(); i++) {
            rising += Math.max(altitudes.get(i) - altitudes.get(i - 1), 0);
            highest = Math.max(highest, altitudes.get(i));
        }
        risingElevation.setText(getString(R.string.record_rising, "" + rising));
        highestElevation.setText(getString(R.string.record_highest, "" + highest));
        exerciseRecordAtitudeChar.setData(altitudes, timeLabels(5));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_record_back:
                finish();
                break;
            case R.id.share_btn:
                ImageUtils.shareContent(this, exerciseRecordTile.getText().toString(), exerciseRecordTile.getText().toString(),
                        exerciseRecordDistance.getText() + " " + exerciseRecordTime.getText(), ImageUtils.saveScrollView(sportView));
                break;
            case R.id.is_screen_full:
                // full is true while the detail views are showing, which means this tap enters
                // full screen. The map height must be saved before it is overwritten so the next
                // tap can restore it.
                boolean full = belowMapView.getVisibility() == View.VISIBLE;
                if (full) {
                    mapHeight = pLayout.getLayoutParams().height;
                }
                belowMapView.setVisibility(full ? View.GONE : View.VISIBLE);
                // requestLayout is needed because the existing params object is changed in place.
                pLayout.getLayoutParams().height = full ? sportView.getHeight() : mapHeight;
                pLayout.requestLayout();
                break;
            case R.id.exercise_record_upload:
                // With no saved token, the tap only opens the authorize page in a browser; the
                // upload happens on a later tap once a token has been saved.
                if (FormatUtils.isEmpty(PrefsUtils.getString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, ""))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerRequestUtil.stravaUrl()
                            + "/oauth/mobile/authorize?client_id=" + System.getProperty("hitfit.strava.client.id", "")
                            + "&redirect_uri=hitfit://strava&response_type=code&approval_prompt=auto&scope=activity:write")));
                } else {
                    uploadToStrava();
                }
                break;
        }
    }

    /** The track as GPX: point times are the record's date plus the stored minute of the day. */
    private File writeGpx() throws IOException {
        // Times are formatted in UTC with a literal Z. A point stored at minute 450 gets the
        // parsed day start plus 450 * 60000 ms, which is 07:30 after it.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long day = DateUtils.parseDate(record.getDate(), "yyyy-MM-dd");
        // The file is named by record id in the cache directory, so uploading the same record
        // again overwrites it.
        File file = new File(getCacheDir(), "hitfit_" + record.getId() + ".gpx");
        FileWriter out = new FileWriter(file);
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"HitFit\"><trk><name>"
                + exerciseRecordTile.getText() + "</name><trkseg>\n");
        for (GpsModel p : track) {
            out.write("<trkpt lat=\"" + p.getLatitude() + "\" lon=\"" + p.getLongitude() + "\"><time>"
                    + utc.format(day + p.getTime() * 60000L) + "</time></trkpt>\n");
        }
        out.write("</trkseg></trk></gpx>\n");
        out.close();
        return file;
    }

    static UploadRest stravaRest(final String token) {
        // The interceptor adds the bearer token to every request. Callbacks run through a
        // main-looper Handler so they may touch views.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("Authorization", "Bearer " + token).build())).build();
        final Handler main = new Handler(Looper.getMainLooper());
        Executor executor = main::post;
        return new Retrofit.Builder()
                .baseUrl(ServerRequestUtil.stravaUrl() + "/api/v3/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(executor)
                .build().create(UploadRest.class);
    }

    private void uploadToStrava() {
        // The token is read fresh for each upload. The GPX is written before the button is
        // disabled, so a write failure only shows a toast and leaves the button usable.
        final UploadRest rest = stravaRest(PrefsUtils.getString(HitFitApplication.getInstance(), PrefKeys.TOKEN_VALUE_KEY, ""));
        File gpx;
        try {
            gpx = writeGpx();
        } catch (IOException e) {
            showToast(e.toString());
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        stravaUpload.setEnabled(false);
        // Sends the title-and-date text, the format "gpx", an id of "hitfit-" plus the record id,
        // and the file as a multipart part; the other arguments are null or 0.
        rest.upload(null, RequestBody.create(text, exerciseRecordTile.getText() + " " + record.getDate()), null, 0, 0, 0,
                RequestBody.create(text, "gpx"), RequestBody.create(text, "hitfit-" + record.getId()),
                MultipartBody.Part.createFormData("file", gpx.getName(), RequestBody.create(MediaType.parse("application/gpx+xml"), gpx)))
                .enqueue(new Callback<UploadStatus>() {
                    @Override
                    public void onResponse(Call<UploadStatus> call, Response<UploadStatus> response) {
                        UploadStatus status = response.body();
                        // Retrofit gives no body on an HTTP error status, so this path re-enables
                        // the button and shows the status code.
                        if (status == null) {
                            stravaUpload.setEnabled(true);
                            showToast("Strava: HTTP " + response.code());
                            return;
                        }
                        stravaUpload.setText(status.getStatus());
                        // Strava processes an upload for a while: ask again until it has an activity or an error
                        if (status.getError() == null && status.getActivityId() == null) {
                            final int id = (int) status.getId();
                            // Re-enqueues this same callback on the status check, so each poll
                            // answer comes back through onResponse and repeats this test.
                            handler.postDelayed(() -> rest.checkUploadStatus(id).enqueue(this), 1000);
                        } else {
                            // After a success the button stays disabled, so the record cannot be
                            // sent twice from this screen; an error enables it again.
                            stravaUpload.setEnabled(status.getError() != null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadStatus> call, Throwable t) {
                        stravaUpload.setEnabled(true);
                        showToast("Strava: " + t.getMessage());
                    }
                });
    }

    /** Draws the track scaled into the view: the path, a green start dot and a red end dot. */
    static class TrackView extends View {
        private final List<GpsModel> points;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TrackView(Context context, List<GpsModel> points) {
            super(context);
            this.points = points;
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bounds start at the far ends of the coordinate ranges, so the first point
            // replaces all four.
            double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
            for (GpsModel p : points) {
                minLat = Math.min(minLat, p.getLatitude());
                maxLat = Math.max(maxLat, p.getLatitude());
                minLon = Math.min(minLon, p.getLongitude());
                maxLon = Math.max(maxLon, p.getLongitude());
            }
            // A degree of longitude shrinks with the cosine of latitude. At 60° the cosine is 0.5,
            // so a longitude degree takes half the width of a latitude degree and the track keeps
            // its shape.
            double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
            float pad = 24;
            // One scale for both axes keeps the aspect, and the smaller fit wins so the track
            // stays inside 24 px of padding. The 1e-9 floor avoids dividing by zero for a single
            // point or a straight north-south or east-west track.
            double scale = Math.min((getWidth() - 2 * pad) / Math.max((maxLon - minLon) * cos, 1e-9),
                    (getHeight() - 2 * pad) / Math.max(maxLat - minLat, 1e-9));
            Path path = new Path();
            float[] xy = new float[points.size() * 2];
            for (int i = 0; i < points.size(); i++) {
                xy[2 * i] = (float) (getWidth() / 2 + ((points.get(i).getLongitude() - (minLon + maxLon) / 2) * cos * scale));
                // Latitude is subtracted because screen y grows downward.
                xy[2 * i + 1] = (float) (getHeight() / 2 - (points.get(i).getLatitude() - (minLat + maxLat) / 2) * scale);
                if (i == 0) {
                    path.moveTo(xy[0], xy[1]);
                } else {
                    path.lineTo(xy[2 * i], xy[2 * i + 1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(30, 136, 229));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(46, 125, 50));
            // The dots are drawn after the path so they sit on top of it.
            canvas.drawCircle(xy[0], xy[1], 10, paint);
            paint.setColor(Color.rgb(198, 40, 40));
            canvas.drawCircle(xy[xy.length - 2], xy[xy.length - 1], 10, paint);
        }
    }
}
