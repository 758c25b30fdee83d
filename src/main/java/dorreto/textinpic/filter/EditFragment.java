/*
 * Turns integer seek bar progress into brightness, saturation and contrast values for an
 * EditListener, which must be set before any bar is moved or reset. Neutral positions are set
 * before the change listeners are attached, so creating the view reports nothing.
 */
package dorreto.textinpic.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import dorreto.textinpic.R;

/**
 * Edit tab: brightness (-100 to 100), saturation (0 to 3.0) and contrast (1.0 to 3.0) seek bars.
 * Values go to the listener while a bar moves; releasing a bar asks it to apply all three.
 */
public class EditFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    public interface EditListener {
        void onBrightnessChanged(int brightness);

        void onSaturationChanged(float saturation);

        void onContrastChanged(float contrast);

        void onEditReset();

        void applyFilters();
    }

    private EditListener listener;
    private SeekBar brightness;
    private SeekBar saturation;
    private SeekBar contrast;

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_fragment, container, false);
        brightness = view.findViewById(R.id.seek_brightness);
        saturation = view.findViewById(R.id.seek_saturation);
        contrast = view.findViewById(R.id.seek_contrast);
        // Progress steps: brightness 1 from -100, saturation 0.1 from 0, contrast 0.1 from 1.0.
        brightness.setMax(200);
        saturation.setMax(30);
        contrast.setMax(20);
        setNeutral();
        brightness.setOnSeekBarChangeListener(this);
        saturation.setOnSeekBarChangeListener(this);
        contrast.setOnSeekBarChangeListener(this);
        return view;
    }

    /** Puts the bars back at brightness 0, saturation 1.0 and contrast 1.0. */
    public void resetControls() {
        setNeutral();
        // setProgress from code reports with fromUser false and is ignored below, so the reset is
        // announced once through onEditReset instead of three value calls.
        listener.onEditReset();
    }

    private void setNeutral() {
        brightness.setProgress(100);
        saturation.setProgress(10);
        contrast.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made in code, such as those from setNeutral.
        if (!fromUser) {
            return;
        }
        if (seekBar == brightness) {
            // e.g. brightness progress 130 gives 30, saturation progress 15 gives 1.5, contrast
            // progress 15 gives 1 + 1.5 = 2.5.
            listener.onBrightnessChanged(progress - 100);
        } else if (seekBar == saturation) {
            listener.onSaturationChanged(progress / 10f);
        } else {
            listener.onContrastChanged(1 + progress / 10f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires on every release, whichever bar it was, so the listener applies all current values
        // at once.
        listener.applyFilters();
    }
}
