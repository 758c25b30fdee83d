package dorreto.textinpic.editorscode.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import dorreto.textinpic.R;

/**
 * The text dialog: a text field, a row of colour swatches and a Done button that hands the text,
 * its colour and the typeface and shadow it was opened with to the listener.
 */
public class TextFragment extends DialogFragment {

    /**
     * Swatches appear in this order, left to right; index 2 is red.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0};

    private String text;
    private int colorCode;
    private Typeface typeface;
    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private TextListener textListener;

    /**
     * Told the text when Done is tapped with a text typed.
     */
    public interface TextListener {
        void onTextAdded(String text, int colorCode, Typeface typeface, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowOpacity);
    }

    /** Shows the dialog for a new text, white and without typeface or shadow. */
    public static TextFragment newInstance(AppCompatActivity activity) {
        // A new text opens empty and white, with a null typeface and zero shadow values.
        return newInstance(activity, "", Color.WHITE, null, 0, 0, 0, 0);
    }

    /** Shows the dialog filled with an added text's values. */
    public static TextFragment newInstance(AppCompatActivity activity, String text, int colorCode, Typeface typeface, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        TextFragment fragment = new TextFragment();
        fragment.text = text;
        fragment.colorCode = colorCode;
        fragment.typeface = typeface;
        fragment.shadowColor = shadowColor;
        fragment.shadowRadius = shadowRadius;
        fragment.shadowDx = shadowDx;
        fragment.shadowDy = shadowDy;
        // The dialog is shown as soon as it is built. The listener is only needed once Done is
        // tapped, so setting it after newInstance returns still works.
        fragment.show(activity.getSupportFragmentManager(), "TextFragment");
        return fragment;
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        final EditText input = view.findViewById(R.id.text_input);
        input.setText(text);
        // The field shows the text in its current colour, so the colour picked is previewed as
        // typed.
        input.setTextColor(colorCode);

        LinearLayout swatches = view.findViewById(R.id.text_colors);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done reports the last swatch tapped. If none is tapped, the colour the
                    // dialog opened with is kept.
                    colorCode = color;
                    input.setTextColor(color);
                }
            });
            // Zero width with weight 1 makes all eight swatches share the row equally.
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        view.findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = input.getText().toString();
                // An empty text adds nothing. The shadow opacity is not kept, so it goes as 0.
                if (!typed.isEmpty()) {
                    textListener.onTextAdded(typed, colorCode, typeface, shadowColor, shadowRadius, shadowDx, shadowDy, 0);
                }
                // Closes whether or not anything was added.
                dismiss();
            }
        });
        return view;
    }
}
