/*
 * Supplies a list widget with one row per entry of the content_array resource, pairing each
 * entry's text with the string at the same index in content_codes. The constructor loads both
 * arrays once. getView inflates a row or reuses a recycled one through the ViewHolder kept in its
 * tag, then fills both text views and colours red the entry whose text equals the name given to
 * the constructor, black otherwise.
 */
package com.valtedor.verpleegkundigrekenen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtedor.verpleegkundigrekenen.R;

public class ContentPickerAdapter extends BaseAdapter {

    Context mContext;
    String[] Name;
    int position;

    private String name;
    private String[] content, content_codes;

    public ContentPickerAdapter(Context c, String name){
        mContext = c;
        this.name = name;

        this.content = c.getResources().getStringArray(R.array.content_array);
        this.content_codes = c.getResources().getStringArray(R.array.content_codes);
    }

    @Override
    public int getCount() {
        return content.length;
    }

    @Override
    public Object getItem(int position) {
        // Yields the row index boxed as an Integer, not the entry text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View grid = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.listrow_pick_weight, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) grid.findViewById(R.id.name);
            holder.tvCode = (TextView) grid.findViewById(R.id.code);
            grid.setTag(holder);
        } else {
            // A reused row may still be red from an earlier entry, so the colour is set again on
            // every call.
            grid = convertView;
            holder = (ViewHolder) grid.getTag();

        }

        // highlight the currently selected entry
        if (name.equals(content[position])) holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red));
        else holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));

        holder.tvName.setText(content[position]);
        holder.tvCode.setText(content_codes[position]);
        return grid;
    }

    class ViewHolder {
        TextView tvName, tvCode;
    }
}
