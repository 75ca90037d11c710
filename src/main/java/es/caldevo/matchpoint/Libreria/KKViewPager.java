/*
 * ViewPager that shows neighbouring pages beside the current one and enlarges pages near the
 * centre. The constructor adds 50 dp of padding on each side with clipping off, so adjacent pages
 * stay visible. It also registers the pager as its own page transformer.
 */
package es.caldevo.matchpoint.Libreria;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class KKViewPager extends ViewPager implements ViewPager.PageTransformer {

    private int mPageMargin;
    private float MAX_SCALE = 0;
    private boolean animationEnabled = true;

    public KKViewPager(Context context){
        this(context, null);
    }

    public KKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, this);
        mPageMargin = dp2px(context.getResources(), 50);
        setPadding(mPageMargin, 0, mPageMargin, 0);
    }
    public int dp2px(Resources resources, int dp) {
        return  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public void transformPage(View view, float position) {
        if(mPageMargin > 0 && animationEnabled){



            // Every page view must carry an Integer tag holding its index, or this cast fails;
            // index 0 gets a negative left padding.
            int index_pos = (int)view.getTag();
            if(index_pos > 0){
                view.setPadding(mPageMargin/3, mPageMargin/3, mPageMargin/3, mPageMargin/3);
            }else{
                view.setPadding(-mPageMargin/3, mPageMargin/3, mPageMargin/3, mPageMargin/3);
            }

            // Latches the first fractional position seen as the centred page's offset, which comes
            // from the side padding.
            if(MAX_SCALE==0 && position >0 && position <1){
                MAX_SCALE = position;
            }
            float scale = position-MAX_SCALE;
            float factor = Math.abs(scale);
            if(scale <=-1){

            } else if( scale>=1){

            } else if( scale == 0){
                view.setScaleX(MAX_SCALE+1);
                view.setScaleY(MAX_SCALE+1);
            } else {
                // With MAX_SCALE 0.2, the centred page is drawn at 1.2 and a page half a page away
                // at 1.1; pages a full page or more away keep their last scale.
                view.setScaleX( MAX_SCALE*(1-factor)+1 );
                view.setScaleY( MAX_SCALE*(1-factor)+1 );
            }


        }

    }
}
