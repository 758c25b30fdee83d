/*
 * Bottom sheet that shows a GridView of emoji strings from resources, passes the tapped one to the
 * listener set with setOpacityListener, then dismisses itself.
 */
package dorreto.textinpic.editorscode.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import dorreto.textinpic.R;

/**
 * The emoji sheet: a grid of the emoji in the string-array emojis; tapping one adds it and closes.
 */
public class OpacityFragment extends BottomSheetDialogFragment {

    private OpacityListener opacityListener;

    /**
     * Told the emoji that was tapped.
     */
    public interface OpacityListener {
        void addEmoji(String emoji);
    }

    public void setOpacityListener(OpacityListener opacityListener) {
        this.opacityListener = opacityListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_emoji, container, false);
        // The same array backs the adapter and the click handler, so a grid position indexes
        // straight into it; it is final so the anonymous listener can read it.
        final String[] emojis = getResources().getStringArray(R.array.emojis);
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.row_emoji, emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must be set before a tap, since it is called here without a null
                // check.
                opacityListener.addEmoji(emojis[position]);
                dismiss();
            }
        });
        return grid;
    }
}
