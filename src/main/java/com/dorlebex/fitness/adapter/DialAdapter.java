/*
 * Shows drawable resource ids in a RecyclerView, one ImageView per id, set with setImageResource.
 * A listener registered through setOnItemClickListener receives the tapped ImageView and the
 * item's current adapter position.
 */
package com.dorlebex.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.fitness.R;

import java.util.List;

/**
 * 表盘Adapter
 */
public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {

    /**
     * 上下文
     */
    private final Context context;
    /**
     * 图片集合
     */
    private final List<Integer> icons;

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        public void onItemClick(View view, int pos);

    }

    public DialAdapter(Context context, List<Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public DialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root means layout params declared on the root of
        // item_dial_recycler are not applied to the item.
        View view = View.inflate(context, R.layout.item_dial_recycler, null);
        return new DialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialViewHolder holder, int position) {
        // The click handler is set only while a listener is registered.
        holder.icon.setImageResource(icons.get(position));
        if (listener != null) {
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from holder.getAdapterPosition() at click time rather than captured from
                    // the bind call.
                    int pos = holder.getAdapterPosition();
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item left
                    // the adapter before the click was handled. The value is passed on as it is.
                    listener.onItemClick(holder.icon, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    class DialViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        DialViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.id_num);
        }

    }

    /**
     * Only rows bound after this call get a click handler, since onBindViewHolder attaches one
     * only when a listener is already present.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
