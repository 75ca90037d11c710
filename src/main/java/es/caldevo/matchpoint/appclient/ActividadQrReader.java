package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Lector de QR a pantalla completa con la camara. Al leer un codigo termina con RESULT_OK y el texto
 * leido en el extra "result" (ActividadPerfil lo recoge con el codigo de peticion 1).
 */
public class ActividadQrReader extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        mScannerView.setAutoFocus(true);

        // Solo se leen codigos QR, como en AlertaQR.
        List<BarcodeFormat> formatos = new ArrayList<>();
        formatos.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(formatos);
        setContentView(mScannerView);

        // Sin permiso de camara se pide; al volver del dialogo onResume arranca la camara si se dio.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mScannerView.setResultHandler(this);
            // The camera is started here and stopped in onPause, so it is held only while the
            // activity is in the foreground.
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This releases the camera every time the activity is paused, and pairs with startCamera
        // in onResume.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent resultado = new Intent();
        resultado.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, resultado);
        // Finishing on the first read returns a single code, and the scanner is not restarted for
        // further reads.
        finish();
    }
}
