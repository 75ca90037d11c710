/*
 * ListView that measures itself at the height of all its rows, so it grows instead of scrolling
 * inside its own bounds.
 */
package es.caldevo.matchpoint.library.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NonScrollableListView extends ListView {
    public NonScrollableListView(Context context) {
        super(context);
    }

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 fits inside the 30-bit size part of a MeasureSpec, whose top two bits
     * hold the mode. With AT_MOST, the list measures to its full content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Definir una altura muy grande para que nunca se active el scroll
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Writing the measured height into the layout params makes the parent lay the list out at
        // that full height.
        getLayoutParams().height = getMeasuredHeight();
    }
}
