/*
 * Sends leaderboard requests to the server as JSON bodies and passes the replies to registered
 * listeners on the main thread. Each request method builds a JSONObject, returns without sending
 * when a required id is 0 or a required string is empty, and calls ServerRequestUtil.postJsonAsync
 * with an endpoint name, this class's handler and an integer message type. dispatchMessage routes
 * handler messages: what 1 passes a non-empty string reply to each listener's onSuccess with
 * msg.arg1 as the type, and what -1 calls onError. ShowDataAct, for example, reacts only to 4120,
 * the type requestFriendSteps posts with.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ServerRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardApi {
    /**
     * Created on the first add or notify, and read or changed only inside the "lock" blocks.
     */
    List<LeaderboardListener> listeners;
    private static LeaderboardApi instance;

    public static LeaderboardApi getInstance() {
        if (instance == null) {
            instance = new LeaderboardApi();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so dispatchMessage and every listener callback run on the UI
     * thread, whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LeaderboardApi.this.dispatchMessage(msg);
        }
    };

    /**
     * A what-1 message with a null or empty reply is dropped, as is a what -1 message whose arg1
     * is 0. Other what values are ignored.
     */
    private void dispatchMessage(Message msg) {
        if (msg != null) {
            int m = msg.what;
            switch (m) {
                case 1: // success
                    final String result = (String) msg.obj;
                    if (!FormatUtils.isEmpty(result)) {
                        notifyResult(msg.arg1, result);
                    }
                    break;
                case -1: {
                    if (msg.arg1 != 0) {
                        notifyFailure(msg.arg1);
                    }
                }
            }
        }
    }

    /**
     * messageType is the arg1 of the handler message, so a listener can compare it with the type a
     * request posted.
     */
    public interface LeaderboardListener {
        void onError(int messageType);

        void onSuccess(int messageType, String rawData);
    }

    /**
     * Posts the id to friend_req with type 4113; an id of 0 sends nothing.
     */
    public void searchFriend(int friendId) {
        JSONObject jsonObject = new JSONObject();
        if (friendId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", friendId);
            Log.d("leaderboard1", "search id: " + jsonObject);
            ServerRequestUtil.postJsonAsync("friend_req", jsonObject.toString(), handler, 4113);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-zero session uid, target id and sensitiveId. The early returns inside the try
     * leave the partly built body unsent. Sends today's date as yyyyMMdd, with type 4099.
     */
    public void followUser(int userId, int sensitiveId) {
        Session session = HitFitApplication.getInstance().getSession();
        int tempId = session.getUid();
        String date = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        JSONObject jsonObject = new JSONObject();
        if (tempId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", tempId);
            if (userId == 0) {
                return;
            }
            jsonObject.put("TargetID", userId);
            if (sensitiveId == 0) {
                return;
            }
            jsonObject.put("Type", sensitiveId);
            jsonObject.put("Date", date);
            Log.d("leaderboard1", "followUser: " + jsonObject);
            ServerRequestUtil.postJsonAsync("like", jsonObject.toString(), handler, 4099);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped only when all three values are 0. UserID is left out when uid is 0 and Steps when
     * steps is 0, while Distance and Calorie are always sent. For example, steps 0, cal 10 and dis
     * 5 give Date, Distance 5 and Calorie 10, with no Steps.
     */
    public void uploadStepData(int steps, int cal, int dis) {
        Session session = HitFitApplication.getInstance().getSession();
        int uid = session.getUid();
        String date = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        JSONObject jsonObject = new JSONObject();
        if ((steps == 0) && (cal == 0) && (dis == 0)) {
            return;
        }
        try {
            if (uid != 0) {
                jsonObject.put("UserID", uid);
            }
            jsonObject.put("Date", date);
            if (steps != 0) {
                jsonObject.put("Steps", steps);
            }
            jsonObject.put("Distance", dis);
            jsonObject.put("Calorie", cal);
            Log.d("leaderboard1", "dataUpdate: " + jsonObject);
            ServerRequestUtil.postJsonAsync("data_update", jsonObject.toString(), handler, 4104);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onSuccess on each listener in the order it was added, holding the lock. A callback
     * must not add or remove listeners, or the for-each loop throws
     * ConcurrentModificationException.
     */
    public void notifyResult(int msgType, String result) {
        // A string literal is interned, so every synchronized ("lock") block in this class uses
        // the same monitor, and the four listener methods exclude one another.
        synchronized ("lock") {
            if (listeners == null) {
                listeners = new ArrayList<LeaderboardListener>();
            }
            for (LeaderboardListener listener : listeners) {
                listener.onSuccess(msgType, result);
            }
        }
    }

    /**
     * Duplicates are allowed: a listener added twice gets two callbacks for each reply and needs
     * two removeListener calls.
     */
    public void addListener(LeaderboardListener listener) {
        synchronized ("lock") {
            if (listeners == null) {
                listeners = new ArrayList<LeaderboardListener>();
            }
            listeners.add(listener);
        }
    }

    /**
     * Needs a non-empty nickname and a non-zero session uid; posts to register_rank with type
     * 4097.
     */
    public void registerUser(String nickName) {
        int tempId = HitFitApplication.getInstance().getSession().getUid();
        JSONObject registerObject = new JSONObject();
        try {
            if (!FormatUtils.isEmpty(nickName)) {
                registerObject.put("Rank_name", nickName);
            } else {
                return;
            }
            if (tempId != 0) {
                registerObject.put("UserID", tempId);
            } else {
                return;
            }
            Log.d("leaderboard1", "registerUser: " + registerObject);
            ServerRequestUtil.postJsonAsync("register_rank", registerObject.toString(), handler, 4097);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The city is added only when the session has one, and the uid is required; type 4098.
     */
    public void requestRandomFriend() {
        Session session = HitFitApplication.getInstance().getSession();
        int tempId = session.getUid();
        String city = session.getCityId();
        JSONObject registerObject = new JSONObject();
        if (tempId == 0) {
            return;
        }
        try {
            registerObject.put("UserID", tempId);
            if (!FormatUtils.isEmpty(city)) {
                registerObject.put("city", city);
            }
            Log.d("leaderboard1", "randFriend: " + registerObject);
            ServerRequestUtil.postJsonAsync("rand_friend", registerObject.toString(), handler, 4098);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to friend_step with type 4120, the type ShowDataAct waits for.
     */
    public void requestFriendSteps(int userId) {
        JSONObject jsonObject = new JSONObject();
        if (userId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", userId);
            ServerRequestUtil.postJsonAsync("friend_step", jsonObject.toString(), handler, 4120);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint as searchFriend, but the caller picks the type, so separate callers can tell
     * their replies apart.
     */
    public void requestFriend(int userId, int msgType) {
        JSONObject jsonObject = new JSONObject();
        if (userId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", userId);
            Log.d("leaderboard1", "search by id: " + jsonObject);

            ServerRequestUtil.postJsonAsync("friend_req", jsonObject.toString(), handler, msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ArrayList.remove takes out only the first match, and a listener never added is ignored.
     */
    public void removeListener(LeaderboardListener listener) {
        synchronized ("lock") {
            if (listeners != null) {
                if (listener != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * friendList must be JSON array text. Empty text sends nothing, and malformed text makes the
     * JSONArray constructor throw JSONException, which is printed and nothing is sent. Type 4100.
     */
    public void requestRankData(String friendList) {
        int tempId = HitFitApplication.getInstance().getSession().getUid();
        String date = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        JSONObject jsonObject = new JSONObject();

        if (tempId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", tempId);
            if (!FormatUtils.isEmpty(friendList)) {
                JSONArray listArray = new JSONArray(friendList);
                jsonObject.put("List", listArray);
            } else {
                return;
            }
            jsonObject.put("Date", date);
            Log.d("leaderboard1", "getDataByFollowing: " + jsonObject.toString());
            ServerRequestUtil.postJsonAsync("rank_data", jsonObject.toString(), handler, 4100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the session uid to message with type 4101.
     */
    public void requestMessages() {
        int tempId = HitFitApplication.getInstance().getSession().getUid();
        JSONObject jsonObject = new JSONObject();
        if (tempId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", tempId);
            Log.d("leaderboard1", "getMessage: " + jsonObject);
            ServerRequestUtil.postJsonAsync("message", jsonObject.toString(), handler, 4101);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onError on each listener under the same lock and rules as notifyResult.
     */
    public void notifyFailure(int failureType) {
        synchronized ("lock") {
            if (listeners == null) {
                listeners = new ArrayList<LeaderboardListener>();
            }
            for (LeaderboardListener listener : listeners) {
                listener.onError(failureType);
            }
        }
    }

    /**
     * Sends nothing without a non-empty device id. Every step sits inside a catch of Exception, so
     * a non-numeric age, height or weight, or a null session field, stops the upload with only a
     * printed stack trace. Type 4105.
     */
    public void uploadUserInfo(String HeadIcon) {
        try {
            Session session = HitFitApplication.getInstance().getSession();

            TelephonyManager tm = (TelephonyManager) HitFitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            String osVersion = "Android " + Build.VERSION.RELEASE;
            String city = session.getCityId();
            String nickName = session.getNick_name();
            // Session sex "1" is sent as 2; any other value is sent as 1.
            int sex = session.getSex().equals("1") ? 2 : 1;
            String age = session.getAge();
            String height = session.getHeight();
            String weight = session.getWeight();

            JSONObject jsonObject = new JSONObject();

            if (!FormatUtils.isEmpty(deviceId)) {
                jsonObject.put("Device", deviceId);
            } else {
                return;
            }
            if (!FormatUtils.isEmpty(nickName)) {
                jsonObject.put("Nick_name", nickName);
            }
            if (!FormatUtils.isEmpty(city)) {
                jsonObject.put("City", city);
            }
            jsonObject.put("Sex", sex);
            if (!FormatUtils.isEmpty(age)) {
                // Birth year is the current year minus the age, so age "30" gives
                // DateUtils.CURRENT_YEAR minus 30.
                int birthYear = DateUtils.CURRENT_YEAR - Integer.parseInt(age);
                jsonObject.put("Birth", birthYear);
            }

            // An empty height or weight is sent as 165 or 65.
            if (FormatUtils.isEmpty(height)) {
                height = "165";
            }
            if (FormatUtils.isEmpty(weight)) {
                weight = "65";
            }

            jsonObject.put("Height", Integer.parseInt(height));
            jsonObject.put("Weight", Integer.parseInt(weight));
            jsonObject.put("OS", osVersion);

            if (!FormatUtils.isEmpty(HeadIcon)) {
                jsonObject.put("Head_url", HeadIcon);
            }
            Log.d("leaderboard1", "userUpdate: " + jsonObject);

            ServerRequestUtil.postJsonAsync("user_info", jsonObject.toString(), handler, 4105);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks rank_name_req for the name tied to this device id, with type 4102; sends nothing
     * without a device id.
     */
    public void requestUserName() {
        try {
            TelephonyManager tm = (TelephonyManager) HitFitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            JSONObject jsonObject = new JSONObject();
            if (!FormatUtils.isEmpty(deviceId)) {
                jsonObject.put("Device", deviceId);
            } else {
                return;
            }
            Log.d("leaderboard1", "userNameRequest: " + jsonObject);
            ServerRequestUtil.postJsonAsync("rank_name_req", jsonObject.toString(), handler, 4102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks a user up on friend_req by rank name rather than id, with type 4114.
     */
    public void requestAddFriendByName(String baseName) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (FormatUtils.isEmpty(baseName)) {
                return;
            }
            jsonObject.put("Rank_name", baseName);
            ServerRequestUtil.postJsonAsync("friend_req", jsonObject.toString(), handler, 4114);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the uid to data_restore with type 4112.
     */
    public void requestLikeList() {
        int tempId = HitFitApplication.getInstance().getSession().getUid();
        JSONObject jsonObject = new JSONObject();
        if (tempId == 0) {
            return;
        }
        try {
            jsonObject.put("UserID", tempId);
            Log.d("leaderboard1", "likeList: " + jsonObject);
            ServerRequestUtil.postJsonAsync("data_restore", jsonObject.toString(), handler, 4112);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
