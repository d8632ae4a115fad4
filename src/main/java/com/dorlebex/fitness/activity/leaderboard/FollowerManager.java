/*
 * Keeps the user's followed people and related message records in local preference storage. Each
 * record set is a Map read with PrefsUtils.getObject under a string key such as "MAP_FOLLOWINGS",
 * "MAP_MESSAGE_LIKE" or "MAP_MESSAGE_FOLLOW". The mutators load the map, start an empty HashMap if
 * none is stored, change it and store it again; getTodayLikes returns its map without storing it.
 * Followings are keyed by the user id turned into a string, so refreshState, addFollowing and
 * removeFollowing agree on lookup. parseFollower turns a server reply into a FollowerEntity and
 * marks it followed or not through refreshState.
 */
package com.dorlebex.fitness.activity.leaderboard;

import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowerManager {

    private static FollowerManager instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static FollowerManager getInstance() {
        if (instance == null) {
            instance = new FollowerManager();
        }
        return instance;
    }

    /**
     * Sets state true when the stored followings map has an entry for this user id and false when
     * it has none. If no map is stored at all, the entity's state is left as it was. Returns the
     * same object, or null for null input.
     */
    public FollowerEntity refreshState(FollowerEntity followerEntity) {
        if (followerEntity == null) {
            return null;
        }
        boolean state = false;
        Map map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
        if (map != null) {
            // The id is turned into a string to match the keys written by addFollowing and
            // saveToMap, so user 42 is looked up as "42".
            if (map.get(followerEntity.getUserId() + "") != null) {
                state = true;
            } else {
                state = false;
            }
            followerEntity.setState(state);
        }
        return followerEntity;
    }

    /**
     * Expects an object holding a "data" object with Rank_name, UserID (numeric text), Sex and
     * Head_url. A missing key makes getString throw JSONException, which is printed, and the
     * method returns null.
     */
    public FollowerEntity parseFollower(String jsonString) {
        try {
            FollowerEntity followerEntity = new FollowerEntity();

            JSONObject sourceObject = new JSONObject(jsonString);
            JSONObject dataObject = sourceObject.getJSONObject("data");

            followerEntity.setName(dataObject.getString("Rank_name"));
            followerEntity.setUserId(Integer.parseInt(dataObject.getString("UserID")));
            followerEntity.setSex(dataObject.getString("Sex"));
            followerEntity.setIcon(dataObject.getString("Head_url"));
            // Reset to false first, so an entity stays unfollowed when refreshState finds no
            // stored followings map.
            followerEntity.setState(false);
            FollowerManager.getInstance().refreshState(followerEntity);
            return followerEntity;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * LeaderboardApi.followUser sends nothing when either id is 0 or the session has no uid.
     */
    public void followUser(int userId, int sensitiveId) {
        LeaderboardApi.getInstance().followUser(userId, sensitiveId);
    }

    /**
     * 添加到本地
     */
    public void saveToMap(String key, FollowerEntity followerEntity) {
        Map followMap = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), key);
        if (followMap == null) {
            followMap = new HashMap();
        }
        // addTime is the entry count before insertion plus one: an empty map gives 1, a map of
        // three gives 4. Re-adding an id already present replaces that entry, and the count still
        // moves past the stored total.
        followerEntity.setAddTime(followMap.size() + 1);
        followMap.put("" + followerEntity.getUserId(), followerEntity);
        PrefsUtils.putObject(HitFitApplication.getInstance(), key, followMap);
    }

    /**
     * Returns the stored like map, which always holds a "date" entry in yyyyMMdd form. When that
     * date is not today, the map is cleared down to today's date alone. This method does not write
     * the result back to storage.
     */
    public Map getTodayLikes() {
        Map sensitiveMap = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_MESSAGE_LIKE");
        if (sensitiveMap == null || sensitiveMap.size() == 0) {
            sensitiveMap = new HashMap();
            sensitiveMap.put("date", DateUtils.format(System.currentTimeMillis(), "yyyyMMdd"));
        }
        String sensitiveDateStr = (String) sensitiveMap.get("date");
        String todayStr = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
        if (!sensitiveDateStr.equals(todayStr)) {
            sensitiveMap.clear();
            sensitiveMap.put("date", DateUtils.format(System.currentTimeMillis(), "yyyyMMdd"));
        }
        return sensitiveMap;
    }

    /**
     * Deletes the entry keyed by the user id string and stores the map again; an id not present
     * leaves the map unchanged.
     */
    public void removeFollowing(FollowerEntity follower) {
        Map map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
        if (map != null) {
            if (map.get(String.valueOf(follower.getUserId())) != null) {
                map.remove(String.valueOf(follower.getUserId()));
            }
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS", map);
    }

    /**
     * Keys the entry by the current time in milliseconds, so adding the same entity twice gives
     * two entries. Two adds within one millisecond share a key, and the second replaces the first.
     */
    public void addEntityWithTime(String key, FollowerEntity entity) {
        Map map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), key);
        if (map == null) {
            map = new HashMap();
        }
        map.put(System.currentTimeMillis() + "", entity);
        PrefsUtils.putObject(HitFitApplication.getInstance(), key, map);
    }

    /**
     * Same numbering and keying as saveToMap, fixed to the followings map; callers check
     * canFollowMore first, since no limit is applied here.
     */
    public void addFollowing(FollowerEntity follower) {
        Map map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
        if (map == null) {
            map = new HashMap();
        }
        follower.setAddTime(map.size() + 1);
        map.put(follower.getUserId() + "", follower);
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS", map);
    }

    /**
     * True while fewer than 50 followings are stored or none are: 49 stored gives true, 50 gives
     * false.
     */
    public boolean canFollowMore() {
        Map map = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
        return (map == null || map.size() < 50);
    }

    /**
     * Copies state, name, icon, sex and steps from the given entity into every stored follow
     * message with the same user id, then stores the map. Every value in that map must be a
     * FollowerEntity, or the cast throws ClassCastException.
     */
    public void updateFollowMessage(FollowerEntity followerEntity) {
        Map followMap = (Map) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_MESSAGE_FOLLOW");
        if (followMap == null) {
            followMap = new HashMap();
        }
        if (followMap.size() > 0) {
            Iterator iter = followMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                FollowerEntity followerEntity1 = (FollowerEntity) val;
                if (followerEntity1.getUserId() == followerEntity.getUserId()) {
                    followerEntity1.setState(followerEntity.getState());
                    followerEntity1.setName(followerEntity.getName());
                    followerEntity1.setIcon(followerEntity.getIcon());
                    followerEntity1.setSex(followerEntity.getSex());
                    followerEntity1.setSteps(followerEntity.getSteps());
                    // Putting under a key that already exists only replaces the value and does not
                    // change the map's structure, so the running iterator stays valid.
                    followMap.put(key, followerEntity1);
                }
            }
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_MESSAGE_FOLLOW", followMap);
    }
}
