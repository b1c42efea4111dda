/*
 * Fills a grid with fixed-size image views, one for each entry of mThumbIds. Every entry is the
 * launcher icon, getItem returns null and every id is 0, so callers can work only with positions.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import si.bratalix.tronpos.R;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    public ImageAdapter(Context c) {
    	mContext = c;
    }
	@Override
	public int getCount() {
		// The array has 48 entries, so the grid always shows 48 cells.
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
        if (convertView == null) {
            // New cells are 85 by 85 pixels and centre-cropped, and 4 pixels of padding on each
            // side leave 77 by 77 for the image.
            imageView = new ImageView(mContext);
            int size = 85;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size,size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
        } else {
            // A recycled cell keeps its size and padding; only its image is replaced below.
            imageView = (ImageView) convertView;
        }

        // The position indexes the array directly, which holds because getCount reports exactly
        // its length.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
	}
	
	/**
	 * Declared after the methods but still set during construction, before any getCount or getView
	 * call.
	 */
	private Integer[] mThumbIds =  {
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher,
        R.drawable.ic_launcher, R.drawable.ic_launcher
	};
}
