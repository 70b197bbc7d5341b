/*
 * Passes every touch to a ScaleGestureDetector whose listener scales a Matrix around the pinch
 * point. The first pinch copies the laid-out image matrix and switches to the MATRIX scale type.
 * From then on, scale tracks the zoom relative to that starting layout.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms its image with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the image as its scale type laid it out.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the new zoom: at 3.5 with a factor of 1.5, the wanted 5.25 becomes 4.
                float next = Math.max(1f, Math.min(scale * d.getScaleFactor(), MAX_SCALE));
                // Scales by new over old zoom, 4 / 3.5 ≈ 1.14 in that case, around the focus
                // point, so the spot under the fingers stays put.
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Always consumes the event so that the gesture's later events keep arriving.
        return true;
    }
}
