/*
 * Verifies the app database schema on a background thread and reports RES_CHECK_DATABASE when
 * done. The worker receives the notification's context and exports the database first when
 * PrefKeys.LOG_ENABLED is set. It then asks the application's FinalDb to check the table for each
 * of fifteen model classes and adds columns that older tables lack. The column additions run after
 * the table checks, so each ALTER targets a table whose check has already run.
 */
package com.dorlebex.fitness.command;

import android.content.Context;
import android.util.Log;

import com.dorlebex.fitness.utils.DatabaseExporter;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.model.htModel.HtAlarm;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtGoal;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateBase;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtLocationData;
import com.dorlebex.hitcommon.model.htModel.HtNotice;
import com.dorlebex.hitcommon.model.htModel.HtRules;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItemDetail;
import com.dorlebex.hitcommon.model.htModel.HtUserInfo;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class DatabaseCheckHandler extends ComplexCmd {

	private INotification notification;

	@Override
	public void excute(INotification notification) {

		this.notification = notification;

		doRunNewThread(notification.getContext(),
				new OnRunInNewThread<Object>() {

					@Override
					public Object run(Object t) {
						// The payload here is the notification's context, not its object, and it
						// must be a Context or the cast fails.
						DatabaseExporter exporter = new DatabaseExporter(
								(Context) t);
						Log.d("dorlebex", "is user mode");
						if (PrefKeys.LOG_ENABLED) {
							exporter.exportDatabase();
						}

						FinalDb db = HitFitApplication.getInstance()
								.getDatabase();
						checkTables(db);

						return null;
					}

				});
	}

	/**
	 * Each column addition is guarded by an existence check, so running this again leaves the
	 * schema unchanged; the new timestamp columns are declared as int.
	 */
	private void checkTables(FinalDb db) {

		db.checkTableExist(HtAlarm.class);
		db.checkTableExist(HtDevice.class);
		db.checkTableExist(HtGoal.class);
		db.checkTableExist(HtHeartRateBase.class);
		db.checkTableExist(HtHeartRateItem.class);
		db.checkTableExist(HtLocationData.class);
		db.checkTableExist(HtNotice.class);
		db.checkTableExist(HtRules.class);
		db.checkTableExist(HtSleepBase.class);
		db.checkTableExist(HtSleepItem.class);
		db.checkTableExist(HtSportBase.class);
		db.checkTableExist(HtSportItem.class);
		db.checkTableExist(HtSportTypeItem.class);
		db.checkTableExist(HtUserInfo.class);
		db.checkTableExist(HtSportTypeItemDetail.class);

		checkHeartRateDynamicColumn();

		// add timestamp field for ht_sport_type_item_detail and
		// ht_location_data table
		if (!db.isFieldExist(HtSportTypeItemDetail.class,
				"timestamp")) {

			db.addField(HtSportTypeItemDetail.class,
					"timestamp", "int");
		}

		if (!db.isFieldExist(HtLocationData.class,
				"timestamp")) {

			db.addField(HtLocationData.class, "timestamp",
					"int");
		}

	}

	/**
	 * Finds the column by matching its name inside the table's stored CREATE statement in
	 * sqlite_master; the added column defaults to 0, so existing rows read as 0.
	 */
	private void checkHeartRateDynamicColumn() {

		// add the is_dynamic_heart_rate column when the table lacks it
		if (this.getDb()
				.findDbModelBySQL(
						"select * from sqlite_master where name='ht_heart_rate_item' and sql like '%is_dynamic_heart_rate%'") == null) {
			this.getDb()
					.execSQL(
							"alter table ht_heart_rate_item add is_dynamic_heart_rate int default 0");
		}

	}

	/**
	 * The database is fetched from the application on every call rather than cached in a field.
	 */
	public FinalDb getDb() {
		return HitFitApplication.getInstance()
				.getDatabase();
	}

	@Override
	public void handleCompleted(Object r) {
		// The worker returns null, so the result carries no payload. The notification field is
		// cleared after use, so it holds a value only between excute and this call.
		addComplexResult(new Notification("RES_CHECK_DATABASE", notification
				.getMediatorName(), r));
		// clean all
		notification = null;
	}

}
