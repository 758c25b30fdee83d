package dorreto.textinpic.editorscode.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorreto.textinpic.R;
import dorreto.textinpic.editorscode.editor.Adjustment;

/**
 * The tool strip: one item per {@link ToolType}, showing its name; tapping one selects that tool.
 */
public class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Names of the tools, in the order of ToolType.
    private static final int[] NAMES = {R.string.label_text, R.string.label_opacity, R.string.label_brush, R.string.label_eraser,
            R.string.label_filter, R.string.label_emoji, R.string.label_sticker, R.string.label_blur};

    private final ToolSelectListener listener;

    /**
     * Told which colour adjustment was chosen in the adjustment list.
     */
    public interface ToolAdapterListener {
        /**
         * Declared here but used by FilterAdapter. ToolAdapter itself takes a ToolSelectListener.
         */
        void onAdjustmentChanged(Adjustment adjustment);
    }

    public ToolAdapter(ToolSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder(parent);
    }

    /** Inflates a list item, a single TextView. */
    static RecyclerView.ViewHolder holder(ViewGroup parent) {
        // The layout root must be a TextView, since all three adapters cast itemView to it. The
        // anonymous subclass is there because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_label, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(NAMES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A NAMES index must equal the ToolType ordinal, so a tool added to one needs the
                // same place in the other.
                listener.onToolSelected(ToolType.values()[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from NAMES, so an entry beyond ToolType's length would fail on tap.
        return NAMES.length;
    }
}
