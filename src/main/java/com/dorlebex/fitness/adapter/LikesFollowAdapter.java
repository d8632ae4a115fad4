/*
 * Lists social messages (MessageEntity) as rows. Each row shows the sender's name, a phrase chosen
 * by message type, a formatted time and an avatar. Avatars load through FinalBitmap with one
 * shared BitmapDisplayConfig. Before each load, the config's fail bitmap is swapped by the
 * sender's sex, and the image path comes from ImageCacheManager keyed by the numeric user id.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageCacheManager;
import com.dorlebex.hitcommon.entity.MessageEntity;

import java.util.List;

import org.aiven.framework.controller.net.bitmap.FinalBitmap;
import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;

public class LikesFollowAdapter extends BaseAdapter {
    Context context;
    List<MessageEntity> messages;
    private FinalBitmap finalBitmap;
    /**
     * All rows share this config, and getView changes it, so any per-row setting must be applied
     * just before that row's display call.
     */
    private BitmapDisplayConfig displayConfig = null;

    /**
     * messages is a raw List. Its entries must be MessageEntity, or the assignment in getView
     * throws ClassCastException.
     */
    public LikesFollowAdapter(Context context,List messages){
        this.context = context;
        this.messages = messages;
        finalBitmap = FinalBitmap.create(context);//初始化FinalBitmap模块
        displayConfig = finalBitmap.loadDefautConfig(); // 加载图片的默认配置
        // Avatars are requested at 100 by 100 pixels with a corner setting of 100 pixels.
        displayConfig.setBitmapHeight(100);
        displayConfig.setBitmapWidth(100);
        displayConfig.setCornerPx(100);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.like_follow_adapter,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MessageEntity entity = messages.get(position);
        // Type "1" selects follow_you, "4" unfollow_you and "2" like_you; any other value falls to
        // taunt_you. getType must not be null. The name always gets a trailing space so the phrase
        // reads after it.
        if(entity.getType().equals("1")){
            holder.tvContent.setText(entity.getName() + " ");
            holder.tvContentType.setText(context.getResources().getString(R.string.follow_you));
        }else if(entity.getType().equals("4")){
            holder.tvContent.setText(entity.getName() + " ");
            holder.tvContentType.setText(context.getResources().getString(R.string.unfollow_you));
        }else if(entity.getType().equals("2")){
            holder.tvContent.setText(entity.getName() + " ");
            holder.tvContentType.setText(context.getResources().getString(R.string.like_you));
        }else{
            holder.tvContent.setText(entity.getName() + " ");
            holder.tvContentType.setText(context.getResources().getString(R.string.taunt_you));
        }
        holder.tvTime.setText(DateUtils.formatDate(entity.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // Sex value 2 selects btn_woman_normal as the load-fail image and any other value selects
        // btn_man_select. The image is decoded from resources on every bind.
        if(entity.getSex() == 2){
            displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_woman_normal));
        }else{
            displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.drawable.btn_man_select));
        }

        // 加载头像url
        if(!FormatUtils.isEmpty(entity.getUserId())){
            String url = ImageCacheManager.getInstance().getCachedImagePath(Integer.parseInt(entity.getUserId()));
            // A null cached path is passed to display as an empty string.
            finalBitmap.display(holder.ivIcon, FormatUtils.valueOrDefault(url, ""), displayConfig);
        }
        return convertView;
    }
    static class ViewHolder{
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_content_type)
        TextView tvContentType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
