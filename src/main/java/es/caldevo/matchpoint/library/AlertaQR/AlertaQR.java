/*
 * Shows a bottom sheet that scans a QR code with the camera and reports the decoded text. The
 * constructor inflates the overlay, limits the scanner to QR codes and registers this object as
 * the scanner's result handler. show() attaches the overlay, slides the panel up and starts the
 * camera only once the slide finishes. hide() stops the camera at once and detaches the overlay
 * after sliding the panel down. A successful scan hides the sheet first, then passes the decoded
 * text to the OnCentroConectarSeleccionado callback.
 */
package es.caldevo.matchpoint.library.AlertaQR;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.AlertaCentrosConectar.OnCentroConectarSeleccionado;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AlertaQR implements ZXingScannerView.ResultHandler {

    private Activity actividad;
    /**
     * Receives the decoded QR text through onCentroSeleccionada.
     */
    private OnCentroConectarSeleccionado callBack;
    private ViewGroup parent;
    private View overlayView;
    private RelativeLayout bottomView;

    private ZXingScannerView mScannerView;

    public AlertaQR(Activity act, OnCentroConectarSeleccionado delegadoclick) {

        actividad=act;
        parent = (ViewGroup) actividad.findViewById(android.R.id.content);
        overlayView = LayoutInflater.from(actividad).inflate(R.layout.layout_alerta_qr_conectar, parent, false);
        bottomView = (RelativeLayout) overlayView.findViewById(R.id.AlertaQRConectar_view);
        callBack=delegadoclick;

        mScannerView = (ZXingScannerView) overlayView.findViewById(R.id.AlertaQRConectar_zXingScannerViewQR);
        mScannerView.setAutoFocus(true);

        // Because the format list holds only QR_CODE, handleResult is not called for other barcode
        // types.
        List<BarcodeFormat> formatos=new ArrayList<>();

        formatos.add(BarcodeFormat.QR_CODE);

        mScannerView.setFormats(formatos);
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

        // Forma con esquinas redondeadas (no se asigna a ninguna vista)
        float radius = actividad.getResources().getDimension(R.dimen.radio_button_conner_radius);
        GradientDrawable shape = new GradientDrawable();
        // The array holds eight values because GradientDrawable takes an x and a y radius for each
        // of the four corners.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        // Asociamos eventos de cierre
        // ===========================
        overlayView.findViewById(R.id.AlertaQRConectar_LinearLayoutcerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // All three close paths (two controls and the outer overlay) go through hide(), so the
        // camera is stopped before the overlay is removed.
        overlayView.findViewById(R.id.AlertaQRConectar_boton_cerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Las vistas consumen los toques para que no lleguen a las de debajo
        overlayView.setClickable(true);
        bottomView.setClickable(true);

        // Esquinas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomView.setClipToOutline(true);
            bottomView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rectangle reaches 40px below the bottom edge, so only the top corners
                    // show the 40px rounding.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight()+40, 40);;
                }
            });
        }
    }

    /**
     * The overlay is added invisible and positioned inside post, once the panel has a measured
     * height.
     */
    public void show() {
        overlayView.setVisibility(View.INVISIBLE);
        parent.addView(overlayView);

        bottomView.post(new Runnable() {
            @Override
            public void run() {
                bottomView.setTranslationY(bottomView.getHeight()+50);
                overlayView.setVisibility(View.VISIBLE);
                // The camera starts in onAnimationEnd, so the preview begins only after the 400 ms
                // slide completes.
                bottomView.animate().translationY(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mScannerView.startCamera();

                    }
                }).start();
            }
        });
    }

    public void hide() {

        // The camera is released before the slide-out begins, not when it ends.
        mScannerView.stopCamera();
        // Slides the panel down by its own height over 400 ms, then detaches the overlay from the
        // content container.
        bottomView.animate().translationY(bottomView.getHeight()).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(overlayView);
            }
        }).start();
    }

    /**
     * Called by the scanner with a decoded result; the sheet is hidden first, which stops the
     * camera, and only then does the text go to the callback.
     */
    @Override
    public void handleResult(Result rawResult) {

        this.hide();
        callBack.onCentroSeleccionada(rawResult.getText());

    }
}
