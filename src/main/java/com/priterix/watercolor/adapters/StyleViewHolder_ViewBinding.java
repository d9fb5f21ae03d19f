/*
 * Binds StyleViewHolder's five row views: the constructor finds each one by id with a type check
 * and stores it in the holder, and unbind clears them again.
 */
package com.priterix.watercolor.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priterix.watercolor.R;

public class StyleViewHolder_ViewBinding implements Unbinder {
    private StyleViewHolder target;

    public StyleViewHolder_ViewBinding(StyleViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view has a
        // different type, naming the quoted field in the message.
        target.itemView = Utils
                .findRequiredViewAsType(view, R.id.item, "field 'itemView'", FrameLayout.class);
        target.effectTitleView = Utils
                .findRequiredViewAsType(view, R.id.item_title, "field 'effectTitleView'", TextView.class);
        target.effectThumbView = Utils
                .findRequiredViewAsType(view, R.id.item_thumbnail, "field 'effectThumbView'", ImageView.class);
        target.effectSelector = Utils
                .findRequiredViewAsType(view, R.id.item_selector, "field 'effectSelector'", ImageView.class);
        target.effectLock = Utils
                .findRequiredViewAsType(view, R.id.item_lock_icon, "field 'effectLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        StyleViewHolder target = this.target;
        // The target is cleared on the first call, so a second unbind returns at once instead of
        // touching the holder again.
        if (target == null) {
            return;
        }
        this.target = null;

        target.itemView = null;
        target.effectTitleView = null;
        target.effectThumbView = null;
        target.effectSelector = null;
        target.effectLock = null;
    }
}
