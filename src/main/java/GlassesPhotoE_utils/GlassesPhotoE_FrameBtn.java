/*
 * A plain View with no drawing or touch handling of its own; it only passes the inflater's
 * constructor arguments to View.
 */
package GlassesPhotoE_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame overlay that lies over the photo; the editor sizes it to the photo.
 */
public class GlassesPhotoE_FrameBtn extends View {
    public GlassesPhotoE_FrameBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
