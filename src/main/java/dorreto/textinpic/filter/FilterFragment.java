/*
 * Builds five fixed filters in the constructor, index-aligned with the NAMES string ids, and shows
 * them in a horizontal RecyclerView whose adapter renders each filter over a small copy of the
 * current bitmap. setBitmap must be called before the list first binds, and setListener before a
 * row is tapped; reloadBitmap swaps the bitmap and rebinds every row. A tap hands over the same
 * Filter instance the thumbnail used.
 */
package dorreto.textinpic.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import dorreto.textinpic.R;

/**
 * Filters tab: a horizontal list with a thumbnail of the picture under each filter and its name.
 * Tapping one reports that filter to the listener.
 */
public class FilterFragment extends Fragment {
    public interface FilterListener {
        void onFilterSelected(Filter filter);
    }

    private static final int[] NAMES = {R.string.filter_normal, R.string.filter_bright,
            R.string.filter_vivid, R.string.filter_mono, R.string.filter_warm};
    /**
     * filters[i] goes with NAMES[i]; adding a filter means adding its name at the same index,
     * since the length comes from NAMES.
     */
    private final Filter[] filters = new Filter[NAMES.length];
    private FilterListener listener;
    private Bitmap bitmap;
    private RecyclerView list;

    public FilterFragment() {
        for (int i = 0; i < filters.length; i++) {
            // Every slot starts empty; index 0 keeps no sub-filters and pairs with filter_normal.
            filters[i] = new Filter();
        }
        filters[1].addSubFilter(new BrightnessSubFilter(40));
        filters[2].addSubFilter(new SaturationSubFilter(1.8f));
        filters[2].addSubFilter(new ContrastSubFilter(1.2f));
        // Saturation 0 drops colour; PhotoFilterTest shows it turning coloured pixels grey.
        filters[3].addSubFilter(new SaturationSubFilter(0f));
        // Warm: red lifted and blue lowered in the mid tones.
        filters[4].addSubFilter(new ToneCurveSubFilter(null,
                new Point[]{new Point(0, 0), new Point(128, 165), new Point(255, 255)},
                null, new Point[]{new Point(0, 0), new Point(128, 100), new Point(255, 255)}));
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Rebuilds the thumbnails from the new bitmap. */
    public void reloadBitmap(Bitmap bitmap) {
        // Needs onCreateView to have run, since list is only set there.
        this.bitmap = bitmap;
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.filter_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // Each bind scales bitmap to 100 px wide keeping its aspect, e.g. 600x400 gives
                // 100x66 by integer division; Math.max keeps at least 1 px of height, so 1000x5
                // gives 100x1 rather than 0.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100,
                        Math.max(1, 100 * bitmap.getHeight() / bitmap.getWidth()), false);
                // processFilter works on the bitmap it is given and returns it, as PhotoFilterTest
                // asserts, so filtering the fresh thumbnail leaves bitmap untouched.
                holder.thumbnail.setImageBitmap(filters[position].processFilter(thumb));
                holder.name.setText(NAMES[position]);
            }

            @Override
            public int getItemCount() {
                return filters.length;
            }
        });
        return list;
    }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView name;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.filter_thumbnail);
            name = view.findViewById(R.id.filter_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index into filters.
            listener.onFilterSelected(filters[getAdapterPosition()]);
        }
    }
}
