/*
 * Records finger strokes on a view into one Path, redraws it after each touch event and exports it
 * on demand. Touch input extends the path and clears the empty flag, onDraw paints the path with
 * the shared paint, and getFirmaBase64 repaints the same path onto a white bitmap and encodes it
 * as Base64 PNG. clear resets both the path and the flag, and an optional delegate is told when
 * each stroke starts and ends.
 */
package es.caldevo.matchpoint.library.AlertaCuentaBancaria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Recuadro donde se firma con el dedo. El trazo se guarda como un Path; getFirmaBase64 lo pinta en
 * negro sobre blanco y lo devuelve como PNG en Base64, o "" si no se ha firmado.
 */
public class SignatureView extends View {

    /**
     * Start is called on every finger down and end on every up or cancel, so a signature made of
     * several strokes produces several pairs of calls.
     */
    public interface FirmaDelegate {
        void firmaDidStartDrawing();

        void firmaDidEndDrawing();
    }

    private final Path trazo = new Path();
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean vacia = true;
    private FirmaDelegate delegado;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pincel.setColor(Color.BLACK);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeJoin(Paint.Join.ROUND);
        pincel.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels converted to pixels: on a screen with density 2 the
        // stroke is 6 px wide.
        pincel.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(FirmaDelegate delegate) {
        delegado = delegate;
    }

    public void clear() {
        trazo.reset();
        vacia = true;
        invalidate();
    }

    public String getFirmaBase64() {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so that case returns the same empty string as an unsigned pad.
        if (vacia || getWidth() == 0 || getHeight() == 0) return "";
        Bitmap imagen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        lienzo.drawColor(Color.WHITE);
        lienzo.drawPath(trazo, pincel);
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        return Base64.encodeToString(salida.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(trazo, pincel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Un toque sin mover deja un punto.
                trazo.moveTo(x, y);
                // The 0.1 px segment is drawn with round caps, so it shows as a dot as wide as the
                // stroke.
                trazo.lineTo(x + 0.1f, y);
                vacia = false;
                if (delegado != null) delegado.firmaDidStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                // Several touch samples can be batched into one move event; joining the historical
                // points first keeps fast strokes from being drawn as straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    trazo.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                trazo.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trazo.lineTo(x, y);
                if (delegado != null) delegado.firmaDidEndDrawing();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
