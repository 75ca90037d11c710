/*
 * Clips the drawn child views to the shape of the layout's own bitmap background. onSizeChanged
 * scales that background into a mask that matches the view size. dispatchDraw draws the children
 * into an offscreen layer, then blends the mask over them with DST_IN before the layer is
 * composited back.
 */
package es.caldevo.matchpoint.library.ControlesPropios.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskedFrameLayout extends FrameLayout {
    /**
     * Null until onSizeChanged sees a BitmapDrawable background; if a later size change finds
     * another kind of background, the previous scaled mask is kept.
     */
    private Bitmap maskBitmap;
    private Paint maskPaint;

    public MaskedFrameLayout(Context context) {
        super(context);
        init();
    }

    public MaskedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maskPaint = new Paint();
        // DST_IN keeps the drawn children only where the mask is opaque
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer limits the DST_IN blend to the children's pixels; drawing straight onto the
        // canvas would also cut away whatever was drawn there before.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background bitmap, scaled to the view size, is used as the mask
        Drawable background = getBackground();
        if (background instanceof BitmapDrawable) {
            maskBitmap = ((BitmapDrawable) background).getBitmap();
            // Scaling to w by h makes the mask, drawn at 0,0, cover the same area as the saved
            // layer.
            maskBitmap = Bitmap.createScaledBitmap(maskBitmap, w, h, true);
        }
    }
}
