/*
 * ImageView that clips its drawing to a rounded rectangle with a static 10-pixel radius shared by
 * every instance. The clip is applied before super.onDraw, so the image is drawn inside it. Only
 * the one-argument constructor, used when building the view in code, adds elevation, and only on
 * Lollipop and later, where setElevation exists.
 */
package com.project.filemanager.custom.mediachooser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public static float radius = 10.0f;

    public RoundedImageView(Context context) {
        super(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.setElevation(4);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
