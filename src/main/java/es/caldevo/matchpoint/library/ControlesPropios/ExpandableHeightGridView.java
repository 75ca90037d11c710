package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView que, expandido, se mide con la altura de todas sus filas, para poder ir dentro de un
 * ScrollView sin desplazarse por sí mismo.
 */
public class ExpandableHeightGridView extends GridView {

    private boolean expandido = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expandido;
    }

    public void setExpanded(boolean expandido) {
        this.expandido = expandido;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // La mayor altura posible que cabe en un MeasureSpec (los dos bits altos son el modo).
            int alturaExpandida = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, alturaExpandida);

            ViewGroup.LayoutParams params = getLayoutParams();
            // The measured height is written into the layout params so the parent lays out the
            // full grid. This requires layout params, which the view has once it is inside a
            // parent.
            params.height = getMeasuredHeight();
        } else {
            // When not expanded, it behaves as a normal GridView that scrolls itself.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
