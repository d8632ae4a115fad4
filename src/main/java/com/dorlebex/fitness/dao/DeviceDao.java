/*
 * Reads and writes device records in the ht_device table of the application's database, reached
 * through one lazily created instance. Lookups match on device_id, whose value sqlString escapes
 * and quotes before it is joined into the SQL. saveDevice calls findDeviceById first, so a device
 * keeps the row id it already has. findDeviceById, saveDevice and findAllDevices print and swallow
 * exceptions, while the two raw-SQL readers let them propagate.
 */
package com.dorlebex.fitness.dao;

import android.database.DatabaseUtils;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.model.htModel.HtDevice;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.database.sqlite.DbModel;

public class DeviceDao {
    private static DeviceDao instance;

    private DeviceDao(){}

    private FinalDb getDb(){
        return HitFitApplication.getInstance().getDatabase();
    }

    /**
     * String.valueOf turns a null argument into the text null, so a null id becomes the quoted
     * literal 'null' and never matches an SQL NULL.
     */
    private static String sqlString(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static DeviceDao getInstance(){
        if (instance == null){
            instance = new DeviceDao();
        }
        return instance;
    }

    //根据设备ID查询设备
    public HtDevice findDeviceById(String deviceId){
        try {
            if(getDb() != null){
                // If several rows share the id, only the first is returned; an empty result or an
                // unavailable database gives null.
                List<HtDevice> list = getDb().findAllByWhere(HtDevice.class, " device_id="+sqlString(deviceId));
                if (list != null && list.size()>0){
                    return list.get(0);
                }
                else{
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void saveDevice(HtDevice t){
        try {
            if(getDb() != null){
                HtDevice model = findDeviceById(t.getDevice_id());//查询是否存在相同deviceId
                if(model != null){
                    // With the stored row's id copied onto t, the save works on the same id as the
                    // record already kept for this device_id.
                    t.setId(model.getId());//沿用已有记录的ID
                }
                getDb().save(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取固件版本
     * @param deviceId 设备ID
     * @return  版本信息 或 “”
     */
    public String getFirmwareVersion(String deviceId){
        String sql = "SELECT firmware_version FROM ht_device where device_id="+sqlString(deviceId);
        FormatUtils.logDebug(sql);
        DbModel model = getDb().findDbModelBySQL(sql);
        if(model != null){
            return  model.getString("firmware_version");
        }
        return "";
    }

    public List<String> getAllDeviceIds(){
        String sql = "SELECT device_id  FROM ht_device";
        FormatUtils.logDebug(sql);
        List<DbModel> deviceList = getDb().findDbModelListBySQL(sql);
        List<String> deviceIds = new ArrayList<>();
        // An empty table yields null rather than an empty list, so callers must handle both.
        if(deviceList.size()>0){
            for (int i = 0;i<deviceList.size();i++){
                String deviceId = deviceList.get(i).getString("device_id");
                deviceIds.add(deviceId);
            }
            return  deviceIds;
        }
        return null;
    }

    public  List<HtDevice> findAllDevices(){
        try {
            if(getDb() != null){
                return getDb().findAll(HtDevice.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
