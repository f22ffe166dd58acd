/*
 * Supplies a list widget with one row per entry of the weight_array resource, showing each weight
 * beside the string at the same index in weight_codes. Both arrays are read once in the
 * constructor. getView inflates listrow_pick_weight for a new row or reuses a recycled one via the
 * ViewHolder in its tag, then fills it and marks in colorPrimary the weight equal to the name
 * passed in, black otherwise.
 */
package com.valtedor.verpleegkundigrekenen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtedor.verpleegkundigrekenen.R;

public class WeightPickerAdapter extends BaseAdapter {

    Context mContext;
    String[] Name;
    int position;

    private String name;
    /**
     * getCount follows weights, so weightcodes needs at least as many entries for getView to index
     * it.
     */
    private String[] weights, weightcodes;

    public WeightPickerAdapter(Context c, String name){
        mContext = c;
        this.name = name;

        this.weights = c.getResources().getStringArray(R.array.weight_array);
        this.weightcodes = c.getResources().getStringArray(R.array.weight_codes);
    }

    @Override
    public int getCount() {
        return weights.length;
    }

    @Override
    public Object getItem(int position) {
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
            // A reused row may keep an earlier highlight, hence the colour is reset on each call.
            grid = convertView;
            holder = (ViewHolder) grid.getTag();

        }

        // highlight the currently selected entry
        if (name.equals(weights[position])) holder.tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        else holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));

        holder.tvName.setText(weights[position]);
        holder.tvCode.setText(weightcodes[position]);
        return grid;
    }

    class ViewHolder {
        TextView tvName, tvCode;
    }
}
