/*
 * Keeps every path found so far as an ExtFile, plus a filtered list of those whose name contains
 * the current keyword, plus a set of selected files that survives refiltering. addFiles appends
 * only the entries past those it already holds and then reapplies the keyword. Taps toggle a file
 * in the selection and report the change to the listener.
 */
package com.pribevel.wechatrestore.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.core.services.commonfinder.ExtFile;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileByExtentionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FileByExtentionSelectChangedListener {
        void onDocumentSelectChanged(boolean isSelected, int index, ExtFile file, int selectCount);
    }

    private final List<ExtFile> files = new ArrayList<>();
    /**
     * Row positions index this list, never files, so they shift whenever the keyword changes.
     */
    private final List<ExtFile> shownFiles = new ArrayList<>();
    /**
     * Keyed by File equality, that is by path, so a file stays selected while filtered out and
     * still appears in getSelectedFiles.
     */
    private final Set<ExtFile> selectedFiles = new HashSet<>();
    private String keyword = "";
    private FileByExtentionSelectChangedListener listener;

    public FileByExtentionListAdapter(boolean unused, AbilityEnum convertType) {
    }

    public void setDocumentSelectChangedListener(FileByExtentionSelectChangedListener listener) {
        this.listener = listener;
    }

    public void addFiles(UnqliteArray list) {
        // Starting at files.size() lets the finder's growing list be passed again and again: with
        // 2 held and a list size of 5, only indexes 2 to 4 are added.
        for (int i = files.size(); i < list.size(); i++) {
            files.add(new ExtFile(list.get(i)));
        }
        filterFiles(keyword);
    }

    public void filterFiles(String keyword) {
        this.keyword = keyword;
        shownFiles.clear();
        for (ExtFile file : files) {
            // A case-sensitive substring match: the empty keyword matches every name, while spaces
            // count, so " rep" misses "report.pdf".
            if (file.getName().contains(keyword)) {
                shownFiles.add(file);
            }
        }
        notifyDataSetChanged();
    }

    public Collection<File> getSelectedFiles() {
        // Returns a copy, so later taps do not change what the caller holds.
        return new ArrayList<>(selectedFiles);
    }

    public void cancelSelectAll() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExtFile file = shownFiles.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(file.getName());
        view.setChecked(selectedFiles.contains(file));
        view.setOnClickListener(v -> {
            // remove returns true for a selected file, which makes isSelected false; otherwise add
            // runs and returns true, so the first tap selects and the second deselects.
            boolean isSelected = !selectedFiles.remove(file) && selectedFiles.add(file);
            view.setChecked(isSelected);
            // getAdapterPosition is read at click time, so it stays current after inserts; the
            // listener must be set before any tap.
            listener.onDocumentSelectChanged(isSelected, holder.getAdapterPosition(), file, selectedFiles.size());
        });
    }

    @Override
    public int getItemCount() {
        return shownFiles.size();
    }
}
