/*
 * Supplies list rows for the kinds held in the shared AppMain.kindKeys list. Each row reuses its
 * view holder and gets the kind name, unless the hosting MListView has skipBind set.
 */
package com.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cherrytv.R;

public class KindAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return AppMain.kindKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return AppMain.kindKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChalViewHolder holder;
        if (convertView == null) {
            holder = new ChalViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kind_item, null);
            holder.kindName = convertView.findViewById(R.id.kind_name);
            convertView.setTag(holder);
        } else {
            holder = (ChalViewHolder) convertView.getTag();
        }
        // The parent is cast to MListView, so this adapter only works in that list; while skipBind
        // is set, a recycled row keeps the text it showed before.
        MListView mListView = (MListView) parent;
        if (!mListView.skipBind) {
            holder.kindName.setText(AppMain.kindKeys.get(position).getName());
        }
        return convertView;
    }
}
