/*
 * Saves sport detail samples through the application's FinalDb and reads single columns from
 * ht_sport_type_detail_item for a device and sport id. save inserts without checking. shouldSave
 * reports whether no equal row exists and the date is within 30 days. String values are escaped
 * before they are put into SQL text, and sport ids go in as ints.
 */
package com.dorlebex.fitness.dao;

import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItemDetail;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class SportDetailDb {

    private static SportDetailDb instance;

    private SportDetailDb() {
    }
    
    public static SportDetailDb getInstance() {
    	if(instance == null) {
    		instance = new SportDetailDb();
    	}
    	return instance;
    }
    
    /**
     * Fetched on every call rather than kept in a field.
     */
    private FinalDb getDatabase() {
    	return HitFitApplication.getInstance().getDatabase();
    }

    // 转义单引号，防止拼接SQL时被注入
    private static String escapeSql(String value) {
    	// Doubling each quote keeps it literal inside a single-quoted SQL string, so a'b becomes
    	// a''b. A null passes through and ends up as the text null.
    	return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 查询某次运动的心率分布  </br>
     * @param device_id
     * @param sportId
     * @return
     */
    public List<Integer> queryHeartrates(String device_id, int sportId) {
    	// No ORDER BY is given, so the list follows the order in which the database returns rows.
    	// A null result gives an empty list.
    	String sql = "select heartrate from ht_sport_type_detail_item where device_id='" + escapeSql(device_id) + "' and " +
    			"sport_id=" + sportId;
    	FormatUtils.logDebug(sql);
    	List<DbModel> dms = getDatabase().findDbModelListBySQL(sql);
    	if(dms == null) {
    		return new ArrayList<Integer>();
    	}
    	List<Integer> heartrates = new ArrayList<Integer>();
    	for(int i = 0; i<dms.size(); i++) {
    		heartrates.add(dms.get(i).getInt("heartrate"));
    	}
    	return heartrates;
    }
    /**
     * Any exception is logged and swallowed, so the caller never learns that an insert failed.
     */
    public void save(HtSportTypeItemDetail detail) {
    	try {
			if(getDatabase()!=null){
				getDatabase().save(detail);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 查询某次运动的微卡路里分布 </br>
     * @param device_id
     * @param sportId
     * @return
     */
    public List<Integer> queryDeltaCalories(String device_id, int sportId) {
    	String sql = "select delta_calorie from ht_sport_type_detail_item where device_id='" + escapeSql(device_id) + "' and " +
    			"sport_id=" + sportId;
    	FormatUtils.logDebug(sql);
    	List<DbModel> dms = getDatabase().findDbModelListBySQL(sql);
    	if(dms == null) {
    		return new ArrayList<Integer>();
    	}
    	List<Integer> cals = new ArrayList<Integer>();
    	// Casting after scaling truncates toward zero, so 0.0125 becomes 12.5 and then 12.
    	for(int i = 0; i<dms.size(); i++) {
    		//保留到小数点后3位并转为整数
    		cals.add((int) (dms.get(i).getDouble("delta_calorie") * 1000));
    	}
    	return cals;
    }

    /**
     * 判断这一项是否应该插入数据库  </br>
     * 不存在相同的条目并且最近30天内的数据才应该保存</br>
     * @param detail
     * @return
     */
    public boolean shouldSave(HtSportTypeItemDetail detail) {
    	FinalDb db = HitFitApplication.getInstance().getDatabase();

    	String device_id = detail.getDevice_id();
		String date = detail.getDate();
		int startTime = detail.getStartTime();
		int endTime = detail.getEndTime();
		double cal = detail.getDelta_calorie();
		int heartrate = detail.getHeartrate();

		// All six fields must match exactly for a row to count as a duplicate.
		List<HtSportTypeItemDetail> list = db.findAllByWhere(HtSportTypeItemDetail.class,
				" device_id='" + escapeSql(device_id) + "' and date='" + escapeSql(date) + "' " +
				"and startTime=" + startTime + " and endTime=" + endTime + " and " +
				"delta_calorie=" + cal + " and heartrate=" + heartrate);
		// The date is only parsed when no duplicate exists. 30l keeps the product in long, because
		// 30*24*3600*1000 = 2,592,000,000 is more than an int can hold.
		return list.size() == 0  && System.currentTimeMillis() - DateUtils.parseDate(detail.getDate(), "yyyy-MM-dd") < 30l * 24 * 3600 * 1000;
    }

    /**
     * 查询某次运动的海拔分布  </br>
     * @param device_id
     * @param sportId
     * @return
     */
    public List<Integer> queryAltitudes(String device_id, int sportId) {
    	String sql = "select altitude from ht_sport_type_detail_item where device_id='" + escapeSql(device_id) + "' and " +
    			"sport_id=" + sportId;
    	FormatUtils.logDebug(sql);
    	List<DbModel> dms = getDatabase().findDbModelListBySQL(sql);
    	if(dms == null) {
    		return new ArrayList<Integer>();
    	}
    	List<Integer> alts = new ArrayList<Integer>();
    	for(int i = 0; i<dms.size(); i++) {
    		alts.add(dms.get(i).getInt("altitude"));
    	}
    	return alts;
    }
}
