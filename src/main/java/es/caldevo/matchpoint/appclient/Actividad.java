/*
 * Shared base screen for the app's activities: it colours the status bar, shows the logo, prepares
 * a loading dialog and, on the home screen, a side menu. It also builds a bottom tab bar from up
 * to five session-configured links. A subclass is expected to set its content view and viewFlipper
 * before calling onCreate, because the base looks up header views and attaches a listener to the
 * flipper. The back key and the header back button step the flipper back one page instead of
 * finishing. Tab taps first return to the configured first destination, then open the chosen tab's
 * screen on top of it. Tab selection is kept in static fields shared by every instance.
 */
package es.caldevo.matchpoint.appclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.AlertaMenuLateral;
import es.caldevo.matchpoint.utils.Utils;

@SuppressLint("Registered")
public class Actividad extends Activity {

	/**
	 * Pages of the screen; back navigation and the back/burger icon both read its displayed child
	 * index.
	 */
	protected ViewFlipper viewFlipper;
	/**
	 * Static, so it holds the bar of whichever instance configured it last.
	 */
	protected static BottomNavigationView tabbar;
	/**
	 * Static id of the tab to show as selected; a tap stores it so the next screen's
	 * configurarTabBar highlights the same tab.
	 */
	protected static int idTabBar;

	protected Menu menu;
	/**
	 * Profile tab item, kept so onResume can refresh its image and title.
	 */
	MenuItem menuItemPerfil;
	/**
	 * Class name of the top activity of the first running task, taken in onCreate; compared
	 * against the first-destination name to decide home behaviour.
	 */
	private String nombreActividad;

	protected static void resetIdTabBar(){
		idTabBar = R.id.item1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when this screen is the home and is also the configured first destination does the
		// shared selection go back to item1 and the profile tab get refreshed.
		if(esHome && nombreActividad.equals(ObtenerNombreClasePrimeraActividad())){
			idTabBar = R.id.item1;
			if(DatosSesion.getMenuInferior_Disponible())
				Utils.CambiarImagenTituloTabPerfil(this, menuItemPerfil);
		}
	}

	/**
	 * Built in onCreate and not cancellable, so the user cannot dismiss it while loading.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * True only if the launching intent carried esHome=true; this enables the side menu and the
	 * burger icon.
	 */
	protected boolean esHome;

	/**
	 * Created only when esHome is true, and stays null otherwise.
	 */
	protected AlertaMenuLateral alertaMenuLateral;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every failure below is logged and swallowed, so a thrown step leaves the rest undone,
		// for example the tab bar left unconfigured.
		try {
			super.onCreate(savedInstanceState);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				// clear FLAG_TRANSLUCENT_STATUS flag:
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Utils.obtenerColorPrincipal(this));
			}

			// Resolves only if the subclass has already set its content view; otherwise the view
			// is null.
			ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

			final Bitmap bitmap = Config.GetLogo();
			if (bitmap != null) {
				imageViewLogo.setImageBitmap(bitmap);
			}

			progressDialog = Utils.ObtenerProgressDialogConTheme(this);
			progressDialog.setMessage(getString(R.string.textoCargando));
			progressDialog.setCancelable(false);

			// The flag is removed after it is read, so later reads of this intent no longer see
			// it.
			if (this.getIntent().hasExtra("esHome") &&
					this.getIntent().getBooleanExtra("esHome", false)) {
				esHome = true;
				getIntent().removeExtra("esHome");
				alertaMenuLateral = new AlertaMenuLateral(this);
			}

			// The card button is shown only when the card is available and the authentication type
			// is 0.
			if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0)
				findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);

			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// With several tasks, entry 0 is the most recent one, so this names the activity on
			// top of it.
			nombreActividad = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.getClassName();

			// Null unless the subclass assigned the flipper before calling onCreate, in which case
			// no icon listener is attached.
			if (this.viewFlipper != null) {
				this.viewFlipper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View arg0, int arg1, int arg2,
							int arg3, int arg4, int arg5, int arg6, int arg7,
							int arg8) {
						ImageButton buttonVolver = findViewById(R.id.cabecera_buttonVolver);
						// Same test as in buttonVolver_Click: a burger icon where a tap toggles
						// the side menu, a back arrow where it goes back a page. Keep the two
						// tests in step.
						if(esHome && (viewFlipper.getDisplayedChild() == 0 ||
								nombreActividad.equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCentros")))

							buttonVolver.setImageDrawable(
									getResources().getDrawable(R.drawable.icono_burger));
						else
							buttonVolver.setImageDrawable(
									getResources().getDrawable(R.drawable.icono_atras));

					}
				});
			}

			configurarTabBar();

		} catch(Exception | Error ex) {
			Log.i("+++++", "+++++++ Error: " + ex.toString());
		}
	}

	public void imageButtonCarnet_Click(View view) {
		this.startActivity(new Intent(this, ActividadCarnet.class));
	}

	public void Volver() {
		// At child 0 the target index is -1, which ViewAnimator wraps round to the last child.
		int idVista = this.viewFlipper.getDisplayedChild();
		this.viewFlipper.setDisplayedChild(idVista - 1);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity; it only flips pages.
		this.Volver();
	}

	public void buttonVolver_Click(View view) {
		// The inner if/else toggles the side menu. The outer else goes back a page. The side menu
		// exists only when esHome is true, and the test checks that first.
		if (esHome &&
				(viewFlipper.getDisplayedChild() == 0 ||
						nombreActividad.equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCentros")))

			if(alertaMenuLateral.isVisible())
				alertaMenuLateral.hide();
			else
				alertaMenuLateral.show();

		else this.Volver();
	}

	// region Tab Bar
	// ----------------------------------------------------

	@SuppressLint("ResourceType")
	public void configurarTabBar(){
		// If session data disables the bottom menu, the included bar is hidden and no items are
		// added.
		if (DatosSesion.getMenuInferior_Disponible()){
			tabbar = findViewById(R.id.principal_includeTabBar);
			tabbar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);

			tabbar.setItemBackgroundResource(R.drawable.bottom_nav_item_background_selector);

			menu = tabbar.getMenu();
			// Cleared first so that calling this again rebuilds from session data instead of
			// adding duplicates.
			menu.clear();

			// Clearing the bar's own tint lets the per-icon tint set in cargarMenuItem show.
			tabbar.setItemIconTintList(null);
			ColorStateList colorStateList = ContextCompat.getColorStateList(
					this, R.color.bottom_nav_color);

			// Links 1 to 5 are added in order and empty ones are skipped. The link number becomes
			// the item's order, which obtenerInfoAdiccionalDelMenuItem maps back to that link's
			// extra data.
			if (!DatosSesion.getMenuInferior_Enlace1().isEmpty())
				cargarMenuItem(DatosSesion.getMenuInferior_Enlace1(), DatosSesion.getMenuInferior_Enlace1Texto(), colorStateList, 1);

			if (!DatosSesion.getMenuInferior_Enlace2().isEmpty())
				cargarMenuItem(DatosSesion.getMenuInferior_Enlace2(), DatosSesion.getMenuInferior_Enlace2Texto(), colorStateList, 2);

			if (!DatosSesion.getMenuInferior_Enlace3().isEmpty())
				cargarMenuItem(DatosSesion.getMenuInferior_Enlace3(), DatosSesion.getMenuInferior_Enlace3Texto(), colorStateList, 3);

			if (!DatosSesion.getMenuInferior_Enlace4().isEmpty())
				cargarMenuItem(DatosSesion.getMenuInferior_Enlace4(), DatosSesion.getMenuInferior_Enlace4Texto(), colorStateList, 4);

			if (!DatosSesion.getMenuInferior_Enlace5().isEmpty())
				cargarMenuItem(DatosSesion.getMenuInferior_Enlace5(), DatosSesion.getMenuInferior_Enlace5Texto(), colorStateList, 5);

			// Highlights the shared tab id, usually set by the tap that opened this screen.
			tabbar.setSelectedItemId(idTabBar);
			tabbar.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem menuItem) {
					seleccionarItemMenuInferior(menuItem.getItemId(), obtenerInfoAdiccionalDelMenuItem(menuItem.getOrder()));
					// Returning false leaves the bar's selection unchanged here; the screen that
					// opens shows the tapped tab through idTabBar.
					return false;
				}
			});

			// With an empty reselect listener, tapping the current tab does nothing instead of
			// reaching the selection listener again.
			tabbar.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener(){
				@Override
				public void onNavigationItemReselected(MenuItem item) { }
			});

		} else {
			findViewById(R.id.principal_includeTabBar).setVisibility(View.GONE);
		}

	}

	private void seleccionarItemMenuInferior(int idItem, String utl_tag) {
		try {
			Intent intent = null;
			// From any screen but the first destination, that destination is started with
			// CLEAR_TOP|SINGLE_TOP, unwinding the back stack to it before the chosen tab opens on
			// top.
			if (!nombreActividad.equals(ObtenerNombreClasePrimeraActividad())) {
				intent = new Intent(
						getApplicationContext(),
						Class.forName(ObtenerNombreClasePrimeraActividad()));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}


			// Stored before starting, so the new screen's tab bar marks this tab as selected.
			idTabBar = idItem;
			if (idTabBar == R.id.item2)
				intent = new Intent(getApplicationContext(), ActividadPartidas.class);
			else if (idTabBar == R.id.item3)
				intent = new Intent(getApplicationContext(), ActividadReservas.class);
			else if (idTabBar == R.id.item4)
				intent = new Intent(getApplicationContext(), ActividadActividades.class);
			else if (idTabBar == R.id.item5)
				intent = new Intent(getApplicationContext(), ActividadMensajes.class);
			else if (idTabBar == R.id.item6)
				intent = new Intent(getApplicationContext(), ActividadCampeonatosListado.class);
			else if (idTabBar == R.id.item7)
				intent = new Intent(getApplicationContext(), ActividadPerfil.class);
			else if (idTabBar == R.id.item8)
				intent = new Intent(getApplicationContext(), ActividadDatosCentro.class);
			else if (idTabBar == R.id.item9){
				// Items 9 to 11 all open the profile screen, with a boolean extra naming the
				// section to show.
				intent = new Intent(getApplicationContext(), ActividadPerfil.class);
				intent.putExtra("bonos", true);
			}
			else if (idTabBar == R.id.item10){
				intent = new Intent(getApplicationContext(), ActividadPerfil.class);
				intent.putExtra("cuotas", true);
			}
			else if (idTabBar == R.id.item11){
				intent = new Intent(getApplicationContext(), ActividadPerfil.class);
				intent.putExtra("saldo", true);
			}
			else if (idTabBar == R.id.item12)
				intent = new Intent(getApplicationContext(), ActividadActualidad.class);
			else if (idTabBar == R.id.item13)
				intent = new Intent(getApplicationContext(), ActividadRanking.class);
			else if (idTabBar == R.id.item14)
				intent = new Intent(getApplicationContext(), ActividadListaVideos.class);
			else if (idTabBar == R.id.item15){
				intent = new Intent(getApplicationContext(), ActividadWeb.class);
				// For item15 the link's extra data, looked up by tab order, is passed on as the
				// URL.
				intent.putExtra("URL", utl_tag);
			}

			// Only ids item2 through item15 set intent here. For item1 (home), intent is still the
			// first-destination intent if one was built above, which starts it a second time.
			// Otherwise it is null, and nothing more is started.
			if (intent == null)
				return;
			// CLEAR_TOP|SINGLE_TOP reuses an instance already in the stack instead of stacking a
			// new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			// Reached when a first-destination class name does not resolve; nothing is started
			// after that.
			e.printStackTrace();
		}
	}

	/**
	 * Maps a tab key, compared case-insensitively, to item id, class, title, icon and class name.
	 * An empty title gets the default; for example ("reservas", "") gives item3, ActividadReservas
	 * and the capitalized reservations string. Any unknown key falls to the home entry, item1.
	 */
	DatosTabEntradaMenuInferior obtenerDatosTabMenuInferior(String nombreTab, String titulo){
		int id;
		Class clase;
		int icono;
		// Kept for the home fallback, which does not set its own class name.
		String nombreClase = "es.caldevo.matchpoint.appclient.ActividadPrincipal";

		if (nombreTab.equalsIgnoreCase("partidas")){
			id = R.id.item2;
			clase = ActividadPartidas.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.configuracionTextoNotificacionesPartidas));
			icono = R.drawable.icono_play_partidas;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadPartidas";
		}else if(nombreTab.equalsIgnoreCase("reservas")){
			id = R.id.item3;
			clase = ActividadReservas.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoReservas));
			icono = R.drawable.icono_court_tab;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadReservas";
		}else if(nombreTab.equalsIgnoreCase("actividades")){
			id = R.id.item4;
			clase = ActividadActividades.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoActividades));
			icono = R.drawable.icon_heart;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadActividades";
		}else if(nombreTab.equalsIgnoreCase("mensajes")){
			id =  R.id.item5;
			clase = ActividadMensajes.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.colaborativaTextoMensajes));
			icono = R.drawable.icon_messenger;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadMensajes";
		}else if(nombreTab.equalsIgnoreCase("campeonatos")){
			id =  R.id.item6;
			clase = ActividadCampeonatosListado.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoCampeonatos));
			icono = R.drawable.icono_copa;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadCampeonatosListado";
		}else if(nombreTab.equalsIgnoreCase("perfil")){
			id =  R.id.item7;
			clase = ActividadPerfil.class;
			// The profile default title is the first space-separated word of the capitalized user
			// name.
			titulo = titulo.length() > 0 ? titulo : Utils.ObtenerPrimerCampoSeparadoPor(Utils.CapitalizarString(DatosSesion.GetNombreUsuarioSeleccionado()), " ");
			icono = R.drawable.icon_user;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadPerfil";
		}else if(nombreTab.equalsIgnoreCase("contacto")){
			id = R.id.item8;
			// item8 opens ActividadDatosCentro in seleccionarItemMenuInferior, so a "contacto" first
			// tab redirects the home there too.
			clase = ActividadDatosCentro.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoInfoCentro));
			icono = R.drawable.icon_information;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadDatosCentro";
		}else if(nombreTab.equalsIgnoreCase("bonos")){
			id = R.id.item9;
			clase = ActividadPerfil.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoBonos));
			icono = R.drawable.icono_voucher;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadPerfil";
		}else if(nombreTab.equalsIgnoreCase("cuotas")){
			id = R.id.item10;
			clase = ActividadPerfil.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.perfilTextCuotas));
			icono = R.drawable.icon_fees;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadPerfil";
		}else if(nombreTab.equalsIgnoreCase("saldo")){
			id = R.id.item11;
			clase = ActividadPerfil.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.perfilMEnuSaldo));
			icono = R.drawable.icon_moneda;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadPerfil";
		}else if(nombreTab.equalsIgnoreCase("noticias")){
			id = R.id.item12;
			clase = ActividadActualidad.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoActualidad));
			icono = R.drawable.icon_radio;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadActualidad";
		}else if(nombreTab.equalsIgnoreCase("ranking")){
			id = R.id.item13;
			clase = ActividadRanking.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoRanking));
			icono = R.drawable.icon_ranking;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadRanking";
		}else if(nombreTab.equalsIgnoreCase("multimedia")){
			id = R.id.item14;
			clase = ActividadListaVideos.class;
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString(getString(R.string.menuTextoVideos));
			icono = R.drawable.icono_circulo_play;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadListaVideos";
		}else if(nombreTab.equalsIgnoreCase("url")){
			id = R.id.item15;
			clase = ActividadWeb.class;
			titulo = titulo.length() > 0 ? titulo : "URL";
			icono = R.drawable.icono_web;
			nombreClase = "es.caldevo.matchpoint.appclient.ActividadWeb";
		}else{
			id = R.id.item1;
			clase = ActividadPrincipal.class;
			// Default title: the capitalized word "home".
			titulo = titulo.length() > 0 ? titulo : Utils.CapitalizarString("home");
			icono = R.drawable.home;
		}

		return new DatosTabEntradaMenuInferior(id, nombreClase, clase, titulo, icono);
	}

	
	/**
	 * Cierra la actividad actual desde el menu inferior.
	 */
	public void customFinishMenuInferior(){
		this.finish();
	}

	/**
	 * Marks child index of the list as selected. Its icons, directly inside or one RelativeLayout
	 * deep, are tinted the main colour, and other rows a light grey. index counts every child, not
	 * only LinearLayout rows.
	 */
	protected void seleccionarMenuItem(int index, int idItemList){
		LinearLayout linearLayout = (LinearLayout) findViewById(idItemList);

		for(int i = 0; i < linearLayout.getChildCount(); ++i){
			View vista = linearLayout.getChildAt(i);
			if(vista instanceof LinearLayout){
				// Every row is cleared first so only one stays selected.
				vista.setSelected(false);
				if(index == i)
					vista.setSelected(true);
				LinearLayout linearLayout2 = (LinearLayout) vista;
				for(int j = 0; j < linearLayout2.getChildCount(); ++j){
					View vista2 = linearLayout2.getChildAt(j);
					if(vista2 instanceof ImageView) {
						if(index == i)
							((ImageView)vista2).setColorFilter(Utils.obtenerColorPrincipal(this));
						else
							((ImageView)vista2).setColorFilter(Color.parseColor("#DFDFDF"));
					}else if (vista2 instanceof RelativeLayout){
						for(int k = 0; k < ((RelativeLayout) vista2).getChildCount(); ++k){
							View vista3 = ((RelativeLayout) vista2).getChildAt(k);
							if(vista3 instanceof ImageView){
								if(index == i)
									((ImageView)vista3).setColorFilter(Utils.obtenerColorPrincipal(this));
								else
									((ImageView)vista3).setColorFilter(Color.parseColor("#DFDFDF"));
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Works out the home destination. If bottom link 1 is set and is not "home", its tab class
	 * wins, so link 1 "bonos" gives ActividadPerfil. Otherwise an enabled home redirect view,
	 * other than "webhome", picks a screen. Anything else gives ActividadPrincipal.
	 */
	private String ObtenerNombreClasePrimeraActividad(){
		String nombreClase;

		if(DatosSesion.getMenuInferior_Disponible() && !DatosSesion.getMenuInferior_Enlace1().isEmpty()
				&& !DatosSesion.getMenuInferior_Enlace1().equalsIgnoreCase("home")){

			DatosTabEntradaMenuInferior entradaMenuInferior = obtenerDatosTabMenuInferior(
					DatosSesion.getMenuInferior_Enlace1(), DatosSesion.getMenuInferior_Enlace1Texto());

			nombreClase = entradaMenuInferior.getNombreClase();
		}else{
			if(DatosSesion.GetRedireccionHome() && !DatosSesion.GetRedireccionHome_Vista().isEmpty() &&
					!DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("webhome")){
				if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("asistentereserva"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadReservas";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("noticias"))
					nombreClase = "es.caldevo.matchpoint.appclient.ActividadActualidad";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("asistenteabrirpartidas") ||
						DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("partidasabiertas"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadPartidas";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("asistenteapuntarseaactividad"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadActividades";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("eventos"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadEventos";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("campeonatos"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadCampeonatosListado";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("colaborativa"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadColaborativaListado";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("infocentro"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadDatosCentro";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("centros"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadCentros";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("multimedia"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadListaVideos";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("ranking"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadRanking";
				else if(DatosSesion.GetRedireccionHome_Vista().equalsIgnoreCase("url"))
					nombreClase =  "es.caldevo.matchpoint.appclient.ActividadWeb";
				else
					nombreClase = "es.caldevo.matchpoint.appclient.ActividadPrincipal";
			}else
				nombreClase = "es.caldevo.matchpoint.appclient.ActividadPrincipal";
		}

		// The result is passed to Class.forName, so every name here must be a real class.
		return nombreClase;
	}

	/**
	 * Implementar en clase que herede de Actividad para acciones cuando entra a la actividad del tipo tabbar
	 */
	public void itemLinearLayoutHorizontalSelected(int posicionSeleecionada, int idItemListSeleccionado){

	}

	/**
	 * Adds one tab with the given order, its icon tinted with the shared colour list.
	 */
	private void cargarMenuItem(String nombreTab, String titulo, ColorStateList colorStateList, int numeroOrden){
		DatosTabEntradaMenuInferior entradaMenuInferior = obtenerDatosTabMenuInferior(nombreTab, titulo);
		MenuItem itemMenu = menu.add(0, entradaMenuInferior.getIdEntrada(), numeroOrden, entradaMenuInferior.getTitulo());
		itemMenu.setIcon(entradaMenuInferior.getIdIcono());
		// mutate gives this icon its own drawable state, so tinting it does not change other uses
		// of the same resource.
		DrawableCompat.setTintList(itemMenu.getIcon().mutate(), colorStateList);

		// The profile tab is also stored in session data and given its image and title right away.
		if(nombreTab.equalsIgnoreCase("perfil")){
			menuItemPerfil = itemMenu;
			DatosSesion.SetMenuItemPErfil(itemMenu);
			Utils.CambiarImagenTituloTabPerfil(getApplicationContext(), itemMenu);
		}
	}

	private String obtenerInfoAdiccionalDelMenuItem(int numeroOrden){
		// Orders 1 to 5 return the matching link's extra data, and any other order gives an empty
		// string. Because items are looked up by order, not id, two "url" tabs still pass
		// different URLs.
		return numeroOrden == 1 ? DatosSesion.getMenuInferior_Enlace1InformacionAdicional() :
				numeroOrden == 2 ? DatosSesion.getMenuInferior_Enlace2InformacionAdicional() :
						numeroOrden == 3 ? DatosSesion.getMenuInferior_Enlace3InformacionAdicional() :
								numeroOrden == 4 ? DatosSesion.getMenuInferior_Enlace4InformacionAdicional() :
										numeroOrden == 5 ? DatosSesion.getMenuInferior_Enlace5InformacionAdicional() :
												"";
	}

}
