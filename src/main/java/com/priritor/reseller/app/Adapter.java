/*
 * Binds a list of Data items to list rows, showing the A1, A2 and A3 values of each item; A0 is
 * carried but not shown.
 */
package com.priritor.reseller.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritor.reseller.R;

import java.util.List;

public class Adapter extends BaseAdapter {
    private Activity activity;
    private List<Data> items;

    public Adapter(Activity activity, List<Data> items) {
        this.activity = activity;
        // The list is kept by reference, so the activity's later add and clear calls show up after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three texts are overwritten below, so no value
        // from its earlier item stays.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        Data data = items.get(position);
        ((TextView) convertView.findViewById(R.id.tx_A1)).setText(data.getA1());
        ((TextView) convertView.findViewById(R.id.tx_A2)).setText(data.getA2());
        ((TextView) convertView.findViewById(R.id.tx_A3)).setText(data.getA3());
        return convertView;
    }
}
