/*
 * Shows one row per typeface in the given list, each the same sample string from resources drawn
 * in that typeface. A tapped row's typeface goes to the listener set with setOnFontSelectListener.
 * The list is held, not copied, and getItemCount reads its size on each call.
 */
package dorreto.textinpic.editorscode.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dorreto.textinpic.R;

/**
 * The font list: one sample word per typeface, drawn in it; tapping one chooses that typeface.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String sample;
    private final ArrayList<Typeface> fonts;
    /**
     * Read at tap time, so it must be set before the first tap and can be replaced later.
     */
    private FontSelectListener listener;

    /**
     * Told which typeface was chosen.
     */
    public interface FontSelectListener {
        void onFontSelected(Typeface typeface);
    }

    public FontAdapter(Context context, ArrayList<Typeface> fonts) {
        this.sample = context.getString(R.string.font_sample);
        this.fonts = fonts;
    }

    public void setOnFontSelectListener(FontSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ToolAdapter.holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        label.setText(sample);
        label.setTypeface(fonts.get(position));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position so a recycled row reports the typeface it now
                // shows.
                listener.onFontSelected(fonts.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
