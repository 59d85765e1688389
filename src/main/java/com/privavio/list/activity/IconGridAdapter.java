/*
 * Feeds the icon picker grid with one cell per entry of ListConstants.LIST_ICONS. Each cell shows
 * its icon over a background tinted from the fragment's listIconColors. Clicks are handled by
 * position alone, so items and ids carry no data.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privavio.list.appgratis.R;
import com.privavio.list.util.ListConstants;

public class IconGridAdapter extends BaseAdapter {

    final ListsFragment listFragment;
    private Context context;

    public IconGridAdapter(ListsFragment listFragment, Context context) {
        this.listFragment = listFragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ListConstants.LIST_ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is needed because IconGridClickListener uses only the clicked position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when the grid offers no recycled view.
        if (convertView == null) {
            convertView = listFragment.getActivity().getLayoutInflater().inflate(R.layout.list_item_listicon_gridview, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.image);
        img.setImageResource(ListConstants.LIST_ICONS[position]);
        // mutate gives this view its own drawable state, so tinting it leaves other cells that
        // share the background resource unchanged.
        Drawable mutatableDrawable = img.getBackground().mutate();
        // Colors repeat when there are more icons than colors; with 3 colors, position 4 gets
        // color 1.
        mutatableDrawable.setColorFilter(listFragment.listIconColors[position % listFragment.listIconColors.length], PorterDuff.Mode.MULTIPLY);
        return convertView;
    }
}
