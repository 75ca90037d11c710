/*
 * Draws a ring-shaped progress control and turns drags on the ring into a value between 0 and max.
 * Construction reads the layout attributes, converts the dp defaults to pixels and prepares four
 * paints. onSizeChanged fits a square box for the ring inside the padding, and onDraw turns
 * progreso/max into a sweep angle for the arc and the pointer. After construction, changes from
 * code and from a drag both go through cambiarProgreso. It clamps the value to [0, max] and
 * notifies the listener and redraws only when the value actually changes.
 */
package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Barra de progreso circular. El anillo empieza arriba y crece en el sentido de las agujas del
 * reloj; el puntero marca el final del progreso. Con el toque activado, arrastrar sobre el anillo
 * cambia el progreso. Desde el layout se pueden fijar los atributos circle_color,
 * circle_progress_color, circle_stroke_width, pointer_color, pointer_halo_color, max, progress y
 * lock_enabled (declarados en values/controles.xml).
 */
public class CircularSeekBar extends View {

    /**
     * Callback order for a drag: onStartTrackingTouch on an accepted press, then onProgressChanged
     * for each real change of value, then onStopTrackingTouch on release or cancel. fromUser is
     * true during a drag and false when the change comes from setProgress or setMax.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    // ---------------------------------------------- Variables ----------------------------------------------
    private int max = 100;
    /**
     * Current value, kept within [0, max] and drawn as that fraction of the full circle.
     */
    private int progreso = 0;
    /**
     * When false, onTouchEvent returns false for every event, so a drag can neither start nor
     * continue.
     */
    private boolean toqueActivado = true;
    // Con el bloqueo activado un arrastre no salta de max a 0 (ni de 0 a max) al cruzar el inicio.
    private boolean bloqueoActivado = true;
    /**
     * Becomes true only after a press near the ring. Move and up events are ignored while it is
     * false, so a gesture that starts elsewhere never changes the value.
     */
    private boolean arrastrando = false;

    /**
     * Paint for the full background ring. The next three paint the progress arc, the pointer and
     * the halo drawn behind the pointer.
     */
    private final Paint pincelCirculo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelProgreso = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelPuntero = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pincelHaloPuntero = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stroke width of both rings in pixels: 5 dp unless the layout sets circle_stroke_width.
     */
    private float grosor;
    /**
     * Pointer radius in pixels (7 dp). anchoHalo is how far the halo reaches beyond it (4 dp).
     */
    private float radioPuntero;
    private float anchoHalo;
    /**
     * Bounds of the ring, computed in onSizeChanged. It stays empty until the first layout, and
     * onDraw draws nothing while its width is 0.
     */
    private final RectF rectanguloCirculo = new RectF();

    /**
     * May be null. Every callback site checks for null before calling it.
     */
    private OnCircularSeekBarChangeListener listener;

    // ---------------------------------------------- Constructores ------------------------------------------
    public CircularSeekBar(Context context) {
        super(context);
        // With no attributes, the defaults set in iniciar stay in effect.
        iniciar(null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar(attrs);
    }

    /**
     * The dp sizes are multiplied by the screen density. On density 2 the stroke is 10 px, the
     * pointer radius 14 px and the halo 8 px wider than the pointer.
     */
    private void iniciar(AttributeSet attrs) {
        float densidad = getResources().getDisplayMetrics().density;
        int colorCirculo = Color.LTGRAY;
        int colorProgreso = Color.rgb(74, 138, 255);
        int colorPuntero = Color.rgb(74, 138, 255);
        int colorHalo = Color.argb(100, 74, 138, 255);
        grosor = 5 * densidad;
        radioPuntero = 7 * densidad;
        anchoHalo = 4 * densidad;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
            try {
                colorCirculo = a.getColor(R.styleable.CircularSeekBar_circle_color, colorCirculo);
                colorProgreso = a.getColor(R.styleable.CircularSeekBar_circle_progress_color, colorProgreso);
                colorPuntero = a.getColor(R.styleable.CircularSeekBar_pointer_color, colorPuntero);
                colorHalo = a.getColor(R.styleable.CircularSeekBar_pointer_halo_color, colorHalo);
                grosor = a.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, grosor);
                max = a.getInt(R.styleable.CircularSeekBar_max, max);
                // Progress is clamped after max is read, so progress 150 with max 100 becomes 100.
                // This direct assignment notifies no one, since no listener can be set during
                // construction.
                progreso = Math.max(0, Math.min(max, a.getInt(R.styleable.CircularSeekBar_progress, progreso)));
                bloqueoActivado = a.getBoolean(R.styleable.CircularSeekBar_lock_enabled, bloqueoActivado);
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                a.recycle();
            }
        }

        pincelCirculo.setStyle(Paint.Style.STROKE);
        pincelCirculo.setStrokeWidth(grosor);
        pincelCirculo.setColor(colorCirculo);

        pincelProgreso.setStyle(Paint.Style.STROKE);
        pincelProgreso.setStrokeWidth(grosor);
        // Round caps give the progress arc rounded ends. The background ring is a closed circle
        // and keeps the default cap.
        pincelProgreso.setStrokeCap(Paint.Cap.ROUND);
        pincelProgreso.setColor(colorProgreso);

        pincelPuntero.setStyle(Paint.Style.FILL);
        pincelPuntero.setColor(colorPuntero);

        pincelHaloPuntero.setStyle(Paint.Style.FILL);
        pincelHaloPuntero.setColor(colorHalo);
    }

    // ---------------------------------------------- Metodos ------------------------------------------------
    public int getProgress() {
        return progreso;
    }

    /**
     * Fija el progreso, limitado a [0, max]. Si cambia, avisa al listener con fromUser false.
     */
    public void setProgress(int progress) {
        cambiarProgreso(progress, false);
    }

    /**
     * Fija el maximo (negativo se ignora). Si el progreso actual lo supera, baja hasta el maximo.
     */
    public void setMax(int max) {
        // The new max is stored before clamping, so cambiarProgreso clamps against it. Progress 80
        // with setMax(50) becomes 50 and notifies with fromUser false. The redraw runs even if
        // progress doesn't change, because the sweep angle depends on max.
        if (max < 0) return;
        this.max = max;
        if (progreso > max) {
            cambiarProgreso(max, false);
        }
        invalidate();
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        toqueActivado = isTouchEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        bloqueoActivado = lockEnabled;
    }

    public void setPointerColor(int color) {
        pincelPuntero.setColor(color);
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        pincelHaloPuntero.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
        listener = l;
    }

    private void cambiarProgreso(int nuevo, boolean delUsuario) {
        // Clamps first: setProgress(-5) gives 0, and setProgress(500) with max 100 gives 100. An
        // equal value skips both the callback and the redraw.
        nuevo = Math.max(0, Math.min(max, nuevo));
        if (nuevo != progreso) {
            progreso = nuevo;
            if (listener != null) listener.onProgressChanged(this, progreso, delUsuario);
            invalidate();
        }
    }

    /** Angulo del progreso en grados, medido desde arriba en el sentido de las agujas del reloj. */
    private float anguloProgreso() {
        // max 0 would divide by zero, so it gives an empty sweep. Otherwise, progress 25 of 100
        // gives 90 degrees.
        return max == 0 ? 0 : 360f * progreso / max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The margin keeps the stroke and the whole pointer with its halo inside the view. With
        // the defaults it is 11 dp, the larger of 2.5 dp and 7 + 4 dp.
        float margen = Math.max(grosor / 2, radioPuntero + anchoHalo);
        // The radius comes from the smaller inner side, so the ring stays round and centred in a
        // non-square view. A view smaller than twice the margin gives a zero or negative radius,
        // which onDraw skips.
        float radio = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - margen;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        rectanguloCirculo.set(cx - radio, cy - radio, cx + radio, cy + radio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectanguloCirculo.width() <= 0) return;

        float barrido = anguloProgreso();
        // Canvas arc angles run clockwise from the 3 o'clock position, so the progress arc starts
        // at -90 degrees to begin at the top.
        canvas.drawArc(rectanguloCirculo, 0, 360, false, pincelCirculo);
        // With zero sweep no arc is drawn, but the pointer below is still drawn at the top.
        if (barrido > 0) {
            canvas.drawArc(rectanguloCirculo, -90, barrido, false, pincelProgreso);
        }

        // Subtracting 90 maps the top-based angle back to canvas axes. 90 degrees of progress
        // gives 0 radians, the rightmost point of the ring.
        double radianes = Math.toRadians(barrido - 90);
        float radio = rectanguloCirculo.width() / 2;
        float px = rectanguloCirculo.centerX() + (float) (radio * Math.cos(radianes));
        float py = rectanguloCirculo.centerY() + (float) (radio * Math.sin(radianes));
        // The halo is drawn first so the solid pointer covers its centre.
        canvas.drawCircle(px, py, radioPuntero + anchoHalo, pincelHaloPuntero);
        canvas.drawCircle(px, py, radioPuntero, pincelPuntero);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to other views.
        if (!toqueActivado || !isEnabled()) return false;

        // Touch offsets from the ring's centre, used both for the distance test and for the angle.
        float dx = event.getX() - rectanguloCirculo.centerX();
        float dy = event.getY() - rectanguloCirculo.centerY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Solo se empieza a arrastrar tocando cerca del anillo, no en el centro ni fuera.
                float distancia = (float) Math.sqrt(dx * dx + dy * dy);
                // Tolerance is twice the halo's outer radius, 22 dp with the defaults, measured
                // inward or outward from the ring's centre line.
                float tolerancia = 2 * (radioPuntero + anchoHalo);
                if (Math.abs(distancia - rectanguloCirculo.width() / 2) > tolerancia) return false;
                arrastrando = true;
                // Keeps a scrolling parent from taking the gesture mid-drag. It is released again
                // on up or cancel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // The press itself moves the value to the touched point.
                moverA(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!arrastrando) return false;
                moverA(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!arrastrando) return false;
                arrastrando = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private void moverA(float dx, float dy) {
        // atan2 da 0 grados a la derecha; se suma 90 para que 0 quede arriba.
        float angulo = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angulo < 0) angulo += 360;
        // Rounding maps the angle onto 0..max. With max 100, 315 degrees gives 88, and a point
        // just left of the top rounds to 100.
        int nuevo = Math.round(angulo / 360f * max);
        // With max 100, integer division puts the thresholds at 75 and 25. From 80, a touch that
        // maps to 10 holds at 100; from 20, a touch that maps to 90 holds at 0.
        if (bloqueoActivado) {
            // Un salto de mas de medio anillo es cruzar el inicio: se queda en el extremo.
            if (progreso > max * 3 / 4 && nuevo < max / 4) nuevo = max;
            else if (progreso < max / 4 && nuevo > max * 3 / 4) nuevo = 0;
        }
        cambiarProgreso(nuevo, true);
    }
}
