/*
 * Binds a ranking of RankEntity rows into a RecyclerView, each with a rank badge or number, an
 * avatar, a name, a step count, and like and taunt buttons. Holders are built in
 * createRankViewHolder and filled in bindRankItem, and the RecyclerView overrides simply forward
 * to these two methods. Avatars load through one FinalBitmap and one BitmapDisplayConfig shared by
 * every row. The signed-in user's picture comes from the session, preferences or
 * ImageCacheManager; other users' pictures come from the cache, and a refresh is requested when no
 * cached file exists. Row clicks go to ItemClickListener and button taps go to
 * ActionClickListener, each with the holder's adapter position.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.hitcommon.entity.RankEntity;

import java.io.File;
import java.util.List;

import org.aiven.framework.controller.net.bitmap.FinalBitmap;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;

public class RankAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * getItemCount treats a null list as empty.
     */
    private List<RankEntity> rankList;

    private ItemClickListener itemListener;

    private ActionClickListener actionListener;

    private FinalBitmap imageLoader;

    /**
     * One config is shared by all rows, and bindRankItem overwrites its load-fail bitmap before
     * each display call so that it matches the row being bound at that moment.
     */
    private BitmapDisplayConfig displayConfig = null;

    public RankAdapter(Context context, List<RankEntity> rankList) {
        this.context = context;
        this.rankList = rankList;
        imageLoader = FinalBitmap.create(context);// 初始化FinalBitmap模块
        displayConfig = imageLoader.loadDefautConfig();
        // Decoded avatars are requested at 200 by 200, with a corner value of 200.
        displayConfig.setBitmapHeight(200);
        displayConfig.setBitmapWidth(200);
        displayConfig.setCornerPx(200);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds are set
     * to its minimum size first; the drawable is placed above the text.
     */
    private void setTopDrawable(TextView t, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        t.setCompoundDrawables(null, drawable, null, null);
    }

    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView positionView;
        ImageView iconView;
        TextView nameView;
        TextView stepCountView;
        TextView likeView;
        TextView tauntView;
        RelativeLayout infoNullLayout;
        private ItemClickListener listener;

        /**
         * The listener is fixed when the holder is built, so setOnItemClickListener only reaches
         * holders created after it is called.
         */
        RankViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.rank_position);
            iconView = (ImageView) itemView.findViewById(R.id.rank_icon);
            nameView = (TextView) itemView.findViewById(R.id.rank_name);
            stepCountView = (TextView) itemView.findViewById(R.id.rank_step_count);
            likeView = (TextView) itemView.findViewById(R.id.rank_like);
            tauntView = (TextView) itemView.findViewById(R.id.rank_taunts);
            infoNullLayout = (RelativeLayout) itemView.findViewById(R.id.info_null);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the reported position reflects
                // later inserts or moves rather than the position at bind time.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ActionClickListener {
        void onPraiseClicked(int position, TextView view);
        void onTauntClicked(int position, TextView view);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    public void setOnActionClickListener(ActionClickListener actionClickListener) {
        this.actionListener = actionClickListener;
    }

    /**
     * The like and taunt listeners read actionListener only when tapped, so, unlike the row
     * listener, they pick up a listener set at any time.
     */
    public RankViewHolder createRankViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        final RankViewHolder holder = new RankViewHolder(v, this.itemListener);
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onPraiseClicked(holder.getAdapterPosition(), holder.likeView);
                }
            }
        });
        holder.tauntView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onTauntClicked(holder.getAdapterPosition(), holder.tauntView);
                }
            }
        });
        return holder;
    }

    public void bindRankItem(RankViewHolder holder, int position) {
        RankEntity rankEntity = rankList.get(position);
        //未下载成功显示默认图片
        if (rankEntity.getSex() == 1) {
            // A sex value of 1 selects the man picture and any other value selects the woman
            // picture; the bitmap is decoded again on every bind.
            displayConfig.setLoadfailBitmap(BitmapFactory.
                    decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_man_select));
        } else {
            displayConfig.setLoadfailBitmap(BitmapFactory.
                    decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_woman_select));
        }

        Session session = HitFitApplication.getInstance().getSession();
        // A row whose user id equals the session uid, compared as text, belongs to the signed-in
        // user, whose picture may come from the session rather than from the entity's icon field.
        if (rankEntity.getUserId().equals("" + session.getUid())) {
            String imgPath = "";
            if (FormatUtils.isEmpty(session.getUrl())) { //本地数据库中不存在，从sharedPref中取出
                imgPath = PrefsUtils.getString2(HitFitApplication.getInstance(), PrefKeys.HEAD_URL_KEY, "");
                // The stored value can be the literal text "null", which is treated like an empty
                // URL. If a cached file exists for this user it is shown; otherwise a refresh is
                // requested and an empty path is displayed, leaving the load-fail bitmap in place
                // until a later bind.
                if (!FormatUtils.isEmpty(imgPath) && !imgPath.equals("null")) {
                    // parseInt throws NumberFormatException if the user id is not numeric.
                    String cachedImagePath = ImageCacheManager.getInstance().getCachedImagePath(Integer.parseInt(rankEntity.getUserId()));
                    if (!FormatUtils.isEmpty(cachedImagePath) && new File(cachedImagePath).exists()) {
                        imgPath = cachedImagePath;
                    } else {
                        ImageCacheManager.getInstance().refreshImage(Integer.parseInt(rankEntity.getUserId()), imgPath);
                        imgPath = "";
                    }
                }
            } else {
                imgPath = session.getUrl();
            }
            Log.d("dorlebex1", "onBindViewHolder: " + position);
            // If the session has no URL and preferences hold nothing usable, imgPath is still
            // empty at this point.
            imageLoader.display(holder.iconView, FormatUtils.valueOrDefault(imgPath, ""), displayConfig);
        } else if (FormatUtils.isEmpty(rankEntity.getIcon())||rankEntity.getIcon().equals("null")) { //直接取出默认值
            if (rankEntity.getSex() == 1) {
                holder.iconView.setImageResource(R.drawable.btn_man_select);
            } else {
                holder.iconView.setImageResource(R.drawable.btn_woman_select);
            }
        } else {
            String cachedImagePath = ImageCacheManager.getInstance()
                    .getCachedImagePathForName(Integer.parseInt(rankEntity.getUserId()), rankEntity.getIcon());
            // A missing or vanished cached file triggers a refresh, but this bind still passes the
            // same path to display, so the fail bitmap shows until the row is bound again.
            if (FormatUtils.isEmpty(cachedImagePath) || !new File(cachedImagePath).exists()) {
                ImageCacheManager.getInstance().refreshImage(Integer.parseInt(rankEntity.getUserId()), rankEntity.getIcon());
            }
            Log.d("dorlebex1", "onBindViewHolder: " + position);
            imageLoader.display(holder.iconView, FormatUtils.valueOrDefault(cachedImagePath, ""), displayConfig);
        }
        holder.nameView.setText(rankEntity.getName());
        // The step count arrives as text and parseInt throws on non-numeric values; a count below
        // 1 reveals the info_null overlay.
        int stepCount = Integer.parseInt(rankEntity.getStepCount());
        holder.stepCountView.setText(rankEntity.getStepCount());
        if (stepCount < 1) {
            holder.infoNullLayout.setVisibility(View.VISIBLE);
        } else {
            holder.infoNullLayout.setVisibility(View.GONE);
        }
        holder.likeView.setText(rankEntity.getLikes());
        holder.tauntView.setText(rankEntity.getTaunts());

        // Medal images replace the number only for the first three rows that have at least one
        // step; for example, row 0 with 0 steps shows "1".
        if (position == 0 && stepCount > 0) {
            holder.positionView.setText("");
            holder.positionView.setBackgroundResource(R.drawable.img_champion);
        } else if (position == 1 && stepCount > 0) {
            holder.positionView.setText("");
            holder.positionView.setBackgroundResource(R.drawable.img_runnerup);
        } else if (position == 2 && stepCount > 0) {
            holder.positionView.setText("");
            holder.positionView.setBackgroundResource(R.drawable.img_third);
        } else {
            holder.positionView.setText(String.valueOf(position + 1));
            // Clearing the background is needed because a recycled holder may still carry a medal
            // from an earlier row.
            holder.positionView.setBackground(null);
        }

        // A liked row shows the selected praise icon and its button is disabled so it cannot be
        // tapped again. The else branch re-enables the button explicitly because holders are
        // recycled.
        if (rankEntity.isLikeClickTag()) {
            setTopDrawable(holder.likeView, R.drawable.btn_select_praise);
            holder.likeView.setEnabled(false);
        } else {
            setTopDrawable(holder.likeView, R.drawable.btn_normal_praise);
            holder.likeView.setEnabled(true);
        }

        // The taunt button locks when the user has tapped it or when the taunt count text is
        // anything other than "0"; for example, "2" locks it even without a tap.
        if (rankEntity.isTauntClickTag() || !rankEntity.getTaunts().equals("0")) {
            setTopDrawable(holder.tauntView, R.drawable.btn_select_nopraise);
            holder.tauntView.setEnabled(false);
        } else {
            setTopDrawable(holder.tauntView, R.drawable.btn_normal_nopraise);
            holder.tauntView.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        if (rankList == null) {
            return 0;
        } else {
            return rankList.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindRankItem((RankViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRankViewHolder(viewGroup, i);
    }

}
