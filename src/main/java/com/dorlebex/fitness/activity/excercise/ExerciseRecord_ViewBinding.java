/*
 * Fills ExerciseRecord's view fields from the inflated record layout and clears them again on
 * unbind. The constructor resolves each id in source with ButterKnife's required lookups. These
 * throw, naming the quoted field, as soon as a view is missing or, for the typed lookups, of the
 * wrong class. The fields cover summary texts, the map area, per-kilometre rows, four untyped
 * views each paired with a time text, three custom charts with their labels, and share and upload
 * controls.
 */
package com.dorlebex.fitness.activity.excercise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.ui.MyMapFrameLayout;
import com.dorlebex.fitness.ui.MyScrollView;
import com.dorlebex.fitness.ui.RecordAtitudeChart;
import com.dorlebex.fitness.ui.RecordHeartChart;
import com.dorlebex.fitness.ui.RecordKcalChart;

public class ExerciseRecord_ViewBinding implements Unbinder {
  private ExerciseRecord target;

  public ExerciseRecord_ViewBinding(ExerciseRecord target, View source) {
    this.target = target;

    // The four summary text views; the quoted names are used only in the exception message when a
    // lookup fails.
    target.exerciseRecordTile = Utils.findRequiredViewAsType(source, R.id.exercise_record_tile, "field 'exerciseRecordTile'", TextView.class);
    target.exerciseRecordDistance = Utils.findRequiredViewAsType(source, R.id.exercise_record_distance, "field 'exerciseRecordDistance'", TextView.class);
    target.exerciseRecordTime = Utils.findRequiredViewAsType(source, R.id.exercise_record_time, "field 'exerciseRecordTime'", TextView.class);
    target.exerciseRecordSpeed = Utils.findRequiredViewAsType(source, R.id.exercise_record_speed, "field 'exerciseRecordSpeed'", TextView.class);
    // The map container must be a MyMapFrameLayout in the layout, or the typed lookup throws.
    target.exerciseRecordMap = Utils.findRequiredViewAsType(source, R.id.exercise_record_map, "field 'exerciseRecordMap'", MyMapFrameLayout.class);
    target.distanceImg = Utils.findRequiredViewAsType(source, R.id.distance_img, "field 'distanceImg'", ImageView.class);
    // Two per-kilometre rows, each a speed text and a kilometre text, with
    // exerciseRecordKmSpeedImg bound between them.
    target.exerciseRecordKmSpeed1 = Utils.findRequiredViewAsType(source, R.id.exercise_record_km_speed1, "field 'exerciseRecordKmSpeed1'", TextView.class);
    target.exerciseRecordKm1 = Utils.findRequiredViewAsType(source, R.id.exercise_record_km1, "field 'exerciseRecordKm1'", TextView.class);
    target.exerciseRecordKmSpeed2 = Utils.findRequiredViewAsType(source, R.id.exercise_record_km_speed2, "field 'exerciseRecordKmSpeed2'", TextView.class);
    target.exerciseRecordKmSpeedImg = Utils.findRequiredViewAsType(source, R.id.exercise_record_km_speed_img, "field 'exerciseRecordKmSpeedImg'", ImageView.class);
    target.exerciseRecordKm2 = Utils.findRequiredViewAsType(source, R.id.exercise_record_km2, "field 'exerciseRecordKm2'", TextView.class);
    // peakView, aerobicView, fatBurnView and naixinView use the untyped lookup, so any View class
    // is accepted for them; each is followed by its matching time text.
    target.peakView = Utils.findRequiredView(source, R.id.peak_view, "field 'peakView'");
    target.peakTime = Utils.findRequiredViewAsType(source, R.id.peak_time, "field 'peakTime'", TextView.class);
    target.aerobicView = Utils.findRequiredView(source, R.id.aerobic_view, "field 'aerobicView'");
    target.aerobicTime = Utils.findRequiredViewAsType(source, R.id.aerobic_time, "field 'aerobicTime'", TextView.class);
    target.fatBurnView = Utils.findRequiredView(source, R.id.fatBurn_view, "field 'fatBurnView'");
    target.fatBurnTime = Utils.findRequiredViewAsType(source, R.id.fatBurn_time, "field 'fatBurnTime'", TextView.class);
    // The chart lookups check the custom classes RecordHeartChart, RecordKcalChart and
    // RecordAtitudeChart, so the layout must declare those classes or subclasses of them.
    target.exerciseRecordHeartnum = Utils.findRequiredViewAsType(source, R.id.exercise_record_heartnum, "field 'exerciseRecordHeartnum'", TextView.class);
    target.exerciseRecordHeartChar = Utils.findRequiredViewAsType(source, R.id.exercise_record_heartChar, "field 'exerciseRecordHeartChar'", RecordHeartChart.class);
    // The id keeps the spelling kcal_mimnute; a layout id spelled differently would not compile
    // against this reference.
    target.exerciseRecordKcalMimnute = Utils.findRequiredViewAsType(source, R.id.exercise_record_kcal_mimnute, "field 'exerciseRecordKcalMimnute'", TextView.class);
    target.exerciseRecordKcalNum = Utils.findRequiredViewAsType(source, R.id.exercise_record_kcal_num, "field 'exerciseRecordKcalNum'", TextView.class);
    target.exerciseRecordKcalChar = Utils.findRequiredViewAsType(source, R.id.exercise_record_kcalChar, "field 'exerciseRecordKcalChar'", RecordKcalChart.class);
    target.exerciseRecordBack = Utils.findRequiredViewAsType(source, R.id.exercise_record_back, "field 'exerciseRecordBack'", ImageView.class);
    target.naixinView = Utils.findRequiredView(source, R.id.naixin_view, "field 'naixinView'");
    target.naixinTime = Utils.findRequiredViewAsType(source, R.id.naixin_time, "field 'naixinTime'", TextView.class);
    // pLayout must be a FrameLayout, and sportCalRecordView and belowMapView must be
    // LinearLayouts; a different container class in the layout makes the lookup throw.
    target.pLayout = Utils.findRequiredViewAsType(source, R.id.p_layout, "field 'pLayout'", FrameLayout.class);
    target.nullMapText = Utils.findRequiredViewAsType(source, R.id.null_map_text, "field 'nullMapText'", TextView.class);
    target.sportCalRecordView = Utils.findRequiredViewAsType(source, R.id.sport_cal_record_view, "field 'sportCalRecordView'", LinearLayout.class);
    target.isScreenFull = Utils.findRequiredViewAsType(source, R.id.is_screen_full, "field 'isScreenFull'", ImageView.class);
    target.belowMapView = Utils.findRequiredViewAsType(source, R.id.below_map_view, "field 'belowMapView'", LinearLayout.class);
    // Field name and id differ here: the view is found by exercise_record_upload, while the
    // exception message names stravaUpload.
    target.stravaUpload = Utils.findRequiredViewAsType(source, R.id.exercise_record_upload, "field 'stravaUpload'", TextView.class);
    // sportView must be the custom MyScrollView, not a plain ScrollView.
    target.sportView = Utils.findRequiredViewAsType(source, R.id.sport_view, "field 'sportView'", MyScrollView.class);
    target.mapShareImg = Utils.findRequiredViewAsType(source, R.id.map_share_img, "field 'mapShareImg'", ImageView.class);
    // Altitude chart, rising and highest elevation texts, and their container; the ids use the
    // spelling atitude, matching the field and class names.
    target.exerciseRecordAtitudeChar = Utils.findRequiredViewAsType(source, R.id.exercise_record_atitude_char, "field 'exerciseRecordAtitudeChar'", RecordAtitudeChart.class);
    target.risingElevation = Utils.findRequiredViewAsType(source, R.id.rising_elevation, "field 'risingElevation'", TextView.class);
    target.highestElevation = Utils.findRequiredViewAsType(source, R.id.highest_elevation, "field 'highestElevation'", TextView.class);
    target.sportAtitudeRecordView = Utils.findRequiredViewAsType(source, R.id.sport_atitude_record_view, "field 'sportAtitudeRecordView'", LinearLayout.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before any field, so a repeated unbind throws at the null check instead of
    // nulling the fields twice.
    ExerciseRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order, so a field added
    // above needs a matching line here.
    target.exerciseRecordTile = null;
    target.exerciseRecordDistance = null;
    target.exerciseRecordTime = null;
    target.exerciseRecordSpeed = null;
    target.exerciseRecordMap = null;
    target.distanceImg = null;
    target.exerciseRecordKmSpeed1 = null;
    target.exerciseRecordKm1 = null;
    target.exerciseRecordKmSpeed2 = null;
    target.exerciseRecordKmSpeedImg = null;
    target.exerciseRecordKm2 = null;
    target.peakView = null;
    target.peakTime = null;
    target.aerobicView = null;
    target.aerobicTime = null;
    target.fatBurnView = null;
    target.fatBurnTime = null;
    target.exerciseRecordHeartnum = null;
    target.exerciseRecordHeartChar = null;
    target.exerciseRecordKcalMimnute = null;
    target.exerciseRecordKcalNum = null;
    target.exerciseRecordKcalChar = null;
    target.exerciseRecordBack = null;
    target.naixinView = null;
    target.naixinTime = null;
    target.pLayout = null;
    target.nullMapText = null;
    target.sportCalRecordView = null;
    target.isScreenFull = null;
    target.belowMapView = null;
    target.stravaUpload = null;
    target.sportView = null;
    target.mapShareImg = null;
    target.exerciseRecordAtitudeChar = null;
    target.risingElevation = null;
    target.highestElevation = null;
    target.sportAtitudeRecordView = null;
    target.shareBtn = null;
  }
}
