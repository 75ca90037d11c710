/*
 * Computes a plot area inside the padding, leaving room for the bottom labels, the value balloons
 * above and half the widest text at each side. It then draws in layers: base line, optional dashed
 * column guides, bottom labels, and for each series its segments, ringed dots and optional
 * balloons. All layout is redone from the current size and data on every onDraw; each setter only
 * stores its argument and requests a redraw. Column x positions are shared by all series, so point
 * i of every series lies on column i.
 */
package es.caldevo.matchpoint.library.ControlesPropios.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Grafica de lineas. Cada lista de setFloatDataList es una serie, dibujada con su color de
 * setColorArray; la escala vertical va de 0 (abajo) al mayor valor de todas las series (arriba) y
 * los puntos se reparten a lo ancho, uno por columna, con su texto de setBottomTextList debajo
 * (admite saltos de linea). Con setShowPopup(1) cada punto lleva encima su valor, que con
 * setTiempo(true) se lee como segundos y se muestra HH:MM:SS.
 */
public class LineView extends View {

    private ArrayList<String> textosInferiores = new ArrayList<>();
    private ArrayList<ArrayList<Float>> datos = new ArrayList<>();
    /**
     * Default single colour; series beyond the array length reuse colours cyclically.
     */
    private int[] colores = {Color.rgb(13, 141, 47)};
    private boolean lineasDePuntos = true;
    private int mostrarPopup = 0;
    private boolean tiempo = false;

    private final Paint pincelLinea = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelPunto = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelTextoInferior = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelPopup = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelTextoPopup = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelGuia = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixels per dp, read once in the constructor; strokes, margins, radii and text sizes are all
     * multiplied by it.
     */
    private final float densidad;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        densidad = getResources().getDisplayMetrics().density;

        pincelLinea.setStyle(Paint.Style.STROKE);
        pincelLinea.setStrokeWidth(2 * densidad);

        pincelPunto.setStyle(Paint.Style.FILL);

        pincelTextoInferior.setColor(Color.GRAY);
        pincelTextoInferior.setTextSize(10 * densidad);
        pincelTextoInferior.setTextAlign(Paint.Align.CENTER);

        pincelPopup.setStyle(Paint.Style.FILL);

        pincelTextoPopup.setColor(Color.WHITE);
        pincelTextoPopup.setTextSize(10 * densidad);
        pincelTextoPopup.setTextAlign(Paint.Align.CENTER);

        pincelGuia.setStyle(Paint.Style.STROKE);
        pincelGuia.setColor(Color.LTGRAY);
        pincelGuia.setStrokeWidth(densidad);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        textosInferiores = bottomTextList;
        invalidate();
    }

    public void setColorArray(int[] colors) {
        colores = colors;
        invalidate();
    }

    public void setDrawDotLine(boolean drawDotLine) {
        lineasDePuntos = drawDotLine;
        invalidate();
    }

    public void setFloatDataList(ArrayList<ArrayList<Float>> dataLists) {
        datos = dataLists;
        invalidate();
    }

    /** 1: cada punto muestra su valor encima; cualquier otro valor: ninguno. */
    public void setShowPopup(int popup) {
        mostrarPopup = popup;
        invalidate();
    }

    /** true: los valores son segundos y se muestran como HH:MM:SS. */
    public void setTiempo(boolean tiempo) {
        this.tiempo = tiempo;
        invalidate();
    }

    private String textoValor(float valor) {
        if (tiempo) {
            int segundos = (int) valor;
            // Seconds are split into hours, minutes and seconds: 3725 gives 01:02:05. The float is
            // truncated first, so 59.9 shows as 00:00:59.
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", segundos / 3600, (segundos % 3600) / 60, segundos % 60);
        }
        // Up to two decimals with no trailing zeros: 2.5 shows as 2.5 and 3.0 as 3.
        return new DecimalFormat("0.##").format(valor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Columns come from the labels and the longest series, so xs always has a slot for each
        // point of each series.
        int columnas = textosInferiores.size();
        float maximo = 0;
        for (ArrayList<Float> serie : datos) {
            columnas = Math.max(columnas, serie.size());
            for (Float v : serie) maximo = Math.max(maximo, v);
        }
        if (columnas == 0) return;
        // Con todo a 0 la linea queda en la base.
        if (maximo <= 0) maximo = 1;

        // Espacio de abajo: tantas lineas como tenga el texto inferior mas alto.
        Paint.FontMetrics metricasInferior = pincelTextoInferior.getFontMetrics();
        float altoLineaInferior = metricasInferior.descent - metricasInferior.ascent;
        int lineasInferiores = 0;
        for (String texto : textosInferiores) {
            // Only non-empty labels add lines; a label "Lun\n12" reserves two text lines below the
            // base.
            if (texto != null && texto.length() > 0) lineasInferiores = Math.max(lineasInferiores, texto.split("\n").length);
        }
        float margen = 6 * densidad;
        float radioPunto = 4 * densidad;
        Paint.FontMetrics metricasPopup = pincelTextoPopup.getFontMetrics();
        float altoPopup = metricasPopup.descent - metricasPopup.ascent + 4 * densidad;

        // A los lados cabe la mitad del texto mas ancho, para que el primero y el ultimo no se corten.
        float mitadTexto = radioPunto;
        for (String texto : textosInferiores) {
            if (texto == null) continue;
            for (String linea : texto.split("\n")) mitadTexto = Math.max(mitadTexto, pincelTextoInferior.measureText(linea) / 2);
        }
        if (mostrarPopup == 1) {
            for (ArrayList<Float> serie : datos) {
                // Balloons are 8 dp wider than their text, so half of one plus 4 dp must also fit
                // at the sides.
                for (Float v : serie) mitadTexto = Math.max(mitadTexto, pincelTextoPopup.measureText(textoValor(v)) / 2 + 4 * densidad);
            }
        }
        float izquierda = getPaddingLeft() + margen + mitadTexto;
        float derecha = getWidth() - getPaddingRight() - margen - mitadTexto;
        // The top leaves a dot radius and, with balloons, their height plus a margin, so the
        // highest point's balloon stays inside the view.
        float arriba = getPaddingTop() + radioPunto + (mostrarPopup == 1 ? altoPopup + margen : 0);
        float abajo = getHeight() - getPaddingBottom() - lineasInferiores * altoLineaInferior - (lineasInferiores > 0 ? margen : 0) - radioPunto;
        // A view too small for its texts leaves no plot area, and nothing is drawn.
        if (derecha <= izquierda || abajo <= arriba) return;

        float[] xs = new float[columnas];
        for (int i = 0; i < columnas; i++) {
            // Columns are evenly spaced from edge to edge: with izquierda 20, derecha 220 and
            // three columns the x values are 20, 120 and 220. A single column goes to the centre.
            xs[i] = columnas == 1 ? (izquierda + derecha) / 2 : izquierda + (derecha - izquierda) * i / (columnas - 1);
        }

        // Base y, si se piden, guias verticales punteadas por columna
        pincelGuia.setPathEffect(null);
        // The dash effect from the previous frame has just been cleared from the shared paint. The
        // base runs one dot radius past the outer columns.
        canvas.drawLine(izquierda - radioPunto, abajo, derecha + radioPunto, abajo, pincelGuia);
        if (lineasDePuntos) {
            pincelGuia.setPathEffect(new DashPathEffect(new float[]{4 * densidad, 4 * densidad}, 0));
            for (float x : xs) canvas.drawLine(x, arriba, x, abajo, pincelGuia);
        }

        // Textos inferiores, centrados bajo su columna
        for (int i = 0; i < textosInferiores.size() && i < columnas; i++) {
            String texto = textosInferiores.get(i);
            if (texto == null || texto.length() == 0) continue;
            // Ascent is negative, so subtracting it puts the first line's top a dot radius plus a
            // margin below the base.
            float y = abajo + radioPunto + margen - metricasInferior.ascent;
            for (String linea : texto.split("\n")) {
                canvas.drawText(linea, xs[i], y, pincelTextoInferior);
                y += altoLineaInferior;
            }
        }

        for (int s = 0; s < datos.size(); s++) {
            ArrayList<Float> serie = datos.get(s);
            // Colours cycle by series index: with three series and two colours the third reuses
            // the first. An empty array falls back to black.
            int color = colores.length > 0 ? colores[s % colores.length] : Color.BLACK;
            pincelLinea.setColor(color);
            pincelPunto.setColor(color);
            pincelPopup.setColor(color);

            float[] ys = new float[serie.size()];
            for (int i = 0; i < serie.size(); i++) {
                // Values scale linearly from abajo at 0 to arriba at maximo: with abajo 200,
                // arriba 40 and maximo 10, a value of 5 lands at y 120.
                ys[i] = abajo - (abajo - arriba) * serie.get(i) / maximo;
            }
            for (int i = 1; i < serie.size(); i++) {
                // Segments join consecutive points only, so a one-value series is just a dot.
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], pincelLinea);
            }
            for (int i = 0; i < serie.size(); i++) {
                canvas.drawCircle(xs[i], ys[i], radioPunto, pincelPunto);
                // A white disc of half the radius turns each dot into a ring; the series colour is
                // restored for the next outer disc.
                pincelPunto.setColor(Color.WHITE);
                canvas.drawCircle(xs[i], ys[i], radioPunto / 2, pincelPunto);
                pincelPunto.setColor(color);

                if (mostrarPopup == 1) {
                    String valor = textoValor(serie.get(i));
                    float ancho = pincelTextoPopup.measureText(valor) + 8 * densidad;
                    // The balloon is centred on its column, half a margin above the top edge of
                    // the dot.
                    RectF globo = new RectF(xs[i] - ancho / 2, ys[i] - radioPunto - margen / 2 - altoPopup,
                            xs[i] + ancho / 2, ys[i] - radioPunto - margen / 2);
                    canvas.drawRoundRect(globo, 3 * densidad, 3 * densidad, pincelPopup);
                    // Shifting by half of ascent plus descent centres the text vertically in the
                    // balloon.
                    canvas.drawText(valor, globo.centerX(), globo.centerY() - (metricasPopup.ascent + metricasPopup.descent) / 2, pincelTextoPopup);
                }
            }
        }
    }
}
