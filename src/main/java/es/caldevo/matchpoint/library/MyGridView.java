/*
 * A GridView that measures itself at full content height when its layout height is WRAP_CONTENT,
 * and measures normally otherwise.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getLayoutParams must be non-null here, so the view needs layout params before it is
        // measured.
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            // MeasureSpec keeps the mode in the top two bits, so the largest size is 2147483647 >>
            // 2 = 536870911; AT_MOST with that bound lets the grid measure every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}

	

}
