/*
 * Shows style items in a RecyclerView, binding each row through StyleViewHolder with its
 * thumbnail, and marks the one row at selectedPosition. Rows whose item is locked, while the
 * billing manager reports effects not unlocked, show a lock icon and pass taps to
 * callback.onLockedEffectClicked. A tap on an unlocked row other than the selected one does one of
 * two things. It selects the row, which redraws the old and new rows and hands the item to
 * callback.onEffectSelected. For positions 9 to 11, while a stored prompt flag is 1, it instead
 * shows a dialog with stored text that can open the app's store page and clear the flag.
 */
package com.priterix.watercolor.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterix.watercolor.R;
import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.di.ThumbnailLoader;
import com.priterix.watercolor.edit.ui.EffectSelectionListener;
import com.priterix.watercolor.inapp.BillingManager;

import java.util.List;

/**
 * Keeps the list reference passed to the constructor rather than a copy, and holds a single
 * selection index over it.
 */
public class StyleAdapter extends RecyclerView.Adapter {
    private ThumbnailLoader thumbnailLoader;
    private EffectSelectionListener callback;
    private List<StyleItem> items;
    /**
     * Adapter position of the selected item, or -1 before any selection; each bind compares it
     * with the row's position to decide whether to show the selector.
     */
    private int selectedPosition;
    /**
     * Read on every bind, so the lock state of a row follows the purchase status at the time it is
     * rebound.
     */
    private final BillingManager purchaseChecker;
    private Context context;
    /**
     * Assigned on each bind and read later by the click listeners for the prompt flag, title and
     * message.
     */
    SharedPreferences prefs;

    public StyleAdapter(List<StyleItem> effects,
                        ImageLoader imageLoader,
                        EffectSelectionListener callback,
                        BillingManager purchaseChecker,
                        Context context) {
        this.items = effects;
        this.thumbnailLoader = imageLoader.getThumbnailLoader();
        this.callback = callback;
        // -1 matches no adapter position, so no row starts out marked as selected.
        this.selectedPosition = -1;
        this.purchaseChecker = purchaseChecker;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.style_item_view, parent, false);

        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        prefs = context.getSharedPreferences("com.priterix.watercolor", Context.MODE_PRIVATE);
        final StyleItem item = items.get(position);
        StyleViewHolder viewHolder = (StyleViewHolder)holder;
        // The selection mark comes from the stored index, so rows rebound after selectPosition
        // pick up the change.
        viewHolder.bind(item, thumbnailLoader, position == selectedPosition);
        // Both branches set the lock icon's visibility and a fresh listener, because a recycled
        // holder otherwise keeps whatever its previous bind left.
        if (item.isLocked() && !purchaseChecker.isEffectsUnlocked()) {
            viewHolder.effectLock.setVisibility(View.VISIBLE);
            viewHolder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("pesan", "Locked!!!!!! "+holder.getAdapterPosition());
                    onLockedClick();
                }
            });
        } else {
            viewHolder.effectLock.setVisibility(View.GONE);
            viewHolder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is already selected does nothing; the position is read
                    // at click time because it can shift after the row was bound.
                    if (holder.getAdapterPosition() != selectedPosition) {
                        Log.d("pesan", "Selected "+holder.getAdapterPosition()+","+selectedPosition);
                        // Only a stored value of 1 turns the prompt on; missing keys give 0 and
                        // empty title and message.
                        int show = prefs.getInt("com.priterix.watercolor.promptnow", 0);
                        String title = prefs.getString("com.priterix.watercolor.title_prompt_android", "");
                        String desc = prefs.getString("com.priterix.watercolor.description_prompt_android", "");
                        Log.d("pesan", "show="+show);
                        Log.d("pesan", "title="+title);
                        Log.d("pesan", "message="+desc);
                        // Positions 9 to 11 first ask the user to open the store page while the prompt is enabled
                        if (holder.getAdapterPosition()>=9 && holder.getAdapterPosition()<=11 && show==1){
                            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(desc);
                            // Cancel only closes the dialog, so the flag stays at 1 and the next
                            // tap on these positions prompts again.
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                            });
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = context.getPackageName();
                                    try {
                                        // Tries the store app first; if no activity handles that
                                        // URI, the catch opens the same page through a web
                                        // address.
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                    dialog.dismiss();
                                    // Writing 0 to promptnow stops the dialog from showing on
                                    // later taps; the tapped item is not selected on this path.
                                    prefs.edit().putInt("com.priterix.watercolor.prompt", 1).apply();
                                    prefs.edit().putInt("com.priterix.watercolor.promptnow", 0).apply();
                                }
                            });
                            // The dialog's buttons exist only once it is shown, so their text
                            // colour is set in the show listener.
                            alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {
                                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                }
                            });
                            alertDialog.show();
                        }else {
                            selectPosition(holder.getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    private void onLockedClick() {
        callback.onLockedEffectClicked();
    }

    /**
     * Both the previous and the new row are notified so that their selector marks are redrawn, and
     * then the new item goes to the listener; for example, moving from 2 to 5 rebinds rows 2 and
     * 5.
     */
    private void selectPosition(int id) {
        int lastSelected = selectedPosition;
        selectedPosition = id;
        notifyItemChanged(lastSelected);
        notifyItemChanged(selectedPosition);
        callback.onEffectSelected(items.get(selectedPosition));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
