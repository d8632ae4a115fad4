/*
 * Lists like and follow messages for the current user, newest first. loadMessages builds
 * MessageEntity objects from two maps stored in preferences: one of plain maps for likes and one
 * of FollowerEntity objects for follows. It sorts them by time and notifies the adapter, which
 * shares the messages list. Pull-to-refresh asks LeaderboardApi for new messages, and a result of
 * type 4101, success or error, reloads the list after a second and stops the refresh animation.
 * The listener is added in onCreate and removed in onDestroy.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.LikesFollowAdapter;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;
import com.dorlebex.hitcommon.entity.MessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageAct extends BaseActivity {
    @BindView(R.id.rank_back)
    ImageView rankBack;
    @BindView(R.id.rand_title)
    TextView randTitle;
    @BindView(R.id.lv_likes)
    ListView lvLikes;
    @BindView(R.id.activity_message)
    LinearLayout activityMessage;
    @BindView(R.id.custom_view)
    XRefreshView customView;

    /**
     * Shared with the adapter by reference; loadMessages clears and refills this list rather than
     * replacing it.
     */
    List<MessageEntity> messages=new ArrayList<>();
    LikesFollowAdapter adapter;

    @OnClick(R.id.rank_back)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rank_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // setupAdapter also runs the first load, so the list is filled before any refresh.
        setupAdapter();
        randTitle.setText(getString(R.string.follow_message));
        customView.setPullLoadEnable(false);
        //下拉刷新
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                LeaderboardApi.getInstance().requestMessages();
            }
        });
        LeaderboardApi.getInstance().addListener(leaderboardListener);
    }

    private void setupAdapter() {
        adapter=new LikesFollowAdapter(this,messages);
        lvLikes.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        messages.clear();
        Map map= (Map) PrefsUtils.getObject(HitFitApplication.getInstance(),"MAP_MESSAGE_LIKE");
        // Follower entities keyed by name, used only to swap a like's stored name for that
        // follower's name.
        Map userMap=(Map)PrefsUtils.getObject(HitFitApplication.getInstance(),"MAP_FOLLOWS");//查找关注者的名字
        if(map!=null){
            for(Object key:map.keySet()){
                // The "date" key holds no message and is skipped in both maps.
                if(!((String) key).equals("date")){
                    Map data=(Map) map.get(key);
                    String name=(String) data.get("name");
                    if(userMap!=null) {
                        FollowerEntity user=(FollowerEntity) userMap.get(name);
                        if(user!=null) {
                            name=user.getName();
                        }
                    }
                    String type=(String) data.get("type");
                    String userId=(String) data.get("userId");
                    String sex="";
                    Object time=data.get("time");
                    if(data.get("sex")!=null){
                        sex=(String) data.get("sex");
                    }
                    // A like missing its user id, type, name or sex is skipped. sex must also
                    // parse as an integer below.
                    if(FormatUtils.isEmpty(userId)||FormatUtils.isEmpty(type)||FormatUtils.isEmpty(name)||
                            FormatUtils.isEmpty(sex))continue ;
                    MessageEntity m=new MessageEntity(userId,type);
                    m.setName(name);
                    if(time!=null) {
                        // Stored times are in seconds, so a stored 90 becomes 90000 ms, matching
                        // the follow messages below.
                        m.setTime((long) time * 1000);
                    }
                    m.setSex(Integer.parseInt(sex));
                    messages.add(m);

                }
            }
        }

        Map map2= (Map) PrefsUtils.getObject(HitFitApplication.getInstance(),"MAP_MESSAGE_FOLLOW");
        if(map2!=null){
            for(Object key:map2.keySet()){
                if(!((String) key).equals("date")){
                    FollowerEntity f=(FollowerEntity) map2.get(key);
                    // Concatenating with an empty string turns the user id and type into strings
                    // for the MessageEntity constructor.
                    MessageEntity m=new MessageEntity(""+f.getUserId(),""+f.getType());
                    m.setName(f.getName());
                    // The 1000L keeps the seconds-to-milliseconds product in long arithmetic.
                    m.setTime(f.getTime()*1000L);
                    messages.add(m);
                }
            }
        }
        sortMessages();
        adapter.notifyDataSetChanged();
    }

    private void sortMessages() {
        Collections.sort(messages, comparator);
    }

    Comparator comparator = new Comparator(){
        public int compare(Object obj1, Object obj2) {
            int time1=compareByTime((MessageEntity)obj1,(MessageEntity)obj2);
            return time1;
        };
        //根据时间比较
        public int compareByTime(MessageEntity m1, MessageEntity m2){
            // A later time sorts first: times 2000 and 1000 give -1, so the 2000 message comes
            // first; equal times return 0.
            return (m1.getTime()-m2.getTime())>0?-1:((m1.getTime()-m2.getTime())<0?1:0);//-1倒序，1正序
        }
    };

    LeaderboardApi.LeaderboardListener leaderboardListener = new LeaderboardApi.LeaderboardListener() {
        @Override
        public void onError(int type) {
            // An error of type 4101 also reloads, so the refresh animation stops even when the
            // request fails.
            if (type == 4101) {
                refreshLater();
            }
        }

        @Override
        public void onSuccess(int type, String info) {
            if (type == 4101) {
                refreshLater();
            }
        }
    };

    void refreshLater() {
        // After the 1000 ms wait, the stored maps are read again and the spinner is stopped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMessages();
                customView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // The listener was added in onCreate; removing it here ends callbacks into this activity.
        if (leaderboardListener != null) {
            LeaderboardApi.getInstance().removeListener(leaderboardListener);
        }
        super.onDestroy();
    }
}
