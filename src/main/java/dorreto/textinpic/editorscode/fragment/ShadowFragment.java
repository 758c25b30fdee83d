/*
 * Bottom sheet that inflates three seek bars, registers itself as the change listener on each, and
 * forwards each progress value unchanged to the ShadowListener. The seek bar's id decides which
 * listener method gets the value, and touch start and stop are ignored, so updates stream while a
 * bar moves.
 */
package dorreto.textinpic.editorscode.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import dorreto.textinpic.R;

/**
 * The brush sheet: seek bars (0 to 100) for the brush size, the eraser width and the opacity, each
 * telling the listener as it moves.
 */
public class ShadowFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    private ShadowListener shadowListener;

    /**
     * Told the brush values as their seek bars move.
     */
    public interface ShadowListener {
        void setBrushSize(int size);

        void setBrushWidth(int width);

        void setBrushOpacity(int progress);
    }

    public void setShadowListener(ShadowListener shadowListener) {
        this.shadowListener = shadowListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        ((SeekBar) view.findViewById(R.id.brush_size_seekbar)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.eraser_width_seekbar)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.brush_opacity_seekbar)).setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls arrive for changes made in code too, as fromUser is not checked; the listener must
        // be set before the sheet is shown.
        switch (seekBar.getId()) {
            case R.id.brush_size_seekbar:
                shadowListener.setBrushSize(progress);
                break;
            case R.id.eraser_width_seekbar:
                shadowListener.setBrushWidth(progress);
                break;
            // Only the three bars registered in onCreateView report here, so the remaining one,
            // the opacity bar, falls to default.
            default:
                shadowListener.setBrushOpacity(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
