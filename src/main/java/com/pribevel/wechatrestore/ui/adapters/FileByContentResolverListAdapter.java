/*
 * Keeps media-store search results in arrival order and shows each one by display name in a plain
 * one-line text row.
 */
package com.pribevel.wechatrestore.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.core.services.commonfinder.ContentResolveFile;

import java.util.ArrayList;
import java.util.List;

public class FileByContentResolverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ContentResolveFile> files = new ArrayList<>();

    public FileByContentResolverListAdapter(Context context, AbilityEnum convertType) {
    }

    public void addFile(ContentResolveFile file) {
        files.add(file);
        // Only the new last row is announced, so rows already shown are not rebound; call this on
        // the main thread.
        notifyItemInserted(files.size() - 1);
    }

    public void clear() {
        files.clear();
        // A full refresh, since every row is gone.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because the row is itself the TextView that
        // onBindViewHolder casts back.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(files.get(position).name);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
