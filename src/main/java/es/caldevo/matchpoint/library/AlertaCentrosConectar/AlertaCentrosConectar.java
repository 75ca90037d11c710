/*
 * Shows a list of RespuestaObtenerInformacionApp entries as a bottom panel over the activity's
 * content view and reports the GUID of the tapped entry. The constructor inflates the overlay and
 * wires all listeners but attaches nothing. show adds the overlay and slides the panel up from
 * below, and hide slides it down and detaches the overlay once the animation ends. Tapping a row
 * hides the soft keyboard, closes the panel and then calls the callback; tapping the backdrop or
 * either close control only closes it.
 */
package es.caldevo.matchpoint.library.AlertaCentrosConectar;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaObtenerInformacionApp;
import es.caldevo.matchpoint.library.MatrizCentros;

import java.util.List;

public class AlertaCentrosConectar {

	private ViewGroup parent;
	private View overlayView;
	private RelativeLayout bottomView;
	private OnCentroConectarSeleccionado callBack;
	private Activity actividad;

	public AlertaCentrosConectar(final Activity activity, final List<RespuestaObtenerInformacionApp> centros, final OnCentroConectarSeleccionado onCentroConectarSeleccionado) {
		this.actividad = activity;
		// android.R.id.content is the activity's content root; inflating against it with
		// attachToRoot false gives the overlay layout params for this parent while leaving the
		// attach to show.
		this.parent = ((ViewGroup) activity.findViewById(android.R.id.content));

		this.overlayView = LayoutInflater.from(activity).inflate(R.layout.layout_alerta_centros_conectar, parent, false);
		this.bottomView = (RelativeLayout) this.overlayView.findViewById(R.id.AlertaCentrosConectar_view);

		final GridView lista = (GridView) this.overlayView.findViewById(R.id.AlertaCentrosConectar_gridViewCebtros);
		lista.setNumColumns(1);

		this.callBack = onCentroConectarSeleccionado;

		MatrizCentros centrosConectar = new MatrizCentros(activity, centros, false);
        lista.setAdapter(centrosConectar);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes centros directly, which relies on the adapter showing
                // that same list in the same order.
                RespuestaObtenerInformacionApp centro = centros.get(position);
				// A failure to hide the keyboard is swallowed so it cannot block the selection.
				try {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} catch (Exception ignore) {}

				// The exit animation starts before the callback runs.
				hide();
				onCentroConectarSeleccionado.onCentroSeleccionada(centro.GetGuid());
			}
		});
		float couverRadius = activity.getResources().getDimension(R.dimen.radio_button_conner_radius);
		final GradientDrawable background = new GradientDrawable();
		float r = couverRadius;
		float[] cornerRadius = new float[]{r, r, r, r, r, r, r, r};
		background.setCornerRadii(cornerRadius);

		this.overlayView.findViewById(R.id.AlertaCentrosConectar_linearLayoutCerrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		this.overlayView.findViewById(R.id.AlertaCentrosConectar_boton_cerrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});
		overlayView.setClickable(true);
		// A clickable panel consumes its own taps, so they do not fall through to the backdrop
		// listener that would close it.
		this.bottomView.setClickable(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.bottomView.setClipToOutline(true);
			this.bottomView.setOutlineProvider(new ViewOutlineProvider() {


				@Override
				public void getOutline(View view, Outline outline) {
					// The outline is 40 px taller than the view, so its rounded bottom corners
					// fall outside and are clipped away; only the top corners show the 40 px
					// radius.
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 40, 40);
				}
			});
		}

	}



	public void show() {
		// Kept invisible until the posted runnable runs, because the panel's height is only known
		// after layout and it must first be moved off-screen.
		this.overlayView.setVisibility(View.INVISIBLE);

		// The overlay must not already be attached here, since ViewGroup.addView rejects a child
		// that already has a parent.
		this.parent.addView(this.overlayView);
		bottomView.post(new Runnable() {
			@Override
			public void run() {
				// Height plus 50 px puts the panel fully below the bottom edge, from where it
				// slides to 0 in 400 ms.
				bottomView.setTranslationY(bottomView.getHeight() + 50);
				overlayView.setVisibility(View.VISIBLE);

				bottomView.animate().translationY(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
					}
				}).start();
			}
		});
	}

	public void hide() {
		bottomView.animate().translationY(bottomView.getHeight()).setDuration(400).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Detaching only after the slide-down finishes lets show attach the same overlay
				// again later.
				parent.removeView(overlayView);
			}
		}).start();
	}

}
