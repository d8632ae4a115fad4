/*
 * Keeps leaderboard and social data in preferences through PrefsUtils: a rank list of at most 30
 * users under "RANK_MAP", the "MAP_FOLLOWS" and "MAP_FOLLOWINGS" maps, and records of like and
 * follow messages. Server JSON comes in through the parse methods. They either fill these stores
 * or ask LeaderboardApi for a user's data with a request code, and those codes match the ones
 * updateFollowState acts on. Each method reads its store from preferences, changes it and writes
 * it back, so no copy is kept in fields between calls.
 */
package com.dorlebex.fitness.dao;

import com.dorlebex.fitness.activity.leaderboard.FollowerManager;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;
import com.dorlebex.hitcommon.entity.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowRankManager {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    static FollowRankManager instance;

    public static FollowRankManager getInstance() {
        if (null == instance) {
            instance = new FollowRankManager();
        }
        return instance;
    }

    /**
     * Scans the values of "MAP_FOLLOWINGS" for an entry with the same user id. A missing or empty
     * map gives false. parseRankList uses this to keep followed users out of the rank list.
     */
    private boolean isFollowing(FollowerEntity follower) {
     	Map<String, FollowerEntity> followings = (Map<String, FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
     	if (null != followings && followings.size() > 0) {
         	for (FollowerEntity fe : followings.values()) {
         		if (follower.getUserId() == fe.getUserId()) {
         			return true;
         		}
         	}
         }
     	return false;
    }

    /**
     * Requests the like list only while FIRST_UPDATE_KEY is false. parseFollowData sets that key
     * to true after it handles a follow response.
     */
    private void showFirstRankTip() {
        if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.FIRST_UPDATE_KEY, false)) {
            return;
        }
         LeaderboardApi.getInstance().requestLikeList();
    }



    /**
     * Keys in "MAP_FOLLOWS" are the string form of the user id. If the map was never stored,
     * nothing is written.
     */
    private void removeFollow(String userId) {
    	Map<String, FollowerEntity> followMap = (Map<String, FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWS");
    	if (null != followMap) {
    		followMap.remove(userId);
    		PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_FOLLOWS", followMap);
    	}
	}
    
    /**
     * The scan keeps the last matching index, and only that one entry is removed. The list is
     * written back even when nothing matched.
     */
    public void removeFromRank(FollowerEntity follower) {
    	List<FollowerEntity> rankMap = (List<FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "RANK_MAP");
    	if (null != rankMap && rankMap.size() > 0) {
    		int exist = -1;
    		for (int i=0; i<rankMap.size(); i++) {
    			FollowerEntity fe = rankMap.get(i);
    			if (fe.getUserId() == follower.getUserId()) {
    				exist = i;
    			}
    		}
    		if (-1 != exist) {
    			rankMap.remove(exist);
    		}
    		PrefsUtils.putObject(HitFitApplication.getInstance(), "RANK_MAP", rankMap);
    	}
    }

    /**
     * Likes (types "2" and "3") go into the like map under the key "userId-type". For example,
     * user 42 with type "3" is stored under "42-3", so a repeat from the same user and type
     * overwrites the time in place rather than adding an entry. Every other type goes to
     * recordFollowMessage.
     */
    public void recordMessage(MessageEntity entity) {
        if (entity.getType().equals("2") || entity.getType().equals("3")) {
            Map<String,Map<String,Object>> likes = FollowerManager.getInstance().getTodayLikes();
            Map<String,Object> like = likes.get(entity.getUserId() + "-" + entity.getType());
            if (null == like) {
                like = new HashMap<String, Object>();
            }
            like.put("userId", entity.getUserId() + "");
            like.put("type", entity.getType());
            like.put("time", entity.getTime());
            likes.put(entity.getUserId() + "-" + entity.getType(), like);
            PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_MESSAGE_LIKE", likes);
        } else {
            recordFollowMessage(entity);
        }
    }

    /**
     * The uid arrives as a string in "data" and is parsed into the session. Malformed JSON is only
     * logged, but a non-numeric uid throws NumberFormatException out of this method.
     */
    public void saveUidFromResponse(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            String uid = jo.getString("data");
            if (!FormatUtils.isEmpty(uid)) {
                Session session = HitFitApplication.getInstance().getSession();
                session.setUid(Integer.parseInt(uid));
                HitFitApplication.getInstance().setSession(session);
                showFirstRankTip();                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same "userId-type" key as recordMessage, so a message and the later user lookup
     * fill one entry: the message adds the time, and this method adds the name and sex. A user
     * that cannot be parsed leaves the map unchanged.
     */
    public void markLike(String userId, int type) {
        Map<String,Map<String,Object>> likes = FollowerManager.getInstance().getTodayLikes();
        FollowerEntity follower = FollowerManager.getInstance().parseFollower(userId);
        if (null == follower) {
            return;
        }
        // 0x1015 is stored as like type "2" and any other code as "3", matching the codes
        // parseMessages requests for those types.
        String likeType = type == 0x1015 ? "2":"3";
        Map<String,Object> like = likes.get(follower.getUserId() + "-" + likeType);
        if (null == like) {
            like = new HashMap<String, Object>();
        }
        like.put("name", follower.getName());
        like.put("userId", follower.getUserId() + "");
        like.put("type", likeType);
        like.put("sex", follower.getSex());
        likes.put(follower.getUserId() + "-" + likeType, like);
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MAP_MESSAGE_LIKE", likes);
    }

    /**
     * Draws random values and retries on duplicates until count distinct ints in [from, to] are
     * found. Returns null when the range holds fewer than count values. Slots start at -1 as empty
     * markers, and each draw is compared with all slots. For example, from 0, to 9, count 6 needs
     * 10 >= 6 and fills six slots.
     */
    public int[] randomDistinct(int from, int to, int count) {
        if((to - from + 1)<count || to<from) return null;

        int store[] = new int[count];
        for(int i = 0; i<store.length; i++) store[i] = -1;

        for(int i=0; i<count;) {
            // 取值范围包含 to
            int num = (int)(Math.random()*(to-from+1))+(from);
            boolean flag = true;
            for(int j=0;j<count;j++) {
                if(num == store[j]) {
                    flag = false;
                    break;
                }
            }
            if(flag) store[i++] = num;
        }
        return store;
    }

    /**
     * Gives 0 when no rank list was ever saved.
     */
    public int getRankCount() {
        List<FollowerEntity> followerMap = (List<FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "RANK_MAP");
        if (null != followerMap) {
            return followerMap.size();
        }
        return 0;
    }

    public void onMessage(MessageEntity entity) {
        recordMessage(entity);
    }

    /**
     * Walks "data" from last to first, records each message, then requests the sender's data. A
     * non-zero code skips everything. A JSON error stops at that element, and the elements before
     * it stay recorded.
     */
    public void parseMessages(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            int code = jo.getInt("code");
            if (0 == code) {
                JSONArray jArray = jo.getJSONArray("data");
                for (int i=jArray.length()-1;i>=0;i--){
                    JSONObject json_data = jArray.getJSONObject(i);
                    MessageEntity msg = new MessageEntity();
                    msg.setUserId(json_data.getString("SrcID"));
                    msg.setType(json_data.getString("Type"));
                    msg.setTime(json_data.getLong("Time"));
                    onMessage(msg);
                    // Message types map to request codes: "2" to 0x1015, "3" to 0x1016, "1" to
                    // 0x1013, "4" to 0x1014. Other types are recorded only.
                    if (json_data.getString("Type").equals("2")) {
                        LeaderboardApi.getInstance().requestFriend(Integer.parseInt(json_data.getString("SrcID")), 0x1015);
                    } else if (json_data.get("Type").equals("3")) {
                        LeaderboardApi.getInstance().requestFriend(Integer.parseInt(json_data.getString("SrcID")), 0x1016);
                    } else if (json_data.get("Type").equals("1")) {
                        LeaderboardApi.getInstance().requestFriend(Integer.parseInt(json_data.getString("SrcID")), 0x1013);
                    } else if (json_data.get("Type").equals("4")) {
                        LeaderboardApi.getInstance().requestFriend(Integer.parseInt(json_data.getString("SrcID")), 0x1014);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null parse result leaves every map untouched.
     */
    public void updateFollowState(String data, int type) {
        FollowerEntity follower = FollowerManager.getInstance().parseFollower(data);
        if (null == follower) {
            return;
        }
        
        // 0x1011 stores the user as a following and 0x1017 as a follow. 0x1013 stores a follow and
        // records message type 1. Every other code removes the follow and records message type 4.
        if (type == 0x1011) {
			FollowerManager.getInstance().saveToMap("MAP_FOLLOWINGS", follower);
		} else if (type == 0x1017) {
            FollowerManager.getInstance().saveToMap("MAP_FOLLOWS", follower);
        } else if (type == 0x1013) {
            FollowerManager.getInstance().saveToMap("MAP_FOLLOWS", follower);
            follower.setType(1);
            FollowerManager.getInstance().updateFollowMessage(follower);
        } else {
            removeFollow(follower.getUserId() + "");
            follower.setType(4);
            FollowerManager.getInstance().updateFollowMessage(follower);
        }
    }

    /**
     * Returns up to six rank entries. With more than six stored, six distinct random indices pick
     * them; for 10 entries, randomDistinct(0, 9, 6) gives six indices in 0..9. Otherwise the
     * stored list itself is returned, or an empty list when none is stored.
     */
    public List<FollowerEntity> getRandomRankSample() {
        List<FollowerEntity> ret = new ArrayList<FollowerEntity>();
        List<FollowerEntity> rankMap = (List<FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "RANK_MAP");
        if (null != rankMap) {
            if (rankMap.size() > 6) {
                int[] pickedIdx = randomDistinct(0, rankMap.size() -1 , 6);
                for (int i=0; i<pickedIdx.length; i++) {
                    ret.add(rankMap.get(pickedIdx[i]));
                }
                return ret;
            }
            return rankMap;
        }
        return ret;
    }

    /**
     * Type "1" becomes follower type 1 and any other type becomes 4, the same split
     * updateFollowState uses. A non-numeric user id is caught before anything is added, so nothing
     * is stored.
     */
    public void recordFollowMessage(MessageEntity entity) {
        FollowerEntity follower = new FollowerEntity();
        try {
            if (entity.getType().equals("1")) {
                follower.setUserId(Integer.parseInt(entity.getUserId()));
                follower.setType(1);
                follower.setTime(entity.getTime());
                FollowerManager.getInstance().addEntityWithTime("MAP_MESSAGE_FOLLOW", follower);
            } else {
                follower.setUserId(Integer.parseInt(entity.getUserId()));
                follower.setType(4);
                follower.setTime(entity.getTime());
                FollowerManager.getInstance().addEntityWithTime("MAP_MESSAGE_FOLLOW", follower);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the server rank list into the stored one and skips users already in "MAP_FOLLOWINGS".
     * A re-sent user is moved to the end. When the list holds 30, index 0 is dropped before each
     * add. So 30 entries plus a user already present go to 29 after drop, 28 after removing the
     * old entry, then 29. A JSON error skips the single write at the end.
     */
    public void parseRankList(String result) {
    	List<FollowerEntity> rankMap = (List<FollowerEntity>)PrefsUtils.getObject(HitFitApplication.getInstance(), "RANK_MAP");
    	if (null == rankMap) {
    		rankMap = new ArrayList<FollowerEntity>();
    	}
    	JSONArray jArray;
    	try {
    		 JSONObject json = new JSONObject(result);
    		 jArray = json.getJSONArray("data");
             for(int i=0;i<jArray.length();i++){
                 JSONObject json_data = jArray.getJSONObject(i);
                 FollowerEntity follower = new FollowerEntity();
                 follower.setName(json_data.getString("Rank_name"));
                 follower.setUserId(Integer.parseInt(json_data.getString("UserID")));
                 follower.setSex(json_data.getString("Sex"));
                 follower.setIcon(json_data.getString("Head_url"));
                 follower.setState(false);
                 // refreshState's result replaces follower, so whatever object it returns is the
                 // one stored.
                 follower = FollowerManager.getInstance().refreshState(follower);
                 if (!isFollowing(follower)) {
                     if (rankMap.size() == 30) {
                         rankMap.remove(0);
                     }
                     int exist = -1;
                     for (int k=0; k<rankMap.size(); k++) {
                         FollowerEntity recently = rankMap.get(k);
                         if (recently.getUserId() == follower.getUserId()) {
                             exist = k;
                         }
                     }
                     if (exist != -1) {
                         rankMap.remove(exist);
                     }
                     rankMap.add(follower);
                 }
             }
             PrefsUtils.putObject(HitFitApplication.getInstance(), "RANK_MAP", rankMap);
         } catch (JSONException e) {
             e.printStackTrace();
         }
	}

    /**
     * Calls requestRandomFriend at most once per 86,400,000 ms (24 hours), storing the request
     * time under "RANK_REFALSH_DAY". The first call always requests. Because of Math.abs, a stored
     * time more than a day in the future also triggers a request.
     */
    public void refreshRankDaily() {
        Map<String,Object> data = (Map<String,Object>)PrefsUtils.getObject(HitFitApplication.getInstance(), "RANK_REFALSH_DAY");
        if (null == data) {
            data = new HashMap<String,Object>();
            data.put("time", System.currentTimeMillis());
            LeaderboardApi.getInstance().requestRandomFriend();
        } else if (Math.abs((Long)(data.get("time")) - System.currentTimeMillis()) > 24 * 60 * 60 * 1000) {
            LeaderboardApi.getInstance().requestRandomFriend();
            data.put("time", System.currentTimeMillis());
        } else {
            return;
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), "RANK_REFALSH_DAY", data);
    }

    /**
     * Looks up each "follow" id with searchFriend and requests each "fans" id with 0x1017. Then it
     * stores the user's name and avatar and sets FIRST_UPDATE_KEY, which stops showFirstRankTip
     * from requesting again. org.json throws JSONException on a missing key, so a missing
     * "follow", "fans" or "user" ends processing with the flag unset.
     */
    public void parseFollowData(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            if ("0".equals(code)) {
                JSONObject dataObj = jo.getJSONObject("data");
                if (dataObj == null) {
                    return;
                }
                JSONArray arr = dataObj.getJSONArray("follow");
                if(arr == null) {
                	return;
                }
                if (arr.length() > 0) {
                    for (int i=0; i< arr.length(); i++) {
                        // String.valueOf followed by parseInt accepts ids sent either as JSON
                        // numbers or as strings.
                        LeaderboardApi.getInstance().searchFriend(Integer.parseInt(String.valueOf(arr.get(i))));
                    }
                }
                arr = dataObj.getJSONArray("fans");
                if(arr == null) {
                	return;
                }
                if (arr.length() > 0) {
                    for (int i=0; i< arr.length(); i++) {
                    	// Fans are requested with 0x1017, which updateFollowState stores under
                    	// "MAP_FOLLOWS".
                    	LeaderboardApi.getInstance().requestFriend(Integer.parseInt(String.valueOf(arr.get(i))), 0x1017);
                    }
                }

                JSONObject user = dataObj.getJSONObject("user");
                if (user==null)
                	return;
                String name = user.getString("Rank_name");
                if (!FormatUtils.isEmpty(name)) {
                    PrefsUtils.putString2(HitFitApplication.getInstance(), "REGISTER_NAME", name);
                }
                String userId = user.getString("UserID");
                String icon = user.getString("Head_url");
                if (!FormatUtils.isEmpty(userId) && !FormatUtils.isEmpty(icon)) {
                    ImageCacheManager.getInstance().refreshImage(Integer.parseInt(userId), icon);
                }
                PrefsUtils.putBoolean2(HitFitApplication.getInstance(), PrefKeys.FIRST_UPDATE_KEY, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
