package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    private float defaultTextSize;

    public AutoFitTextView(Context context) {
        super(context);
        init();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * When this runs from a constructor the view is not yet measured, so adjustFontSize returns at
     * once; the real fit happens in onSizeChanged.
     */
    private void init() {
        // Guardar el tamaño de texto predeterminado
        defaultTextSize = getTextSize();
        // Ajustar el tamaño de texto automáticamente
        adjustFontSize();
    }

    private void adjustFontSize() {
        int width = getWidth();
        int height = getHeight();

        if (width == 0 || height == 0) {
            return; // El ancho o altura del TextView no ha sido medido todavía
        }

        Paint textPaint = new Paint();
        textPaint.set(getPaint());

        // The search starts from the size captured at construction, so the text never grows past
        // it.
        float hi = defaultTextSize;

        // Steps down 1 px at a time, e.g. from 40 px it tries 40, 39, 38… and keeps the first size
        // that fits. If nothing fits, the size is left as it was.
        for (float ti = hi; ti > 0; ti -= 1) {
            textPaint.setTextSize(ti);

            // Calculamos el ancho y la altura del texto con el tamaño actual
            float textWidth = textPaint.measureText(getText().toString());
            // The line count and line height come from the current layout, not from the trial size
            // in textPaint.
            int textHeight = getLineCount() * getLineHeight();

            // Integer division rounds the height down to whole lines: height 100 with line height
            // 30 allows 90.
            if (textWidth <= width && textHeight <= (height / getLineHeight() * getLineHeight())) {
                // Si el texto cabe dentro de las restricciones, establecemos el tamaño ajustado
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ti);
                return;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ajustar el tamaño de texto cuando cambie el tamaño del TextView
        adjustFontSize();
    }
}
