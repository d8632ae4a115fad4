/*
 * Shows a list of followers, each row with an avatar, a name and a follow toggle whose taps are
 * reported by position to an AddFriendsAct.OnItemActionListener. Avatars use a path cached by
 * ImageCacheManager and are drawn by a FinalBitmap loader with one shared 100 by 100 pixel display
 * config. When no usable icon exists, a built-in picture chosen by sex is shown instead. Rows are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.leaderboard.AddFriendsAct;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.hitcommon.entity.FollowerEntity;

import java.util.List;

import org.aiven.framework.controller.net.bitmap.FinalBitmap;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;

public class FollowerAdapter extends BaseAdapter {
    Context context;
    List<FollowerEntity> followers;
    AddFriendsAct.OnItemActionListener listener;
    private FinalBitmap bitmapLoader;
    /**
     * This config is shared by every row, and getView changes its load-fail bitmap just before
     * each display call.
     */
    private BitmapDisplayConfig displayConfig = null;

    public FollowerAdapter(Context context, List<FollowerEntity> followers, AddFriendsAct.OnItemActionListener listener) {
        this.context = context;
        this.followers = followers;
        this.listener = listener;
        bitmapLoader = FinalBitmap.create(context);
        displayConfig = bitmapLoader.loadDefautConfig();
        displayConfig.setBitmapHeight(100);
        displayConfig.setBitmapWidth(100);
        displayConfig.setCornerPx(100);
    }

    public FollowerEntity getFollower(int position) {
        return followers.get(position);
    }

    @Override
    public int getCount() {
        return followers.size();
    }

    @Override
    public Object getItem(int position) {
        return getFollower(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_follower, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FollowerEntity entity;

        entity = followers.get(position);

        Bitmap loadBitmap;
        // A sex of "1" picks the man picture; any other non-null value, including an empty string,
        // picks the woman picture.
        if (entity.getSex().equals("1")) {
            loadBitmap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_man_select);
        } else {
            loadBitmap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_woman_select);
        }
        displayConfig.setLoadfailBitmap(loadBitmap);

        // An icon that is empty or the literal text "null" counts as missing, so no image load is
        // attempted.
        if (FormatUtils.isEmpty(entity.getIcon()) || entity.getIcon().equals("null")) {
            if (entity.getSex().equals("1")) {
                holder.ivIcon.setImageResource(R.drawable.btn_man_select);
            } else {
                holder.ivIcon.setImageResource(R.drawable.btn_woman_select);
            }
        } else {
            String avatarPath = ImageCacheManager.getInstance().getCachedImagePathForName(entity.getUserId(), entity.getIcon());
            // With no cached path yet, the cache is asked to fetch this icon, and this bind still
            // goes on with an empty path in place of the missing one.
            if (FormatUtils.isEmpty(avatarPath)) {
                ImageCacheManager.getInstance().refreshImage(entity.getUserId(), entity.getIcon());
            }
            bitmapLoader.display(holder.ivIcon, FormatUtils.valueOrDefault(avatarPath, ""), displayConfig);
        }

        holder.tvName.setText(entity.getName());
        // The follow toggle is hidden on the row whose user id matches the signed-in session's
        // uid.
        if (HitFitApplication.getInstance().getSession().getUid() == entity.getUserId()) {
            holder.tvFollower.setVisibility(View.GONE);
        } else {
            holder.tvFollower.setVisibility(View.VISIBLE);
        }
        // The selected state mirrors the entity's follow state and chooses between the following
        // and follower labels.
        holder.tvFollower.setSelected(entity.getState());
        if (holder.tvFollower.isSelected()) {
            holder.tvFollower.setText(context.getResources().getString(R.string.adapter_following));
        } else {
            holder.tvFollower.setText(context.getResources().getString(R.string.adapter_follower));
        }
        // A new listener is set on each bind, so a recycled button reports the position it now
        // shows rather than the one it was first bound to.
        holder.tvFollower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemAction(position);
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_steps)
        TextView tvSteps;
        @BindView(R.id.rand_city)
        TextView randCity;
        @BindView(R.id.tv_follower)
        TextView tvFollower;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
