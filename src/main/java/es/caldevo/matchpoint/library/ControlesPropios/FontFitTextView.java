package es.caldevo.matchpoint.library.ControlesPropios;

import android.content.Context;
import android.util.AttributeSet;

import es.caldevo.matchpoint.library.AutoFitTextView;

/**
 * TextView que reduce el tamano del texto para que quepa en su ancho. El ajuste es el de
 * AutoFitTextView, que solo lo hace al cambiar de tamano la vista; aqui se repite tambien cuando
 * cambia el texto, porque los llamadores ponen el texto cuando la vista ya tiene su tamano.
 */
public class FontFitTextView extends AutoFitTextView {

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Antes de medirse (y durante el constructor) no hay ancho con el que ajustar.
        if (getWidth() > 0) {
            // The old and new sizes passed are the same. The call only reruns AutoFitTextView's
            // fit at the current size.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
}
