/*
 * Shows and edits the signed-in user's profile: nickname, sex, age, height, weight, step and sleep
 * goals, and avatar. Values are read from and written back to the session held by
 * HitFitApplication, and onResume calls refreshUserInfo so the screen rereads them after returning
 * from the name, sex and goal screens started for a result. Height and weight are edited on wheel
 * dialogs whose ranges depend on the unit setting and on whether a wearable is connected; the
 * session keeps inches and pounds while preferences keep the metric values, and each save is
 * followed by a dispatch to WatchCommandDispatcher. The avatar goes through a chooser dialog, a
 * permission check, the album or camera, then a 480 by 480 crop whose file path is stored in the
 * session.
 */
package com.dorlebex.fitness.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.common.AvatarDialog;
import com.dorlebex.fitness.common.AvatarDialogListener;
import com.dorlebex.fitness.common.ImageLoader;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.guide.GuideSettingGoalAct;
import com.dorlebex.fitness.activity.guide.GuideSettingSexAct;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.ui.wheel.LoopView;
import com.dorlebex.fitness.ui.wheel.OnItemSelectedListener;
import com.dorlebex.fitness.utils.BottomPopupDialog;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.NetworkUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.mediatek.wearable.WearableManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * 功能介绍：个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, AvatarDialogListener {

    @BindView(R.id.Height)
    TextView Height;
    @BindView(R.id.Target)
    TextView Target;
    @BindView(R.id.Weight)
    TextView Weight;
    @BindView(R.id.activity_user_info)
    LinearLayout activityUserInfo;
    @BindView(R.id.age)
    TextView age;
    /**
     * Both pickers are created in initPickers, which runs from refreshUserInfo on each onResume;
     * onKeyDown reads them, so back-key handling relies on that first refresh having run.
     */
    TimePickerView timePicker;

    OptionsPickerView optionsPicker;
    /**
     * Bottom dialogs for the height, weight and age wheels; each is rebuilt every time its picker
     * opens, and its save button uses the field to dismiss it.
     */
    BottomPopupDialog heightDialog;
    BottomPopupDialog weightDialog;
    BottomPopupDialog ageDialog;

    @BindView(R.id.gander)
    TextView gander;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    Session session;
    @BindView(R.id.nike_name)
    TextView nikeName;
    @BindView(R.id.person_age)
    RelativeLayout personAge;
    @BindView(R.id.person_age_value)
    TextView personAgeValue;
    @BindView(R.id.person_gander)
    RelativeLayout personGander;
    @BindView(R.id.person_gander_value)
    TextView personGanderValue;
    @BindView(R.id.person_Height)
    RelativeLayout personHeight;
    @BindView(R.id.person_Height_value)
    TextView personHeightValue;
    @BindView(R.id.person_name)
    RelativeLayout personName;
    @BindView(R.id.person_name_value)
    TextView personNameValue;
    @BindView(R.id.person_Target)
    RelativeLayout personTarget;
    @BindView(R.id.person_Target_value)
    TextView personTargetValue;
    @BindView(R.id.person_Weight)
    RelativeLayout personWeight;
    @BindView(R.id.person_Weight_value)
    TextView personWeightValue;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * photoUri is set when the camera is opened and reused as the crop source when the camera
     * returns; cropUri points at cropFile and is handed to the crop step and the media scanner.
     */
    private Uri photoUri, cropUri;
    /**
     * Both file names take the clock time when the activity is constructed, so one instance reuses
     * the same pair of files on the external storage root; the _crop suffix keeps them apart even
     * when both reads give the same millisecond.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath()
            + "/IMG_" + System.currentTimeMillis() + ".jpg");
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath()
            + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
    /**
     * Permission request codes: storage for the album choice, camera for the photo choice, where
     * the camera choice asks for every entry of permissions not yet granted.
     */
    private int storageRequestCode = 0x000400;
    private int cameraRequestCode = 0x000401;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt on each camera choice from the entries of permissions not yet granted; within
     * onOptionSelected the camera opens only when this list is empty.
     */
    private List<String> deniedPermissions = new ArrayList<>();
    private boolean pendingFlag = false;
    /**
     * Each initPickers call appends one more list holding the strings 0 to 249.
     */
    private ArrayList<ArrayList<String>> optionsList = new ArrayList<>();

    /**
     * Age text for the age wheel; it starts from the session age and reaches the session only when
     * the save button is tapped.
     */
    String selectedAge;

    /**
     * 收到新昵称(101)时同步更新排行榜名称并保存
     */
    Handler nameHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Acts only on message 101 with a network connection and a non-empty text. The name
            // stored under KEY_NAME is removed on the server before the new one is registered with
            // the leaderboard and stored, so the next rename removes this one.
            if (message.what == 101 && NetworkUtils.isNetworkAvailable(HitFitApplication.getInstance())
                    && !FormatUtils.isEmpty(String.valueOf(message.obj))) {
                String oldName = PrefsUtils.getString2(HitFitApplication.getInstance(), "KEY_NAME", "");
                if (!FormatUtils.isEmpty(oldName)) {
                    ServerRequestUtil.getInstance().removeOldName(oldName);
                }
                LeaderboardApi.getInstance().registerUser(String.valueOf(message.obj));
                PrefsUtils.putString2(HitFitApplication.getInstance(), "KEY_NAME", String.valueOf(message.obj));
            }
        }
    };

    /**
     * 设置运动和睡眠目标
     */
    private void openGoalSetting(int sport, int sleep) {
        // Passes the current step and sleep goals as extras; request code 0x126 equals 294, the
        // case in onActivityResult that dispatches to the watch after the goal screen returns OK.
        Intent intent = new Intent(UserInfoActivity.this, GuideSettingGoalAct.class);
        intent.putExtra("type", "target");
        intent.putExtra("sport", sport);
        intent.putExtra("sleep", sleep);
        startActivityForResult(intent, 0x126);
    }


    /**
     * 显示用户头像
     */
    private void loadHeadImage(Session session) {
        // The gender icon goes in first, so it stays when no avatar path is saved or its bitmap
        // cannot be loaded; sex 0 picks the man icon and any other value, empty included, the
        // woman icon.
        String gander = FormatUtils.valueOrDefault(session.getSex(), "");
        if (gander.equals("0")) {
            imgHead.setImageDrawable(getResources().getDrawable(R.drawable.btn_man_select));
        } else {
            imgHead.setImageDrawable(getResources().getDrawable(R.drawable.btn_woman_select));
        }
        // The path comes from the application session, not the session argument; the 0xA2 crop
        // result is what stores a file path here.
        String headPath = HitFitApplication.getInstance().getSession().getUrl();
        FormatUtils.valueOrDefault(headPath, "");
        PrefsUtils.getString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, "");

        if (!FormatUtils.isEmpty(headPath)) {

            Bitmap bitmap = ImageLoader.loadBitmap(headPath, this);
            if (null != bitmap) {
                showHeadImage(bitmap);//已经保存，直接读取显示
            }
        }

    }

    /**
     * 设置个人信息界面
     */
    private void startActivityWithType(Class cls, String type, int requestCode) {
        // Used for the name screen; its request code has no case in onActivityResult, so a new
        // name appears through refreshUserInfo in onResume.
        Intent intent = new Intent(this, cls);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设置用户性别
     */
    private void openSexSetting(String gander) {
        Intent intent = new Intent(UserInfoActivity.this, GuideSettingSexAct.class);
        intent.putExtra("type", "gander");
        // A stored sex must be a numeric string for parseInt; with none stored, no extra is passed.
        if (!FormatUtils.isEmpty(gander)) {
            intent.putExtra("sex", Integer.parseInt(gander));
        }
        // Request code 0x125 has no case in onActivityResult either; the new sex appears when
        // onResume refreshes the screen.
        startActivityForResult(intent, 0x125);
    }

    /**
     * 设置用户头像
     */
    private void showHeadImage(Bitmap bitmap) {
        imgHead.setImageBitmap(bitmap);
    }

    /**
     * 检测sdcard.
     */
    public static boolean isSdCardMounted() {
        // True only in the MEDIA_MOUNTED state; a read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 用户是否选择或拍照设置头像
     */
    @Override
    public void onOptionSelected(int requestType) {
        // 0xA0 is the album choice and 0xA1 the camera choice; any other code does nothing.
        switch (requestType) {
            case 0xA0://选择相册照片
                // The album needs only read access; when it is missing this call just requests it
                // and returns without opening the album.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storageRequestCode);
                } else {
                    ImageLoader.openAlbum(this, 0xA0);
                }
                break;
            case 0xA1://拍摄照片
                // Cleared first so entries from an earlier attempt, since granted, are not
                // requested again.
                deniedPermissions.clear();
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    if (isSdCardMounted()) {
                        photoUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this,
                                    getPackageName() + ".fileprovider", photoFile);
                        }
                        ImageLoader.openCamera(this, photoUri, 0xA1);
                    } else Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            deniedPermissions.toArray(new String[deniedPermissions.size()]),
                            cameraRequestCode);
                }
                break;
        }
    }

    /**
     * 刷新信息
     */
    @Override
    public void handNotification(INotification note) {
        // Only a RES_PROJECT_PUBLIC notification with type 25 reloads the screen; others,
        // RES_MY_DATA included, are ignored here.
        if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            if (note.getType() == 25) {
                refreshUserInfo();
            }
        }

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                "RES_MY_DATA",
                "RES_PROJECT_PUBLIC"};
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar and session stay as they were.
        if (resultCode == RESULT_OK) {
            Intent intentScanner;
            switch (requestCode) {
                case 0xA0://选择相册照片
                    try {
                        if (isSdCardMounted()) {
                            // The album image is cropped into cropFile at a square aspect and 480
                            // by 480 output, returning as 0xA2. On API 24 and above the source
                            // path is wrapped by the FileProvider under the fixed authority
                            // com.dorlebex.fitness.fileprovider.
                            cropUri = Uri.fromFile(cropFile);
                            String path = ImageLoader.getImagePath(this, data.getData());
                            int SDK_INT = Build.VERSION.SDK_INT;
                            if (SDK_INT >= 24) {
                                ImageLoader.cropImage(this,
                                        FileProvider.getUriForFile(this,
                                                "com.dorlebex.fitness.fileprovider",
                                                new File(Uri.parse(path).getPath())),
                                        cropUri, 1, 1, 480, 480, 0xA2);
                            } else
                                ImageLoader.cropImage(this,
                                        Uri.parse(path),
                                        cropUri, 1, 1, 480, 480, 0xA2);
                        } else
                            Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_SHORT).show();
                        // The broadcast asks the media scanner to index the crop file; any
                        // exception in this branch, such as a failed path lookup, is printed and
                        // the result is dropped.
                        intentScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentScanner.setData(cropUri);
                        sendBroadcast(intentScanner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0xA1://拍摄照片
                    // The camera wrote its picture to photoUri, which is cropped with the same
                    // 1:1, 480 by 480 settings as the album path.
                    cropUri = Uri.fromFile(cropFile);
                    ImageLoader.cropImage(this, photoUri, cropUri, 1, 1, 480, 480, 0xA2);
                    intentScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentScanner.setData(cropUri);
                    sendBroadcast(intentScanner);
                    break;
                case 0xA2:
                    // The cropped bitmap is shown when it decodes; the session keeps the file path
                    // only when getFileSize reports a non-zero size, so an empty or missing crop
                    // leaves the old avatar path.
                    Bitmap bitmap = ImageLoader.loadBitmap(cropFile.getAbsolutePath(), this);
                    if (null != bitmap)
                        showHeadImage(bitmap);
                    Session session = HitFitApplication.getInstance().getSession();
                    try {
                        if (getFileSize(cropFile) != 0) {
                            session.setUrl(cropFile.getAbsolutePath());
                            HitFitApplication.getAppInstance().setSession(session);
                            Log.e("图片大小", "" + getFileSize(cropFile));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intentScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentScanner.setData(cropUri);
                    sendBroadcast(intentScanner);
                    break;
                // 294 is 0x126, the goal screen's request code; a saved goal triggers the same
                // watch dispatch as a height or weight save.
                case 294:
                    WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0, "0");
                    break;
            }
        }
    }

    /**
     * Returns the stream's available() byte count for an existing file. A missing file is created
     * empty and reported as 0, so the caller treats it like an empty crop; I/O errors reach the
     * caller.
     */
    private static long getFileSize(File file) throws IOException {
        long size;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            size = 0;
        }
        return size;
    }


    /**
     * 显示个人用户信息(性别、昵称、目标、头像等)
     */
    private void refreshUserInfo() {
        // Rereads the session each time so changes made on other screens show up.
        session = HitFitApplication.getInstance().getSession();
        String nick_name = session.getNick_name();
        personNameValue.setText(FormatUtils.valueOrDefault(nick_name, ""));

        String gander = FormatUtils.valueOrDefault(session.getSex(), "");
        // Sex 0 shows the man label; any other value, empty included, shows the woman label.
        if (gander.equals("0")) {
            gander = getString(R.string.man);
        } else {
            gander = getString(R.string.woman);
        }
        personGanderValue.setText(gander);

        // With no stored setting the unit is imperial. metric and the two device flags must be set
        // before the getCurrent calls and clamps below, since all of them branch on these flags.
        String unitStyle = PrefsUtils.getString2(this, "UNIT_SETTING", "UNIT_IMPERIAL");
        unitMetric = unitStyle.equals("UNIT_METRIC");
        metric = unitMetric;
        wearableConnected = WearableManager.getInstance().isAvailable();
        deviceSw028 = FormatUtils.isSw02();
        currentHeight = getCurrentHeight();
        currentWeight = getCurrentWeight();
        // Clamping changes only the displayed values; the session is untouched until a picker's
        // save button runs.
        clampWeight();
        clampHeight();
        personWeightValue.setText(currentWeight + getWeightUnit());
        personHeightValue.setText(currentHeight + getHeightUnit());
        personAgeValue.setText(session.getAge());


        String step = session.getTargetSteps() + " " + getString(R.string.unit_steps);
        int targetSleepTime = session.getTargetSleep();
        // The sleep goal is in minutes, split into two-digit hours and minutes: 450 gives 07 and
        // 30, shown as 07, the hour label, a dash, 30 and the minute label.
        String hour = targetSleepTime / 60 > 9 ? "" + targetSleepTime / 60 : "0" + targetSleepTime / 60;
        String minutes = targetSleepTime % 60 > 9 ? "" + targetSleepTime % 60 : "0" + targetSleepTime % 60;
        String sleep = hour + getString(R.string.h) + "-" + minutes + getString(R.string.min);
        String target = step + ", " + sleep;
        personTargetValue.setText(target);
        tvTitle.setText(R.string.person_profile);

        loadHeadImage(session);
        tvName.setText(FormatUtils.valueOrDefault(nick_name, ""));

        // Runs on every refresh, so the pickers are recreated each time the screen resumes or a
        // refresh notification arrives.
        initPickers();
        Log.d("xhb", "进入act");
        logUserInfo();
        Log.d("xhb", "");
    }

    
    private void initPickers() {
        //时间选择器
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Opens on the current date, showing year and month only, without wrapping around.
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        //选项选择器
        optionsPicker = new OptionsPickerView<String>(this);

        optionsPicker = new OptionsPickerView<String>(this);

        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            arrayList.add(i + "");
        }
        optionsList.add(arrayList);
    }


    String currentHeight;
    String currentWeight;
    BitmapDisplayConfig displayConfig = null;

    private int getMinHeight() {
        // Picks one of six bounds from three flags: deviceSw028 matters only with a wearable
        // connected, and metric picks centimetres or inches. With a wearable, no deviceSw028 and
        // metric, the height range is 50 to 229; the weight getters follow the same pattern.
        return wearableConnected ? (deviceSw028 ? (metric ? minHeightWearSw028Metric : minHeightWearSw028Imperial) : (metric ? minHeightWearMetric : minHeightWearImperial)) :
                (metric ? minHeightNoWearMetric : minHeightNoWearImperial);
    }

    private int getMinWeight() {
        return wearableConnected ? (deviceSw028 ? (metric ? minWeightWearSw028Metric : minWeightWearSw028Imperial) : (metric ? minWeightWearMetric : minWeightWearImperial)) :
                (metric ? minWeightNoWearMetric : minWeightNoWearImperial);
    }

    private int getMaxHeight() {
        return wearableConnected ? (deviceSw028 ? (metric ? maxHeightWearSw028Metric : maxHeightWearSw028Imperial) : (metric ? maxHeightWearMetric : maxHeightWearImperial)) :
                (metric ? maxHeightNoWearMetric : maxHeightNoWearImperial);
    }

    private int getMaxWeight() {
        return wearableConnected ? (deviceSw028 ? (metric ? maxWeightWearSw028Metric : maxWeightWearSw028Imperial) : (metric ? maxWeightWearMetric : maxWeightWearImperial)) :
                (metric ? maxWeightNoWearMetric : maxWeightNoWearImperial);
    }

    /**
     * Each min and max pair is inclusive and serves both for clamping and for building the wheel
     * items, in inches or centimetres for height and pounds or kilograms for weight.
     */
    final int minHeightWearSw028Imperial = 47;
    final int maxHeightWearSw028Imperial = 87;

    final int minHeightWearSw028Metric = 119;
    final int maxHeightWearSw028Metric = 221;

    final int minHeightWearImperial = 20;
    final int maxHeightWearImperial = 90;

    final int minHeightWearMetric = 50;
    final int maxHeightWearMetric = 229;

    final int minHeightNoWearImperial = 1;
    final int maxHeightNoWearImperial = 90;

    final int minHeightNoWearMetric = 3;
    final int maxHeightNoWearMetric = 229;

    final String heightUnitMetric = "cm";
    final String heightUnitImperial = "in";

    final int minWeightWearSw028Imperial = 77;
    final int maxWeightWearSw028Imperial = 660;

    final int minWeightWearSw028Metric = 34;
    final int maxWeightWearSw028Metric = 300;

    final int minWeightWearImperial = 67;
    final int maxWeightWearImperial = 504;

    final int minWeightWearMetric = 30;
    final int maxWeightWearMetric = 229;

    final int minWeightNoWearImperial = 1;
    final int maxWeightNoWearImperial = 500;

    final int minWeightNoWearMetric = 0;
    final int maxWeightNoWearMetric = 227;

    final String weightUnitMetric = "kg";
    final String weightUnitImperial = "lb";

    /**
     * Copied into metric on each refresh; the getters and savers read metric, not this field.
     */
    boolean unitMetric = true;

    /**
     * Units follow metric, the same flag the range getters use, so labels and bounds always agree.
     */
    private String getHeightUnit() {
        return metric ? heightUnitMetric : heightUnitImperial;
    }

    private String getWeightUnit() {
        return metric ? weightUnitMetric : weightUnitImperial;
    }

    /**
     * heightImperial holds the last inch value written by saveHeight; metricHeight holds the
     * centimetres last read by getCurrentHeight or written by saveHeight; logUserInfo prints both.
     */
    String heightImperial;
    int metricHeight;

    /**
     * The session holds inches, and with none stored 66 is assumed. In metric the centimetres
     * stored by saveHeight are read with the converted inches as the default: 66 in gives
     * round(167.64) = 168 cm. Non-numeric session text throws from parseDouble.
     */
    private String getCurrentHeight() {
        session = HitFitApplication.getInstance().getSession();
        String heightStr = session.getHeight();
        if (FormatUtils.isEmpty(heightStr)) {
            heightStr = "66";//latest height is unknown
        }
        Double heightInt = Double.parseDouble(heightStr);
        if (metric) {
            metricHeight = PrefsUtils.getInt2(HitFitApplication.getInstance(), "metric_height", (int) Math.round(heightInt * 2.54d));
            return "" + metricHeight;
        } else
            return "" + (int) Math.round(heightInt);
    }

    String weightImperial;
    int metricWeight;

    /**
     * Same scheme as getCurrentHeight for pounds: with none stored 155 lb is used, which converts
     * to round(70.31) = 70 kg as the default for metric_weight.
     */
    private String getCurrentWeight() {
        session = HitFitApplication.getInstance().getSession();
        String weightStr = session.getWeight();
        if (FormatUtils.isEmpty(weightStr))
            weightStr = "155";//latest weight is unknown
        Double weightInt = Double.parseDouble(weightStr);
        if (metric) {
            metricWeight = PrefsUtils.getInt2(HitFitApplication.getInstance(), "metric_weight", (int) Math.round(weightInt * 0.4535924d));
            return "" + metricWeight;
        } else {
            return "" + (int) Math.round(weightInt);
        }
    }

    /**
     * The session height stays in inches and the metric_height preference in centimetres whichever
     * unit is active. Keeping the entered centimetres avoids round-trip drift: 171 cm stores 67
     * in, which converts back to 170 cm, but the metric screen reads 171 from the preference.
     */
    private void saveHeight() {
        session = HitFitApplication.getInstance().getSession();

        if (metric) {
            metricHeight = Integer.parseInt(currentHeight);

            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_height", metricHeight);

            double metricHeightD = metricHeight;
            double heightImperialD = Math.round(metricHeightD * 0.3937008d);// 1/2.54
            heightImperial = "" + (int) heightImperialD;

            session.setHeight(heightImperial);
        } else {
            // In imperial mode the chosen inches go to the session unchanged and the preference
            // gets the rounded centimetres, so 66 in stores 168.
            heightImperial = currentHeight;

            session.setHeight(heightImperial);

            double heightImperialD = Double.parseDouble(heightImperial);
            double metricHeightD = Math.round(heightImperialD * 2.54d);
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_height", (int) metricHeightD);
        }

        HitFitApplication.getInstance().setSession(session);
    }

    /**
     * Mirrors saveHeight for weight: the session holds whole pounds and the metric_weight
     * preference kilograms, so 70 kg saves as round(154.32) = 154 lb.
     */
    private void saveWeight() {
        session = HitFitApplication.getInstance().getSession();

        if (metric) {
            metricWeight = Integer.parseInt(currentWeight);

            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_weight", metricWeight);

            double metricWeightD = metricWeight;
            double weightImperialD = Math.round(metricWeightD * 2.2046226d);// 1/0.4535924
            weightImperial = "" + (int) weightImperialD;

            session.setWeight(weightImperial);
        } else {
            weightImperial = currentWeight;

            session.setWeight(weightImperial);

            double weightImperialD = Double.parseDouble(weightImperial);
            double metricWeightD = Math.round(weightImperialD * 0.4535924d);
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_weight", (int) metricWeightD);
        }

        HitFitApplication.getInstance().setSession(session);
    }

    /**
     * 没有佩戴手环身高体重值限定不严格，佩戴了手环限定严格
     */
    private void clampHeight() {
        // Checks the maximum first, then the minimum, replacing currentHeight with the bound and
        // showing a toast with the old and new value. Example: imperial with a deviceSw028
        // wearable allows 47 to 87 in, so 90 in becomes 87.
        if (Double.parseDouble(currentHeight) > getMaxHeight()) {
            Toast.makeText(HitFitApplication.getInstance(),
                    "Because of the current connected wearable device, the height value " +
                            currentHeight +
                            " is temporarily  changed to " + getMaxHeight(), Toast.LENGTH_LONG).show();
            currentHeight = getMaxHeight() + "";
        }
        if (Double.parseDouble(currentHeight) < getMinHeight()) {
            Toast.makeText(HitFitApplication.getInstance(),
                    "Because of the current connected wearable device, the height value " +
                            currentHeight +
                            " is temporarily  changed to " + getMinHeight(), Toast.LENGTH_LONG).show();
            currentHeight = getMinHeight() + "";
        }
    }

    private void clampWeight() {
        // Same rule for weight: with no wearable and metric the range is 0 to 227 kg, so 250 kg
        // shows as 227.
        if (Double.parseDouble(currentWeight) > getMaxWeight()) {
            Toast.makeText(HitFitApplication.getInstance(),
                    "Because of the current connected wearable device, the weight value " +
                            currentWeight +
                            " is temporarily  changed to " + getMaxWeight(), Toast.LENGTH_LONG).show();
            currentWeight = getMaxWeight() + "";
        }
        if (Double.parseDouble(currentWeight) < getMinWeight()) {
            Toast.makeText(HitFitApplication.getInstance(),
                    "Because of the current connected wearable device, the weight value " +
                            currentWeight +
                            " is temporarily  changed to " + getMinWeight(), Toast.LENGTH_LONG).show();
            currentWeight = getMinWeight() + "";
        }
    }

    /**
     * Set from the unit preference and device state in refreshUserInfo; the range getters, unit
     * getters and savers all branch on them, and they change only on the next refresh.
     */
    boolean wearableConnected;
    boolean deviceSw028;
    boolean metric;

    private void logUserInfo() {
        // Debug output. Its calls to getCurrentHeight and getCurrentWeight reassign session,
        // metricHeight and metricWeight as a side effect; 99999 is passed as the preference
        // default.
        session = HitFitApplication.getInstance().getSession();
        String heightS = session.getHeight();
        String weightS = session.getWeight();
        int heightSp = PrefsUtils.getInt2(HitFitApplication.getInstance(), "metric_height", 99999);
        int weightSp = PrefsUtils.getInt2(HitFitApplication.getInstance(), "metric_weight", 99999);
        Log.d("xhb", "has wear is " + wearableConnected + "\t sw028orNot is " + deviceSw028 + "\t metricOrNot is " + metric);
        Log.d("xhb", "session height is " + heightS + "\t sp height is " + heightSp + "\theightMetric is " + metricHeight + "\theightImperial is " + heightImperial + "\tcurrent height is " + currentHeight + "\tgetCurrentHeight() is " + getCurrentHeight());
        Log.d("xhb", "session weight is " + weightS + "\t sp weight is " + weightSp + "\tweightMetric is " + metricWeight + "\tweightImperial is " + weightImperial + "\tcurrent weight is " + currentWeight + "\tgetCurrentWeight() is " + getCurrentWeight() + "\n");
    }

    private void showHeightPicker() {
        heightDialog = new BottomPopupDialog(UserInfoActivity.this, R.layout.dialog_custom_ui_view);
        Window window = heightDialog.getWindow();
        LoopView timeUi = (LoopView) window.findViewById(R.id.pick_time);
        TextView btn = (TextView) window.findViewById(R.id.save);
        List<String> strs = new ArrayList<String>();
        // Items run from getMinHeight to getMaxHeight inclusive, so index equals value minus the
        // minimum: in a 50 to 229 range, 168 cm sits at index 118.
        for (int a = getMinHeight(); a <= getMaxHeight(); a++) {
            strs.add(a + " " + getHeightUnit());
        }
        timeUi.setItems(strs);
        // currentHeight is reloaded and clamped before the start position is set, so the index
        // falls inside the item list.
        currentHeight = getCurrentHeight();
        clampHeight();
        timeUi.setInitPosition((int) Math.round(new Double(currentHeight)) - getMinHeight());//init user's height
        timeUi.setNotLoop();
        timeUi.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Each wheel move updates only currentHeight; closing the dialog without save
                // leaves the session unchanged.
                currentHeight = (index + getMinHeight()) + "";
                Log.d("xhb", "选 h");
                logUserInfo();
                Log.d("xhb", "");
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveHeight must run before the label is rebuilt, because getCurrentHeight reads
                // back the stored session or preference value; the watch dispatch follows the
                // stored change.
                saveHeight();
                heightDialog.dismiss();
                personHeightValue.setText(getCurrentHeight() + getHeightUnit());
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0, "0");

                Log.d("xhb", "存 h");
                logUserInfo();
                Log.d("xhb", "");
            }
        });

        heightDialog.show();
    }

    private void showWeightPicker() {
        // Same flow as showHeightPicker, over the weight range and saveWeight.
        weightDialog = new BottomPopupDialog(UserInfoActivity.this, R.layout.dialog_custom_ui_view);
        Window window = weightDialog.getWindow();
        LoopView timeUi = (LoopView) window.findViewById(R.id.pick_time);
        TextView btn = (TextView) window.findViewById(R.id.save);
        List<String> strs = new ArrayList<String>();
        for (int a = getMinWeight(); a <= getMaxWeight(); a++) {
            strs.add(a + " " + getWeightUnit());
        }
        timeUi.setItems(strs);
        currentWeight = getCurrentWeight();
        clampWeight();
        timeUi.setInitPosition((int) Math.round(new Double(currentWeight)) - getMinWeight());//init user's weight
        timeUi.setNotLoop();
        timeUi.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                currentWeight = (index + getMinWeight()) + "";
                Log.d("xhb", "选 w");
                logUserInfo();
                Log.d("xhb", "");
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWeight();
                weightDialog.dismiss();
                personWeightValue.setText(getCurrentWeight() + getWeightUnit());
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0, "0");

                Log.d("xhb", "存 w");
                logUserInfo();
                Log.d("xhb", "");
            }
        });

        weightDialog.show();
    }

    private void showAgePicker() {
        ageDialog = new BottomPopupDialog(UserInfoActivity.this, R.layout.dialog_custom_ui_view);
        Window window = ageDialog.getWindow();
        LoopView timeUi = (LoopView) window.findViewById(R.id.pick_time);
        TextView btn = (TextView) window.findViewById(R.id.save);
        // Ages 1 to 99, with index equal to age minus 1. A stored age must be an integer in that
        // range to give a valid start position; with none stored, the wheel starts at its top.
        List<String> strs = new ArrayList<String>();
        for (int a = 1; a < 100; a++) {
            strs.add(a + "");
        }
        timeUi.setItems(strs);
        selectedAge = HitFitApplication.getInstance().getSession().getAge();
        if (!FormatUtils.isEmpty(selectedAge)) {
            timeUi.setInitPosition(Integer.parseInt(selectedAge) - 1);
        }
        timeUi.setNotLoop();
        timeUi.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Index 0 is age 1, so the chosen age is the index plus one.
                selectedAge = (index + 1) + "";
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the wheel's last selection, or the stored age when the wheel was not
                // moved; unlike height and weight, no watch dispatch follows.
                Session session = HitFitApplication.getInstance().getSession();
                session.setAge(selectedAge);
                ageDialog.dismiss();
                personAgeValue.setText(selectedAge);
                HitFitApplication.getInstance().setSession(session);
            }
        });
        ageDialog.show();
    }


    @Override
    @OnClick({R.id.person_name, R.id.img_head, R.id.person_gander, R.id.person_age, R.id.person_Weight, R.id.person_Height, R.id.person_Target, R.id.img_left})
    public void onClick(View v) {
        // Fetched once for the sex and goal values handed to the next screens.
        Session session = HitFitApplication.getInstance().getSession();
        // ButterKnife routes the listed view ids here; the name, sex and goal entries open screens
        // for a result, the others act in place.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_head:
                new AvatarDialog(UserInfoActivity.this, R.style.Dialog, this).show();
                break;
            case R.id.person_name:
                startActivityWithType(UserNameAct.class, "name", 0x127);
                break;
            case R.id.person_gander:
                openSexSetting(session.getSex());
                break;
            case R.id.person_Height:
                showHeightPicker();
                break;
            case R.id.person_Weight:
                showWeightPicker();
                break;
            case R.id.person_Target:
                openGoalSetting(session.getTargetSteps(), session.getTargetSleep());
                break;
            case R.id.person_age:
                showAgePicker();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Views are bound here, but data is filled in onResume through refreshUserInfo, which also
        // builds the pickers onKeyDown uses.
        ButterKnife.bind(this);

        imgLeft.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open options or time picker and consumes the event;
        // otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (optionsPicker.isShowing() || timePicker.isShowing()) {
                optionsPicker.dismiss();
                timePicker.dismiss();
                return true;
            } else if (timePicker.isShowing()) {
                timePicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes saved by the name, sex and goal screens.
        refreshUserInfo();
    }
}
