/*
 * Runs the leaderboard client calls against a BackendServer on a free local port and checks the
 * JSON each reply carries. setUp points the app at that server through the hitfit.server.url
 * system property and attaches one listener to the shared LeaderboardApi. The listener files each
 * reply under its numeric type in replies. await and waitFor then pump the main looper until the
 * expected reply or state appears. Each test first creates users with join and switches the acting
 * user with actAs. It then checks rankings, follows, messages, or the screen and service that
 * consume these replies.
 */
package com.dorlebex.fitness.activity.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorlebex.fitness.AppStart;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.ranklist.RankActivity;
import com.dorlebex.fitness.dao.FollowRankManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.service.MainService;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.server.BackendServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The leaderboard calls as the app sends them, answered by the backend stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardServerTest {
    /**
     * Started afresh in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private BackendServer server;
    /**
     * Holds the latest reply body per reply type. An error is stored as the bare word error, which
     * await cannot parse as JSON, so the test stops at that point.
     */
    private final Map<Integer, String> replies = new HashMap<>();
    /**
     * A process-wide singleton, which is why tearDown removes the listener; otherwise a later
     * test's calls would still be recorded into this instance's map.
     */
    private final LeaderboardApi api = LeaderboardApi.getInstance();
    /**
     * Both callbacks only record; all assertions run on the test thread once await picks the entry
     * up.
     */
    private final LeaderboardApi.LeaderboardListener listener = new LeaderboardApi.LeaderboardListener() {
        public void onError(int type) {
            replies.put(type, "error");
        }

        public void onSuccess(int type, String raw) {
            replies.put(type, raw);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // start(0) lets the server pick a free port and returns it; the app builds its request URL
        // from this property.
        System.setProperty("hitfit.server.url", "http://127.0.0.1:" + server.start(0) + "/hitfit_v2/index.php/Api/api");
        api.addListener(listener);
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse order: stop listening, drop the URL so no later test reaches a
        // stopped server, then stop the server.
        api.removeListener(listener);
        System.clearProperty("hitfit.server.url");
        server.stop();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about 5 s in all, idling the main looper each
     * turn so callbacks posted there can run. The reply is removed rather than read, so a later
     * call with the same type waits for its own reply instead of returning this one.
     */
    private JSONObject await(int type) throws Exception {
        for (int i = 0; i < 500 && !replies.containsKey(type); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new JSONObject(replies.remove(type));
    }

    /**
     * Uses the same polling as await but for any condition. It returns quietly after about 5 s,
     * leaving the assertions that follow to report the timeout.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Reads, changes and writes back the session, so every following api call is made as this uid.
     */
    private void actAs(int uid) {
        Session session = HitFitApplication.getInstance().getSession();
        session.setUid(uid);
        HitFitApplication.getInstance().setSession(session);
    }

    /** A phone obtains its uid from user_info (as MainService does) and registers a rank name. */
    private int join(String device, String name) throws Exception {
        TelephonyManager tm = (TelephonyManager) HitFitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The server tells phones apart by device id: the same id later gets the same uid back,
        // which the service test relies on.
        shadowOf(tm).setDeviceId(device);
        // Clears the uid so user_info is sent as from a phone with no user yet.
        actAs(0);
        api.uploadUserInfo("");
        // Stores the uid from the user_info reply into the session, where it is read back below.
        FollowRankManager.getInstance().saveUidFromResponse(await(4105).toString());
        await(4112); // the first restore that a new uid asks for
        int uid = HitFitApplication.getInstance().getSession().getUid();
        api.registerUser(name);
        // Code 0 means no one else holds the name; a clash answers 1, as the duplicate-name test
        // shows.
        assertEquals(0, await(4097).getInt("code"));
        return uid;
    }

    /** Alice, Bob and Carol join and upload 4000, 9000 and 6500 steps today. */
    private int[] joinWithStepsToday() throws Exception {
        // Each join leaves the session on the user it just created, so the loop sets the acting
        // user explicitly before every upload.
        int[] users = {join("dev-a", "Alice"), join("dev-b", "Bob"), join("dev-c", "Carol")};
        int[] steps = {4000, 9000, 6500};
        for (int i = 0; i < users.length; i++) {
            actAs(users[i]);
            // Only the step count differs between the three uploads; the other two arguments are
            // the same for all.
            api.uploadStepData(steps[i], 120, 300);
            await(4104);
        }
        return users;
    }

    @Test
    public void ranksTheListedUsersByTheirStepsTodayWithLikesAndTaunts() throws Exception {
        int[] users = joinWithStepsToday();
        int alice = users[0], bob = users[1], carol = users[2];
        actAs(alice);
        // Two type-2 calls from the same user to the same target are still expected to show as one
        // up, and the single type-3 call to the third user as one down.
        api.followUser(bob, 2);
        await(4099);
        api.followUser(bob, 2);
        await(4099);
        api.followUser(carol, 3);
        await(4099);

        // The uids go in as a JSON array of strings in the reverse of the expected order, so the
        // result's order can only come from the steps: 9000, 6500, 4000.
        api.requestRankData("[\"" + carol + "\",\"" + bob + "\",\"" + alice + "\"]");
        JSONArray rank = await(4100).getJSONArray("data");
        assertEquals(3, rank.length());
        assertEquals("Bob", rank.getJSONObject(0).getString("Rank_name"));
        assertEquals(9000, rank.getJSONObject(0).getInt("Steps"));
        assertEquals(1, rank.getJSONObject(0).getInt("up"));
        assertEquals("Carol", rank.getJSONObject(1).getString("Rank_name"));
        assertEquals(1, rank.getJSONObject(1).getInt("down"));
        assertEquals("Alice", rank.getJSONObject(2).getString("Rank_name"));

        // Expects seven daily entries with today first: today's 9000 steps lead, and the last day
        // holds 0 because nothing was uploaded then.
        api.requestFriendSteps(bob);
        JSONArray week = await(4120).getJSONArray("data");
        assertEquals(7, week.length());
        assertEquals(9000, week.getJSONObject(0).getInt("Steps"));
        assertEquals(0, week.getJSONObject(6).getInt("Steps"));
    }

    /** The rank screen lists the user and the followed users by their steps today, highest first. */
    @Test
    @Config(qualifiers = "h800dp") // tall enough for the header and all three rows
    public void theRankScreenShowsTheFollowedUsersInStepOrder() throws Exception {
        // Tables are created first because the follow replies below are stored locally.
        AppStart.createTables();
        int[] users = joinWithStepsToday();
        int alice = users[0], bob = users[1], carol = users[2];
        actAs(alice);
        for (int friend : new int[]{bob, carol}) {
            // Both other users are followed with type 1, and each one's search reply is stored the
            // way the service would store it, so the rank screen has them.
            api.followUser(friend, 1);
            await(4099);
            api.searchFriend(friend); // as MainService stores a followed user's reply
            FollowRankManager.getInstance().updateFollowState(await(4113).toString(), 4113);
        }

        ActivityController<RankActivity> screen = Robolectric.buildActivity(RankActivity.class).setup();
        final TextView tip = (TextView) screen.get().findViewById(R.id.tip_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first load waits 1 s
        waitFor(() -> tip.getText().length() > 0); // set once the server's ranking arrives
        assertEquals("Bob took the top spot", tip.getText().toString());
        // The acting user has the fewest steps, 4000 against 9000 and 6500, hence place 3.
        assertEquals("Your rank: No. 3", ((TextView) screen.get().findViewById(R.id.rank_count)).getText().toString());
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rank_recycler);
        String[] expected = {"Bob", "Carol", "Alice"};
        for (int i = 0; i < expected.length; i++) {
            // Only rows that are laid out have a view holder, which is why the h800dp qualifier is
            // needed for all three.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i], ((TextView) row.itemView.findViewById(R.id.rank_name)).getText().toString());
        }
        screen.destroy();
    }

    @Test
    public void refusesATakenNameAndFindsUsersByIdOrName() throws Exception {
        int alice = join("dev-a", "Alice");
        join("dev-b", "Bob");
        // registerUser applies to the acting user, who is the second one after the two joins.
        // Re-registering the first user's name in lower case is refused with code 1, so the clash
        // check ignores case.
        api.registerUser("alice");
        assertEquals(1, await(4097).getInt("code"));
        // Returns the acting user's own name, because the last join left that user in the session.
        api.requestUserName();
        assertEquals("Bob", await(4102).getString("data"));

        api.requestAddFriendByName("Alice");
        assertEquals(alice, await(4114).getJSONObject("data").getInt("UserID"));
        // An unknown name answers code 1 rather than an empty data object.
        api.requestAddFriendByName("Nobody");
        assertEquals(1, await(4114).getInt("code"));
        api.searchFriend(alice);
        assertEquals("Alice", await(4113).getJSONObject("data").getString("Rank_name"));
        // Random friends leave out the asking user, so of the two users only the other one is
        // returned.
        api.requestRandomFriend();
        JSONArray others = await(4098).getJSONArray("data");
        assertEquals(1, others.length());
        assertEquals(alice, others.getJSONObject(0).getInt("UserID"));
    }

    @Test
    public void followsReachTheRestoreAndMessagesArriveOnce() throws Exception {
        int alice = join("dev-a", "Alice");
        int bob = join("dev-b", "Bob");
        actAs(alice);
        // A type-1 follow adds the target to the follower's follow list and the follower to the
        // target's fans, and queues one message for the target.
        api.followUser(bob, 1);
        await(4099);
        api.requestLikeList();
        assertEquals(bob, await(4112).getJSONObject("data").getJSONArray("follow").getInt(0));

        actAs(bob);
        api.requestLikeList();
        assertEquals(alice, await(4112).getJSONObject("data").getJSONArray("fans").getInt(0));
        api.requestMessages();
        JSONArray messages = await(4101).getJSONArray("data");
        assertEquals(1, messages.length());
        assertEquals(String.valueOf(alice), messages.getJSONObject(0).getString("SrcID"));
        assertEquals("1", messages.getJSONObject(0).get("Type"));
        // Messages arrive once: repeating the same fetch returns an empty list.
        api.requestMessages();
        assertEquals(0, await(4101).getJSONArray("data").length());

        actAs(alice);
        // Type 4 takes the follow back: the follow list empties and the target receives a message
        // of type 4.
        api.followUser(bob, 4);
        await(4099);
        api.requestLikeList();
        assertEquals(0, await(4112).getJSONObject("data").getJSONArray("follow").length());
        actAs(bob);
        api.requestMessages();
        assertTrue(await(4101).getJSONArray("data").getJSONObject(0).get("Type").equals("4"));
    }

    /** A like whose sender the server does not know leaves today's likes as they were. */
    @Test
    public void aLikeFromAnUnknownUserIsSkipped() throws Exception {
        // 999 is a uid that no join created. The same type is passed to the request, to await and
        // to markLike, so all three refer to one reply.
        api.requestFriend(999, 0x1015);
        FollowRankManager.getInstance().markLike(await(0x1015).toString(), 0x1015);
        assertEquals(1, FollowerManager.getInstance().getTodayLikes().size());
    }

    /** MainService, on RES 19, obtains the uid, restores the follows once and records a like received. */
    @Test
    public void theServiceGetsTheUidRestoresFollowsAndRecordsALike() throws Exception {
        int alice = join("dev-a", "Alice");
        int bob = join("dev-b", "Bob");
        // Still acting as the second user from its join, who follows the first user here.
        api.followUser(alice, 1);
        await(4099);
        actAs(alice);
        // The first user then sends a type-2 like to the second user.
        api.followUser(bob, 2);
        await(4099);

        // Clears the uid so the service must obtain it again. The shadowed device id is still the
        // second phone's, so user_info yields the second user's uid.
        actAs(0);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        // handNotification is called directly on this service rather than posted through a
        // controller.
        service.get().handNotification(new Notification("RES_PROJECT_PUBLIC", "", 19, null));
        final HitFitApplication app = HitFitApplication.getInstance();
        // The follow map appears in preferences once the restore has run; its keys are uids as
        // strings.
        waitFor(() -> PrefsUtils.getObject(app, "MAP_FOLLOWINGS") != null);
        assertEquals(bob, app.getSession().getUid());
        assertTrue(((Map<?, ?>) PrefsUtils.getObject(app, "MAP_FOLLOWINGS")).containsKey(String.valueOf(alice)));

        // The like entry is keyed by sender uid and like type, here uid followed by -2. The wait
        // also requires the entry's name, so the assertions below see a complete entry.
        api.requestMessages();
        waitFor(() -> FollowerManager.getInstance().getTodayLikes().get(alice + "-2") instanceof Map
                && ((Map<?, ?>) FollowerManager.getInstance().getTodayLikes().get(alice + "-2")).get("name") != null);
        Map<?, ?> likes = FollowerManager.getInstance().getTodayLikes();
        assertEquals(2, likes.size());
        Map<?, ?> like = (Map<?, ?>) likes.get(alice + "-2");
        assertEquals("Alice", like.get("name"));
        assertTrue((Long) like.get("time") > 0);
        service.destroy();
    }
}
