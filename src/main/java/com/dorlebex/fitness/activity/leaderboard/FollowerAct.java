/*
 * Shows either the users following the current user or the users they follow, chosen by the
 * "state" intent extra, and lets the user follow or unfollow from the list. Both lists are read
 * from maps stored in preferences, sorted newest first by add time, and shown through a
 * FollowerAdapter that shares the followers list. Row taps arrive through actionListener. Unfollow
 * steps go through a confirm dialog that posts a message to handler, which updates FollowerManager
 * and the list. Pull-to-refresh asks LeaderboardApi for new data, and project notifications
 * trigger a delayed, coalesced reload.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.FollowerAdapter;
import com.dorlebex.fitness.dao.FollowRankManager;
import com.dorlebex.fitness.utils.BottomPopupDialog;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Registered with LeaderboardApi from onCreate until onDestroy, so the refresh result reaches
 * onSuccess.
 */
public class FollowerAct extends BaseActivity implements LeaderboardApi.LeaderboardListener{
    @BindView(R.id.rank_back)
    ImageView rankBack;
    @BindView(R.id.rand_title)
    TextView randTitle;
    @BindView(R.id.rank_add)
    ImageView rankAdd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.activity_follower)
    LinearLayout activityFollower;
    @BindView(R.id.custom_view)
    XRefreshView customView;

    /**
     * Holds the "state" extra: "follow" selects the followers list, and any other value selects
     * the following list.
     */
    private String state="";
    /**
     * Shared with the adapter by reference. loadFollowers clears and refills this same list, and
     * row positions from the adapter index into it.
     */
    List<FollowerEntity> followers=new ArrayList<>();
    /**
     * True while a reload from scheduleRefresh is waiting, so further notifications in that window
     * add no second reload.
     */
    boolean refreshPending;
    FollowerAdapter adapter;

    @OnClick(R.id.rank_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        ButterKnife.bind(this);
        registerListener();
        rankAdd.setVisibility(View.GONE);
        state=getIntent().getStringExtra("state");
        customView.setPullLoadEnable(false);
        loadFollowers();

        //下拉刷新
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts the request; the list reloads and the spinner stops when onSuccess
                // reports type 4101.
                LeaderboardApi.getInstance().requestMessages();
            }
        });
    }

    private void registerListener() {
        LeaderboardApi.getInstance().addListener(this);
    }

    private void loadFollowers() {
        followers.clear();
        // A new adapter is built on every reload, but it wraps the same followers list object.
        adapter=new FollowerAdapter(this,followers,actionListener);
        lvContacts.setAdapter(adapter);
        if(state.equals("follow")) {
            randTitle.setText(getString(R.string.add_followers));
            tvTitle.setText(getString(R.string.add_followers));
            Map map= (Map) PrefsUtils.getObject(HitFitApplication.getInstance(),"MAP_FOLLOWS");

            if(map!=null&&map.size()>0){
                for(Object obj:map.values()){
                    // Each entry from MAP_FOLLOWS is passed through FollowerManager.refreshState,
                    // and the entity it returns is what gets listed.
                    followers.add(FollowerManager.getInstance().refreshState((FollowerEntity) obj));
                }
            }

        }else{
            randTitle.setText(getString(R.string.add_following));
            tvTitle.setText(getString(R.string.add_following));
            Map map= (Map) PrefsUtils.getObject(HitFitApplication.getInstance(),"MAP_FOLLOWINGS");

            if(map!=null&&map.size()>0){
                for(Object obj:map.values()){
                    FollowerEntity f=(FollowerEntity) obj;
                    // Every entry from MAP_FOLLOWINGS is marked followed, which is what lets
                    // actionListener offer the 202 unfollow dialog on its row.
                    f.setState(true);
                    followers.add(f);
                }
            }
        }
        // Sorting has to happen before the notify so the adapter draws rows newest first.
        sortFollowers();
        adapter.notifyDataSetChanged();
    }

    private void sortFollowers() {
        Collections.sort(followers, comparator);
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void onSuccess(int type, String info) {
        if(type==4101){
            // The reload waits 1000 ms after success and then also ends the pull-to-refresh
            // animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFollowers();
                    customView.stopRefresh();
                }
            },1000);

        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            // Only type 20 of RES_PROJECT_PUBLIC causes a reload; other types are ignored.
            if (notification.getType() == 20) {
                scheduleRefresh();
            }
        }
    }

    private void scheduleRefresh(){
        // Coalesces bursts: notifications at 0, 400 and 1200 ms all arrive while refreshPending is
        // true, so a single reload runs at 1500 ms.
        if(!refreshPending){
            refreshPending=true;
            handler.postDelayed(new Runnable() {
                public void run() {
                    refreshPending=false;
                    loadFollowers();
                }
            }, 1500);
        }
    }

    /**
     * Receives the confirm-dialog results. msg.what is the action code from showConfirmDialog, and
     * msg.arg1 is the row position at the time the dialog was shown.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            FollowerEntity f;
            if(msg!=null){
                switch (msg.what){
                    // 201 means the user confirmed an unfollow from the followers list. The row
                    // stays, and its flag flips from followed back to not followed.
                    case 201:
                        f= followers.get(msg.arg1);
                        FollowerManager.getInstance().followUser(f.getUserId(),4);
                        FollowerManager.getInstance().removeFollowing(f);
                        f.setState(!f.getState());
                        adapter.notifyDataSetChanged();
                        break;
                    // 202 means an unfollow from the following list, and the row is removed from
                    // the list entirely.
                    case 202://quit following
                        f=followers.get(msg.arg1);
                        FollowerManager.getInstance().removeFollowing(f);
                        followers.remove(f);
                        FollowerManager.getInstance().followUser(f.getUserId(),4);
                        adapter.notifyDataSetChanged();
                        break;
                }


            }
        }
    };

    AddFriendsAct.OnItemActionListener actionListener = new AddFriendsAct.OnItemActionListener() {
        @Override
        public void onItemAction(int position) {
            FollowerEntity f=followers.get(position);
            if(state.equals("follow")){
                if(!f.getState()){
                    //判断是否还能关注
                    if (FollowerManager.getInstance().canFollowMore()){
                        FollowerManager.getInstance().followUser(f.getUserId(),1);
                        FollowerManager.getInstance().addFollowing(f);
                        f.setState(!f.getState());
                        // The newly followed user is also taken off FollowRankManager's rank list.
                        FollowRankManager.getInstance().removeFromRank(f);
                    }else {
                        Toast.makeText(FollowerAct.this,FollowerAct.this.getString(R.string.not_follow)+"",Toast.LENGTH_SHORT).show();

                    }
                }else{
                    showConfirmDialog(position,201);

                }

            }else{
                // In the following list, tapping a row whose flag is false does nothing.
                if(f.getState()){
                    showConfirmDialog(position,202);

                }
            }
            // Runs on every tap, even when only a dialog was opened; the actual unfollow notifies
            // again from handler.
            adapter.notifyDataSetChanged();
        }
    };

    private void showConfirmDialog(final int position, final int what) {
        final BottomPopupDialog dialog=new BottomPopupDialog(this,R.layout.dialog_follow);
        // The confirm button is wired only when the dialog has a window, but the dialog is shown
        // in either case.
        if(dialog.getWindow()!=null){
            ((TextView) dialog.getWindow().findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is sent through handler instead of being done here, so both codes
                    // share the logic in handleMessage.
                    Message msg=Message.obtain();
                    msg.what=what;
                    msg.arg1=position;
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    Comparator comparator = new Comparator(){
        public int compare(Object obj1, Object obj2) {
            int time1=compareByAddTime((FollowerEntity)obj1,(FollowerEntity)obj2);
            return time1;
        };
        //根据上次关注时间比较
        public int compareByAddTime(FollowerEntity f1, FollowerEntity f2){
            if((f1.getAddTime()-f2.getAddTime())==0){
                return 0;
            }
            // A larger add time sorts first: add times 50 and 30 give a difference of 20, so -1
            // puts the 50 entry ahead, which orders the list newest first.
            return (f1.getAddTime()-f2.getAddTime())>0?-1:1;//-1倒序，1正序
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops LeaderboardApi from calling back into a destroyed activity.
        LeaderboardApi.getInstance().removeListener(this);
    }

}
