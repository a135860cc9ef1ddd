/*
 * Supplies spinner rows that each pair an icon with a label, taken from two parallel arrays at the
 * same index. The row count is the length of icons, so options must be at least as long.
 */
package com.example.kontxmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kontxmobile.R;

public class SpinnerEditAdapter extends BaseAdapter {
    Context context;
    int[] icons;
    String[] options;
    LayoutInflater inflater;

    public SpinnerEditAdapter(Context applicationContext, int[] icons, String[] options) {
        this.context = applicationContext;
        this.icons = icons;
        this.options = options;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return null and 0 for every row, so callers must act on the
        // selected position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        view = inflater.inflate(R.layout.spinner_edit_items,null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);

        icon.setImageResource(icons[i]);
        names.setText(options[i]);
        // Hide the icon of the empty placeholder entry
        if (options[i].equals("")) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);
            icon.setLayoutParams(param);
        }
        return view;
    }
}
