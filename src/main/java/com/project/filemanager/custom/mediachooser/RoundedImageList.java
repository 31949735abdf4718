/*
 * ImageView that clips its drawing to a rounded rectangle covering the view's full bounds. The
 * clip is set before super.onDraw, so the image is cut to the rounded shape. The radius is static,
 * so changing it affects every instance from its next draw.
 */
package com.project.filemanager.custom.mediachooser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageList extends ImageView {
    public static float radius = 16.0f;

    public RoundedImageList(Context context) {
        super(context);

    }

    public RoundedImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
