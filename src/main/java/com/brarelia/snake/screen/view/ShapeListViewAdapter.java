/*
 * Adapts a list of strings to platform single-choice rows: the count, each item and each row's
 * text all come from the same list, and a row's id is its position.
 */
package com.brarelia.snake.screen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One single-choice row for each entry of the list, in list order.
 */
public class ShapeListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list;

    public ShapeListViewAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when no recycled one is offered; false leaves attaching the row
            // to the list.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
