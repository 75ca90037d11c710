package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView que se mide con la altura de todas sus filas, para ir dentro de un ScrollView u otra
 * lista sin desplazarse por sí mismo.
 */
public class ExpandedListView extends ListView {

    public ExpandedListView(Context context) {
        super(context);
    }

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits. Unlike
        // the grid, this list always measures all of its rows.
        int alturaExpandida = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, alturaExpandida);
    }
}
