/*
 * Styles each child of a radio group as a segment whose background and text colour follow its
 * checked state. The two-argument constructor reads the checked and unchecked tint colours from
 * XML attributes. Once inflation has added the children, onFinishInflate gives each one a state
 * background and gray or white text, and puts a 10-pixel right margin between neighbours.
 */
package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import info.hoang8f.android.segmented.R;

/**
 * Clase que define un grupo de botones
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * Color del fondo cuando está seleccionado
     */
    private int mTintColor;
    /**
     * Color del fondo cuando no está seleccionado
     */
    private int mTintColorDisabled;


    /**
     * Los recursos
     */
    private Resources resources;

    /**
     * Constructor
     *
     * @param context Contexto de la aplicacion
     */
    public SegmentedGroup(Context context) {
        // This constructor skips initAttrs, so both tint colours stay 0, which is fully
        // transparent, until something else sets them.
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Contexto de la aplicacion
     * @param attrs Parametros
     */
    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resources = getResources();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);
        try {
            // Each colour falls back to a colour resource when the XML does not set the attribute.
            mTintColor = a.getColor(es.caldevo.matchpoint.appclient.hebron.R.styleable.SegmentedGroup_sc_tint_color,
                    getResources().getColor(R.color.radio_button_selected_color));
            mTintColorDisabled = a.getColor(es.caldevo.matchpoint.appclient.hebron.R.styleable.SegmentedGroup_sc_tint_color_disabled,
                    getResources().getColor(es.caldevo.matchpoint.appclient.hebron.R.color.gris_flojo_login_button_textcolor));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a colour throws.
            a.recycle();
        }
    }

    /**
     * Se actualiza el fondo
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation has finished, so styling here covers
        // them; children added later need an explicit updateBackground() call.
        updateBackground();
    }

    /**
     * Actualiza el fondo del grupo
     */
    public void updateBackground() {

        int count = super.getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            updateBackground(child);

            // Add margin between child, leaving last child
            if (i == count - 1) {
                // Example: with three children the first two get the margin and the last gets
                // none, so no gap trails the group.
                break;
            }

            // The cast requires each child to carry RadioGroup.LayoutParams. It is replaced by a
            // new object holding only width, height and weight, so other margins or gravity set on
            // the child are dropped; the 10 below is in pixels.
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) child.getLayoutParams();
            lp = new RadioGroup.LayoutParams(lp.width, lp.height,
                    lp.weight);
            lp.setMargins(0, 0, 10, 0);
            child.setLayoutParams(lp);
        }
    }

    /**
     * ACtualiza el componente completo
     *
     * @param view El componente.
     */
    private void updateBackground(View view) {
        resources = getResources();
        int redondeado = es.caldevo.matchpoint.appclient.hebron.R.drawable.fondo_color_principal_redondeado;
        int backNND = es.caldevo.matchpoint.appclient.hebron.R.drawable.elemento_listado_menu_superior;

        ColorStateList disabled = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.GRAY,
                        Color.WHITE
                }
        );
        ((Button) view).setTextColor(disabled);


        // Both resources must be GradientDrawable shapes for the casts below; the checked
        // background takes mTintColor and the unchecked one mTintColorDisabled.
        Drawable left = getResources().getDrawable(redondeado);
        Drawable normal = getResources().getDrawable(backNND);

        ((GradientDrawable) left).setColor(mTintColor);
        ((GradientDrawable) normal).setColor(mTintColorDisabled);


        StateListDrawable states = new StateListDrawable();
        // The two state specs exclude each other, so every check state matches exactly one entry,
        // whatever their order.
        states.addState(new int[]{-android.R.attr.state_checked}, normal);
        states.addState(new int[]{android.R.attr.state_checked}, left);

        view.setBackground(states);


    }


}
