/*
 * Holds the views of one style row, which ButterKnife.bind looks up in the constructor. It fills
 * them from a StyleItem: the title text, a thumbnail through the given loader, and the selector
 * image, shown only when selected. Clicks are attached to the row's frame, and the lock icon is
 * left for the adapter to toggle.
 */
package com.priterix.watercolor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priterix.watercolor.R;
import com.priterix.watercolor.di.ThumbnailLoader;

class StyleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows RecyclerView.ViewHolder's own itemView field, so click listeners go on this bound
     * frame.
     */
    @BindView(R.id.item) FrameLayout itemView;

    @BindView(R.id.item_title) TextView effectTitleView;
    @BindView(R.id.item_thumbnail) ImageView effectThumbView;
    @BindView(R.id.item_selector) ImageView effectSelector;
    @BindView(R.id.item_lock_icon) ImageView effectLock;

    StyleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(StyleItem item, ThumbnailLoader loader, boolean selected) {
        effectTitleView.setText(item.getName());
        loader.loadThumbnail(item.getThumbnail(), effectThumbView);

        if (selected) {
            effectSelector.setVisibility(View.VISIBLE);
        } else {
            effectSelector.setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
