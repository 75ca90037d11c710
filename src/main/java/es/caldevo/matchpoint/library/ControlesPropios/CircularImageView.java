/*
 * Draws the image clipped to a circle centred in the view, then optionally strokes a ring over its
 * edge. The colour and width setters update the shared border Paint and request a redraw. onDraw
 * rebuilds the circle path from the current size on every call, clips to it, lets ImageView draw,
 * and restores the canvas. It then draws the ring only when the width is positive.
 */
package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView recortado en círculo, con un borde opcional alrededor. Acepta cualquier ScaleType:
 * la imagen se coloca como en un ImageView normal y luego se recorta.
 */
public class CircularImageView extends ImageView {

    private final Path circulo = new Path();
    private final Paint pinturaBorde = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int anchoBorde = 0;

    public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        pinturaBorde.setStyle(Paint.Style.STROKE);
        pinturaBorde.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        pinturaBorde.setColor(color);
        invalidate();
    }

    /** Ancho del borde en píxeles; 0 = sin borde. */
    public void setBorderWidth(int ancho) {
        anchoBorde = ancho;
        pinturaBorde.setStrokeWidth(ancho);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side so the circle fits: a 100x60 view gives radius 30
        // centred at (50, 30).
        float radio = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        circulo.reset();
        circulo.addCircle(cx, cy, radio, Path.Direction.CW);

        // Saving and restoring removes the clip before the border is drawn, so the ring itself is
        // not clipped.
        int guardado = canvas.save();
        canvas.clipPath(circulo);
        super.onDraw(canvas);
        canvas.restoreToCount(guardado);

        if (anchoBorde > 0) {
            // Insetting by half the stroke keeps the ring inside the circle: with radius 30 and
            // width 4 the stroke is centred at 28 and spans 26 to 30.
            canvas.drawCircle(cx, cy, radio - anchoBorde / 2f, pinturaBorde);
        }
    }
}
