/*
 * Lists the Adjustment constants in declaration order, each row a TextView from ToolAdapter.holder
 * showing the constant's name, and reports a tapped one to a ToolAdapterListener.
 */
package dorreto.textinpic.editorscode.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorreto.textinpic.editorscode.editor.Adjustment;

/**
 * The adjustment list: one item per {@link Adjustment}, by name; tapping one applies it.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ToolAdapter.ToolAdapterListener listener;

    public FilterAdapter(ToolAdapter.ToolAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ToolAdapter.holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(Adjustment.values()[position].name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because a recycled
                // holder may have been rebound to another row; it indexes values() by ordinal, so
                // row 1 is GRAYSCALE.
                listener.onAdjustmentChanged(Adjustment.values()[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Adjustment.values().length;
    }
}
