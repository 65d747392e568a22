/*
 * Turns a list of DrawerItem objects into drawer rows, each showing the item's title and icon from
 * the listview_row layout. The list is held by reference and never copied, so the caller's list
 * and the adapter stay the same object. getItem returns null, so click handlers must read from
 * their own copy of the list.
 */
package com.dradevik.contents.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.contents.app.R;
import com.dradevik.contents.app.model.DrawerItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    List<DrawerItem> items;

    public MenuAdapter(Context context, List<DrawerItem> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is never reused.
        View view=LayoutInflater.from(context).inflate(R.layout.listview_row,parent,false);
        ImageView imageView=view.findViewById(R.id.imgIcon);
        TextView textView=view.findViewById(R.id.txtTitle);
        textView.setText(items.get(position).title);
        imageView.setImageResource(items.get(position).iconRes);


        return view;
    }
}
