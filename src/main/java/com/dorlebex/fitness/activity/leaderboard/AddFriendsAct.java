/*
 * Runs a screen for finding people to follow, with three lists: suggested contacts, search results
 * and recently touched users. A tap on a user who is not followed follows them at once. A tap on a
 * followed user opens a confirmation dialog, and confirming it posts a message that the handler
 * turns into an unfollow. Responses from LeaderboardApi come back through one listener keyed by
 * request type. The recent list is kept in preferences as an oldest-first list of at most ten
 * users and is shown reversed. The following and follower counts are re-read from stored maps
 * after each change.
 */
package com.dorlebex.fitness.activity.leaderboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.BottomPopupDialog;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.FollowerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.aiven.framework.model.controlMode.interf.INotification;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsAct extends BaseActivity implements View.OnFocusChangeListener,TextView.OnEditorActionListener {
    @BindView(R.id.rank_back)
    ImageView rankBack;
    @BindView(R.id.rand_title)
    TextView randTitle;
    @BindView(R.id.rank_add)
    ImageView  rankAdd;
    @BindView(R.id.search_layout)
    RelativeLayout search_Layout;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.search_record)
    LinearLayout  searchRecord;
    @BindView(R.id.custom_search)
    XRefreshView customSearch;

    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_clean)
    TextView tvClean;

    @BindView(R.id.Rl_follower)
    RelativeLayout RlFollower;
    @BindView(R.id.Rl_following)
    RelativeLayout RlFollowing;
    @BindView(R.id.tv_following)
    TextView tvFollowing;
    @BindView(R.id.tv_follower)
    TextView tvFollower;
    @BindView(R.id.tv_following_value)
    TextView tvFollowingValue;
    @BindView(R.id.tv_follower_value)
    TextView tvFollowerValue;
    @BindView(R.id.img_following)
    ImageView imgFollowing;
    @BindView(R.id.img_followers)
    ImageView imgFollowers;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rank_layout)
    LinearLayout rankLayout;
    @BindView(R.id.activity_add_friends)
    RelativeLayout  activityAddFriends;
   /**
    * Created once in initView2 and registered with LeaderboardApi. onDestroy unregisters it using
    * this same reference.
    */
   LeaderboardApi.LeaderboardListener searchListener;

    /**
     * Backing lists for the three adapters. Each adapter keeps a reference to its list, so after
     * the adapters exist these lists must be changed in place (clear/addAll) and never reassigned.
     */
    List<FollowerEntity> contacts = new ArrayList<>();
    List<FollowerEntity> searchResults = new ArrayList<>();

    List<FollowerEntity> recentRecords = new ArrayList<>();
    FollowerAdapter contactsAdapter;
    FollowerAdapter searchAdapter;
    FollowerAdapter recordAdapter;
    /**
     * Runs the unfollow that a confirmed dialog asks for. msg.what picks the list (201 search, 202
     * contacts, 203 recent) and msg.arg1 is the row index captured when the dialog opened. Any
     * other code returns before refreshCounts.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg!=null){
                switch (msg.what){
                    case 201:
                        FollowerEntity searchUser = searchResults.get(msg.arg1);
                        // Unfollow path: followUser is called with 4 and the user is removed from
                        // the following set. The state flag is then flipped from followed back to
                        // not followed.
                        FollowerManager.getInstance().followUser(searchUser.getUserId(),4);
                        FollowerManager.getInstance().removeFollowing(searchUser);
                        searchUser.setState(!searchUser.getState());
                        saveToRecent(searchUser);
                        // The same user may also appear in the recent list, so it is moved to the
                        // top there to match the order saveToRecent just wrote.
                        moveToTop(recentRecords,searchUser);
                        searchAdapter.notifyDataSetChanged();
                        recordAdapter.notifyDataSetChanged();
                        break;
                    case 202:
                        FollowerEntity contactUser = contacts.get(msg.arg1);
                        FollowerManager.getInstance().followUser(contactUser.getUserId(),4);
                        FollowerManager.getInstance().removeFollowing(contactUser);
                        contactUser.setState(!contactUser.getState());
                        contactsAdapter.notifyDataSetChanged();
                        break;
                    case 203:
                        FollowerEntity recentUser = recentRecords.get(msg.arg1);
                        FollowerManager.getInstance().followUser(recentUser.getUserId(),4);
                        FollowerManager.getInstance().removeFollowing(recentUser);
                        recentUser.setState(!recentUser.getState());
                        saveToRecent(recentUser);
                        // This is the mirror of case 201: a user unfollowed from the recent list
                        // is moved to the top of the search results if it is listed there.
                        moveToTop(searchResults,recentUser);
                        recordAdapter.notifyDataSetChanged();
                        searchAdapter.notifyDataSetChanged();

                        break;
                    default:
                        return;

                }
                refreshCounts();
            }
        }
    };


    /**
     * Handles contacts rows. A followed user gets a confirmation dialog instead of an instant
     * unfollow. A user who is not followed is followed only while canFollowMore allows it,
     * otherwise a toast is shown. Contacts taps are not written to the recent list.
     */
    OnItemActionListener contactsClickListener = new OnItemActionListener() {
        @Override
        public void onItemAction(int position) {
            FollowerEntity user = contacts.get(position);
            contactsAdapter.notifyDataSetChanged();
            if(user.getState()){
                showConfirmDialog(position,202);
            }else{
                if(FollowerManager.getInstance().canFollowMore()) {
                    // Follow path: followUser is called with 1, the user is added to the following
                    // set, and the user is dropped from the cached rank so it is not suggested
                    // again.
                    FollowerManager.getInstance().followUser(user.getUserId(), 1);
                    FollowerManager.getInstance().addFollowing(user);
                    user.setState(!user.getState());
                    FollowRankManager.getInstance().removeFromRank(user);
                }else {
                    Toast.makeText(AddFriendsAct.this, ""+getString(R.string.not_follow),Toast.LENGTH_SHORT).show();
                }

            }
            refreshCounts();
        }
    };

    /**
     * Inflates the follow dialog and wires its confirm button to post a message with what set to
     * action and arg1 set to position. The handler does the real work later, so nothing changes if
     * the dialog is dismissed. When the dialog has no window, it is shown without a confirm
     * listener.
     */
    private void showConfirmDialog(final int position, final int action) {
        final BottomPopupDialog dialog = new BottomPopupDialog(AddFriendsAct.this,R.layout.dialog_follow);
        if(dialog.getWindow()!=null){
            TextView tvConfirm = dialog.getWindow().findViewById(R.id.confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = action;
                    msg.arg1 = position;//position
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Handles search rows like the contacts listener. A new follow is also saved to recent storage
     * and moved to the top of the in-memory recent list, so both lists show the same state.
     */
    OnItemActionListener searchClickListener = new OnItemActionListener() {
        @Override
        public void onItemAction(int position) {
            FollowerEntity user = searchResults.get(position);
            if(user.getState()){
                showConfirmDialog(position,201);
            }else{
                if(FollowerManager.getInstance().canFollowMore()) {
                    FollowerManager.getInstance().followUser(user.getUserId(), 1);
                    FollowerManager.getInstance().addFollowing(user);
                    user.setState(!user.getState());
                    FollowRankManager.getInstance().removeFromRank(user);
                    saveToRecent(user);
                    moveToTop(recentRecords,user);
                }else {
                    Toast.makeText(AddFriendsAct.this, ""+getString(R.string.not_follow),Toast.LENGTH_SHORT).show();
                }


            }
            searchAdapter.notifyDataSetChanged();
            recordAdapter.notifyDataSetChanged();
            refreshCounts();
        }
    };

    /**
     * Handles recent rows. A new follow is re-saved as the newest record and moved to the top of
     * the search results. Unlike the other two paths, it does not remove the user from the rank
     * cache.
     */
    OnItemActionListener recordClickListener = new OnItemActionListener() {
        @Override
        public void onItemAction(int position) {
            FollowerEntity user = recentRecords.get(position);
            if(user.getState()){
                showConfirmDialog(position,203);
            }else{
                if(FollowerManager.getInstance().canFollowMore()) {
                    FollowerManager.getInstance().followUser(user.getUserId(), 1);
                    FollowerManager.getInstance().addFollowing(user);
                    user.setState(!user.getState());
                    saveToRecent(user);
                    moveToTop(searchResults,user);
                }else {
                    Toast.makeText(AddFriendsAct.this, ""+getString(R.string.not_follow),Toast.LENGTH_SHORT).show();
                }

            }
            searchAdapter.notifyDataSetChanged();
            recordAdapter.notifyDataSetChanged();
            refreshCounts();
        }
    };

    /**
     * Appends user as the newest entry of the stored list, which is ordered oldest first. Any
     * older entry with the same userId is removed first, and when the size passes 10 the oldest
     * entry (index 0) is dropped. Example: nine stored users plus a new id gives 10 and nothing is
     * dropped. With ten stored, a new id makes 11 and index 0 goes. When nothing is stored yet, a
     * one-item list is written.
     */
    private void saveToRecent(FollowerEntity user) {
        List<FollowerEntity> originRecords = (List<FollowerEntity>) PrefsUtils.getObject(HitFitApplication.getInstance(),PrefKeys.LIST_SEARCH_KEY);
        if(originRecords!=null){
            removeDuplicate(user,originRecords);
            originRecords.add(user);
            if(originRecords.size()>10){
                originRecords.remove(0);
            }
        }else{
            originRecords = new ArrayList<>();
            originRecords.add(user);
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(),PrefKeys.LIST_SEARCH_KEY,originRecords);
    }

    /**
     * Removes only the first entry whose userId matches. It returns right after the removal, so
     * the for-each iterator is never advanced over a changed list.
     */
    private void removeDuplicate(FollowerEntity user, List<FollowerEntity> originRecords) {
        for(FollowerEntity u:originRecords){
            if(u.getUserId()==user.getUserId()){
                originRecords.remove(u);
                return;
            }
        }
    }

    /**
     * Rebuilds results from a JSON "data" array. The list is cleared before parsing, so a
     * JSONException leaves it empty or only partly filled. Each user starts unfollowed,
     * refreshState decides the shown entity, and the signed-in user's own id is skipped.
     */
    private void parseFollowingList(String response, List<FollowerEntity> results) {
        Session session =  HitFitApplication.getInstance().getSession();
        results.clear();
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.getJSONArray("data");
            for (int i=0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                FollowerEntity user = new FollowerEntity();
                user.setName(object.getString("Rank_name"));
                user.setUserId(Integer.parseInt(object.getString("UserID")));
                user.setSex(object.getString("Sex"));
                user.setIcon(object.getString("Head_url"));
                user.setState(false);
                final FollowerEntity entity =  FollowerManager.getInstance().refreshState(user);
                if(session.getUid()!=entity.getUserId()){
                    results.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the entry with user's id by the passed user object and moves it to index 0. If the
     * id is not listed, the list is left as is. Example: [a,b,c,d] with c at i=2 becomes
     * [c,a,b,d]. The loop then moves on to d at i=3, so the moved entry is not checked again.
     */
    private void moveToTop(List<FollowerEntity> results, FollowerEntity user) {
        for (int i = 0; i < results.size(); i++) {
            FollowerEntity tmp = results.get(i);
            if(tmp.getUserId() == user.getUserId()){
                results.remove(tmp);
                results.add(0,user);
            }
        }
    }

    /**
     * The search response holds a single user object under "data" rather than an array. The user
     * is put at the front and saved to recent only when its id is not already in results.
     */
    private void parseSearchResult(String response, List<FollowerEntity> results) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject object = obj.getJSONObject("data");
            FollowerEntity user = new FollowerEntity();
            user.setName(object.getString("Rank_name"));
            user.setUserId(Integer.parseInt(object.getString("UserID")));
            user.setSex(object.getString("Sex"));
            user.setIcon(object.getString("Head_url"));
            user.setState(false);
            FollowerEntity entity =  FollowerManager.getInstance().refreshState(user);
            if(isAbsent(results,entity)){
                results.add(0,entity);
                saveToRecent(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when no entry shares user's id. A null list returns false, so
     * parseSearchResult adds nothing to it.
     */
    private boolean isAbsent(List<FollowerEntity> results, FollowerEntity user) {
        if(results == null) return false;
        if(results.size()>0){
            for(FollowerEntity rec:results){
                if(rec.getUserId() == user.getUserId()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates the three adapters and registers the response listener. loadRecent must fill
     * recentRecords before recordAdapter is built on it, and every later refresh goes through
     * clear/addAll on that same list.
     */
    private void initView2() {

        randTitle.setText(getString(R.string.add_friends));
        rankAdd.setVisibility(View.GONE);
        searchTitle.setText("Search");

        contactsAdapter = new FollowerAdapter(this,contacts,contactsClickListener);

        searchAdapter = new FollowerAdapter(this,searchResults,searchClickListener);
        lvSearch.setAdapter(searchAdapter);

        recentRecords = loadRecent();
        recordAdapter = new FollowerAdapter(this,recentRecords,recordClickListener);
        lvRecord.setAdapter(recordAdapter);

        customSearch.setPullLoadEnable(false);


        lvContacts.setAdapter(contactsAdapter);
        customView.setPullLoadEnable(false);
       if(searchListener==null){
           searchListener = new LeaderboardApi.LeaderboardListener() {
               @Override
               public void onError(int type) {
                   Log.d("dorlebex1", "error: "+type);
               }

               @Override
               public void onSuccess(int type, String response) {
                   Log.d("dorlebex1", "response: add firend "+response);
                   switch (type){
                       // Random-friend response. It is parsed into contacts only while the rank
                       // cache holds 6 or fewer users. Above that, refreshContacts fills contacts
                       // from the cached sample and this response only stops the refresh spinner.
                       case 4098:
                           if(FollowRankManager.getInstance().getRankCount()<=6){
                               parseFollowingList(response,contacts);
                           }
                           customView.stopRefresh();
                           contactsAdapter.notifyDataSetChanged();
                           break;
                       // Search-by-name response. refreshRecent runs first and empties
                       // searchResults, so after it the results list holds at most the one user
                       // just parsed. A "code" of "1" is reported as not found. The search box is
                       // cleared in both cases.
                       case 4114:
                           try {
                               refreshRecent();
                               if(new JSONObject(response).getString("code").equals("1")){
                                   showToast(getString(R.string.uer_not_found));
                               }else{
                                   parseSearchResult(response,searchResults);
                               }
                               etSearch.setText("");
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                           // The search and record sections are shown only when there is a result.
                           // With no result, the search section is hidden and the record section
                           // keeps whatever refreshRecent decided.
                           if(searchResults.size()>0){
                               searchLayout.setVisibility(View.VISIBLE);
                               searchRecord.setVisibility(View.VISIBLE);
                           }else{
                               searchLayout.setVisibility(View.GONE);
                           }
                           searchAdapter.notifyDataSetChanged();
                           break;
                   }
               }
           };
           LeaderboardApi.getInstance().addListener(searchListener);
       }
        refreshContacts();


    }

    private void initListeners() {
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);

        // Pulling the contacts list asks for new suggestions. Pulling the search list reloads the
        // recent list from storage and stops the spinner right away, because that reload makes no
        // request.
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContacts();
            }
        });

        customSearch.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRecent();
                customSearch.stopRefresh();
            }
        });
    }

    /**
     * Reads the following and follower maps from preferences and shows their sizes. If a map is
     * missing, that label keeps its current text.
     */
    private void refreshCounts() {
        Map<Integer, FollowerEntity> mapFollowings = (Map<Integer, FollowerEntity>) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWINGS");
        if (mapFollowings != null) {
            tvFollowingValue.setText(String.valueOf(mapFollowings.size()));
        }

        Map<Integer, FollowerEntity> mapFollowers = (Map<Integer, FollowerEntity>) PrefsUtils.getObject(HitFitApplication.getInstance(), "MAP_FOLLOWS");
        if (mapFollowers != null) {
            tvFollowerValue.setText(String.valueOf(mapFollowers.size()));
        }
    }


    /**
     * Stored records are oldest first, so they are reversed here to show the newest first.
     * Example: stored [u1,u2,u3] is shown as [u3,u2,u1].
     */
    private List<FollowerEntity> loadRecent() {
        List<FollowerEntity> results = (List<FollowerEntity>) PrefsUtils.getObject(HitFitApplication.getInstance(),PrefKeys.LIST_SEARCH_KEY);
        if(results!=null) {
            Collections.reverse(results);
            return results;
        }
        return new ArrayList<>();
    }


    /**
     * Clears the search results, reloads recentRecords in place so recordAdapter keeps the same
     * list, and shows the record section and the clean button only when there is at least one
     * record.
     */
    private void refreshRecent() {

        if(searchResults!=null){
            searchResults.clear();
            searchLayout.setVisibility(View.GONE);
        }


        recentRecords.clear();
        recentRecords.addAll(loadRecent());
        recordAdapter.notifyDataSetChanged();

        if(recentRecords.size()>0){
            searchRecord.setVisibility(View.VISIBLE);
            tvClean.setVisibility(View.VISIBLE);
        }else{
            searchRecord.setVisibility(View.GONE);
            tvClean.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rank_back, R.id.tv_clean, R.id.tv_search,R.id.search_back,R.id.Rl_following,R.id.Rl_follower})
    public void onClick(View view) {
        Intent it =  null;
        switch (view.getId()) {

            case R.id.rank_back:
                finish();
                break;
            case R.id.search_back:
                hideSearchPanel();
                break;
            // Empties the stored recent list and writes it back, then reloads the view. If nothing
            // was stored, the null read back is what gets written.
            case R.id.tv_clean:
                List<FollowerEntity> cleaned = (List<FollowerEntity>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.LIST_SEARCH_KEY);
                if(cleaned!=null){
                    cleaned.clear();
                }
                PrefsUtils.putObject(HitFitApplication.getInstance(),PrefKeys.LIST_SEARCH_KEY,cleaned);
                refreshRecent();
                break;

            case R.id.tv_search:
                search_Layout.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.GONE);
                etSearch.requestFocus();
                break;

            // Both count rows open FollowerAct with a state extra. The request codes 1001 and 1002
            // are what onActivityResult checks before refreshing.
            case R.id.Rl_following:
                it = new Intent(this,FollowerAct.class);
                it.putExtra("state","following");
                startActivityForResult(it,1001);
                break;
            case R.id.Rl_follower:
                it = new Intent(this,FollowerAct.class);
                it.putExtra("state","follow");
                startActivityForResult(it,1002);
                break;

        }

    }


    public interface  OnItemActionListener{
        void onItemAction(int position);
    }

    /**
     * ButterKnife.bind must run before initView2 and initListeners, since both use the bound
     * views. refreshRecent then sets which record sections are visible at first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        ButterKnife.bind(this);
        initView2();
        initListeners();
        refreshRecent();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches addListener in initView2 and stops responses reaching this destroyed activity.
        LeaderboardApi.getInstance().removeListener(searchListener);
    }

    /**
     * Handles only the keyboard search action, and returns true so the editor does not run its
     * default action as well. A blank query gives a toast and sends no request. Otherwise clearing
     * focus fires onFocusChange, which hides the keyboard.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            if(FormatUtils.isEmpty(etSearch.getText().toString().trim())){
                showToast("searcher is null");
            }else{
                LeaderboardApi.getInstance().requestAddFriendByName(etSearch.getText().toString().trim());
                etSearch.clearFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only for an EditText when the touch's raw coordinates fall outside the view's
     * bounds, with the edges counted as outside. A null or non-EditText view always returns false.
     */
    public boolean isOutsideEditText(View view, MotionEvent event){
        if(view!=null && view instanceof EditText){
            //如果触摸为EditText则初始化一个数组
            int[] location = {0,0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top+view.getHeight();
            int right = left+view.getWidth();
            if(event.getRawX()>left && event.getRawX()<right && event.getRawY()>top && event.getRawY()<bottom){

                return false;
            }else{
                return true;
            }
        }

        return false;
    }

    /**
     * On each touch-down outside the search box its focus is cleared, which hides the keyboard
     * through onFocusChange. The event is then passed on as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(isOutsideEditText(etSearch,event)){
                etSearch.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reloads suggestions and counts on every return to the screen, since follow state may have
     * changed in another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshContacts();
        refreshCounts();
    }

    /**
     * Asks the server for random friends while the rank cache holds 24 users or fewer. When it
     * holds more than 6, contacts is filled right away from a random cached sample. For counts
     * from 7 to 24 both happen, and the 4098 handler then ignores the response for contacts.
     */
    void refreshContacts(){

        if(FollowRankManager.getInstance().getRankCount()<=24){
            LeaderboardApi.getInstance().requestRandomFriend();
        }

        if(FollowRankManager.getInstance().getRankCount()>6){
            contacts.clear();
            contacts.addAll(FollowRankManager.getInstance().getRandomRankSample());
            customView.stopRefresh();
            contactsAdapter.notifyDataSetChanged();
            FollowRankManager.getInstance().refreshRankDaily();
        }
    }


    /**
     * Closes the search panel, clears the query and focus, and then refreshes records, suggestions
     * and counts, because follows made while searching change all three.
     */
    void hideSearchPanel(){
        search_Layout.setVisibility(View.GONE);
        rankLayout.setVisibility(View.VISIBLE);

        etSearch.setText("");
        etSearch.clearFocus();
        refreshRecent();
        refreshContacts();
        refreshCounts();
    }

    @Override
    public void handNotification(INotification note) {
        if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            switch (note.getType()) {
                // Type 20 removes the last item of each non-empty list and adds it straight back.
                // Each list keeps its order, and its adapter gets two change notifications.
                case 20:
                    List<FollowerEntity> tmp = new ArrayList<>();
                    if(contacts.size()>0){
                        tmp.add(contacts.remove(contacts.size()-1));
                        contactsAdapter.notifyDataSetChanged();
                        contacts.addAll(tmp);
                        contactsAdapter.notifyDataSetChanged();
                    }
                    if(searchResults.size()>0){
                        tmp.clear();
                        tmp.add(searchResults.remove(searchResults.size()-1));
                        searchAdapter.notifyDataSetChanged();
                        searchResults.addAll(tmp);
                        searchAdapter.notifyDataSetChanged();
                    }
                    if(recentRecords.size()>0){
                        tmp.clear();
                        tmp.add(recentRecords.remove(recentRecords.size()-1));
                        recordAdapter.notifyDataSetChanged();
                        recentRecords.addAll(tmp);
                        recordAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After FollowerAct returns, each contact is replaced at the same index by the entity
        // refreshState returns for it. The list length and order stay the same while its follow
        // state picks up any changes made there.
        if(requestCode == 1001 || requestCode == 1002){
            refreshCounts();
           for(int idx=0;idx<contacts.size();idx++){
               FollowerEntity old = contacts.get(idx);
               FollowerEntity newUser = FollowerManager.getInstance().refreshState(old);
               contacts.remove(old);
               contacts.add(idx,newUser);
           }
           contactsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * While the search panel is open, Back closes the panel. Otherwise it leaves the activity as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if(search_Layout.getVisibility()==View.VISIBLE){
            hideSearchPanel();
        }else {
            super.onBackPressed();
        }
    }
}
