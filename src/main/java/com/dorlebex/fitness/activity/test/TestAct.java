/*
 * A debug screen for choosing a database file, importing it, exporting the app database, and
 * picking a stored device as the session's Bluetooth device. Button clicks reach onClick, which
 * runs each database or DAO job on a new worker thread. When a job finishes it posts a message
 * code to the main-thread handler: 101 after export, 102 after import, 103 with the device list.
 * On 103 the handler replaces devices and rebuilds deviceIds in place, and the list adapter
 * created in onCreate displays deviceIds. A row tap reads devices at the same position and applies
 * that device. Import reads dbFilePath, which only onActivityResult sets after a file pick with
 * request code 10001.
 */
package com.dorlebex.fitness.activity.test;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DatabaseExporter;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.htModel.HtDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

public class TestAct extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.tv_db_text)
    TextView tvDbText;
    @BindView(R.id.btn_select_db)
    Button btnSelectDb;
    @BindView(R.id.btn_input_db)
    Button btnInputDb;
    @BindView(R.id.btn_output_db)
    Button btnOutputDb;
    @BindView(R.id.ll_db)
    LinearLayout llDb;
    @BindView(R.id.btn_select_device)
    Button btnSelectDevice;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_set_device)
    TextView tvSetDevice;

    /**
     * devices and deviceIds stay index-aligned because the handler rebuilds deviceIds from devices
     * in order, so list row N names devices.get(N).
     */
    List<HtDevice> devices = new ArrayList<>();
    List<String> deviceIds = new ArrayList<>();
    /**
     * The adapter keeps the deviceIds list object it was given, so deviceIds must be changed with
     * clear and add rather than reassigned, or the list would keep showing the old contents.
     */
    ArrayAdapter adapter;

    /**
     * Stays null until a pick succeeds, and becomes null if the chosen URI cannot be resolved to a
     * path.
     */
    String dbFilePath;

    /**
     * The Handler binds to the looper of the thread that constructs the activity, the UI thread.
     * Worker threads therefore post here instead of touching views or the adapter themselves.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Export (101) and import (102) completions share one toast.
                case 101:
                case 102:
                    Toast.makeText(TestAct.this, "success.", Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    // obj carries the non-empty list that loadDevices read from DeviceDao.
                    devices = (List<HtDevice>) msg.obj;
                    deviceIds.clear();
                    for (HtDevice device : devices) {
                        deviceIds.add(device.getDevice_id());
                    }
                    // Needed because deviceIds was mutated in place underneath the adapter.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @OnClick({R.id.btn_select_db, R.id.btn_input_db, R.id.btn_output_db, R.id.btn_select_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_db:
                chooseDatabaseFile();
                break;
            case R.id.btn_input_db:
                restoreDatabase();
                break;
            case R.id.btn_output_db:
                backupDatabase();
                break;
            case R.id.btn_select_device:
                loadDevices();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // Binding must follow setContentView so the bound views exist before listView is used
        // next.
        ButterKnife.bind(this);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, deviceIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Stores the device's id and name in the session, maps its model to a device type, then sends
     * a CMD_PROJECT_PUBLIC notification with code 11. For example, model "hw-029x" uppercases to
     * "HW-029X", does not end with "SW02" and lacks "027", but contains "029", so it maps to
     * DEVICE_G703.
     */
    private void applyDevice(HtDevice device) {
        Session session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceId(device.getDevice_id());
        session.setBluetoothDeviceName(device.getDevice_name());
        // Case-insensitive tests run in this order. Only a model ending in "SW02" is an SW02, so
        // "SW027" and "Sw029" go on to their own tests; a model matching none maps to DEVICE_019.
        if (device.getDevice_model().toUpperCase().endsWith("SW02")) {
            DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        } else {
            if (device.getDevice_model().toUpperCase().contains("027")) {
                DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW027);
            } else {
                if (device.getDevice_model().toUpperCase().contains("029")) {
                    DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_G703);
                }
                else {
                    DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_019);
                }
            }
        }
        String name = "";
        // The notification's name and body are both empty strings; only the command and code 11
        // vary.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", name, 11, ""));
    }

    /**
     * For content URIs, queries the DATA column and returns the first row's value. For file URIs,
     * returns the URI's path. Any other scheme, an empty result, or any exception gives null,
     * including a null cursor or a missing column, because the catch swallows the error and falls
     * through.
     */
    public String getPathFromUri(final Context context, final Uri uri) {

        if( "content".equalsIgnoreCase(uri.getScheme())){
            String[] projection = { MediaStore.Files.FileColumns.DATA };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index             = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 matches the request code used in chooseDatabaseFile. A cancelled pick fails the
        // RESULT_OK test and leaves the earlier dbFilePath unchanged.
        if(requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            Uri filePath = data.getData();
            dbFilePath = getPathFromUri(this, filePath);
            tvDbText.setText(dbFilePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void chooseDatabaseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    10001);
        } catch (ActivityNotFoundException ex) {
            // Shown when no installed app can handle the chooser intent.
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The import is skipped when no path is set, but 102 is still posted, so the success toast
     * appears either way.
     */
    private void restoreDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseExporter exporter = new DatabaseExporter(HitFitApplication.getInstance());
                if (!FormatUtils.isEmpty(dbFilePath)) {
                    exporter.importDatabase(new File(dbFilePath));
                }
                handler.sendEmptyMessage(102);
            }
        }).start();
    }

    /**
     * Runs the timestamped export off the UI thread and posts 101 when exportDatabaseWithTimestamp
     * returns.
     */
    private void backupDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DatabaseExporter exporter = new DatabaseExporter(HitFitApplication.getInstance());
                exporter.exportDatabaseWithTimestamp();
                handler.sendEmptyMessage(101);
            }
        }).start();
    }

    private void loadDevices() {
        Log.d("dorlebex1", "selectDevice: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceDao deviceDao = DeviceDao.getInstance();
                List<HtDevice> deviceList = deviceDao.findAllDevices();
                Log.d("dorlebex1", "run: " + deviceList.size());
                // Only a non-empty result is posted, so an empty query leaves the list from the
                // previous load on screen.
                if (deviceList != null && deviceList.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = deviceList;
                    msg.what = 103;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This bound keeps the position inside devices even if the adapter's rows and devices fall
        // out of step.
        if (position < devices.size()) {
            HtDevice device1 = devices.get(position);
            String text = device1.getDevice_name() + " " + device1.getDevice_id();
            // Shows the chosen device as "name id" before applying it.
            tvSetDevice.setText(text);
            applyDevice(device1);
        }
    }
}
