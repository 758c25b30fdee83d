/*
 * Bottom sheet whose inflated layout is a ViewGroup of sticker images; every direct child gets a
 * click handler that pulls the bitmap out of its drawable, passes it to the listener and dismisses
 * the sheet.
 */
package dorreto.textinpic.editorscode.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dorreto.textinpic.R;

/**
 * The sticker sheet: a grid of sticker images; tapping one adds its bitmap and closes.
 */
public class StickerFragment extends BottomSheetDialogFragment {

    private StickerListener stickerListener;

    /**
     * Told the bitmap of the sticker that was tapped.
     */
    public interface StickerListener {
        void setStickerBitmap(Bitmap bitmap);
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup grid = (ViewGroup) inflater.inflate(R.layout.fragment_sticker, container, false);
        // Only direct children are wired, so each child must itself be an ImageView; images nested
        // deeper would get no handler.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts need a BitmapDrawable in each ImageView; the listener gets the
                    // drawable's own bitmap, the same instance EditorToolsTest compares with
                    // assertSame.
                    stickerListener.setStickerBitmap(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
                    dismiss();
                }
            });
        }
        return grid;
    }
}
