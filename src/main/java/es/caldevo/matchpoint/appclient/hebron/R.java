package es.caldevo.matchpoint.appclient.hebron;

public final class R {
	private R() {
		// Se deja vacío.
	}

	public static final class anim {
		public static int bounce = 0x7f01000c;
		
		public static int from_middle = 0x7f01001e;
		
		public static int move = 0x7f01001f;

		public static int rotate_animation = 0x7f010023;

		public static int to_middle = 0x7f010024;
		
		private anim() {
			// Se deja vacío.
		}

	}

	public static final class array {
		public static int partidasEquipos=0x7f030000;
		
		private array() {
			// Se deja vacío.
		}
	}	

	public static final class attr {

		public static int pointer_color = 0x7f04036c;
		
		public static int anchoCabacera =  0x7f040031;

		public static int pointer_halo_color = 0x7f04036e;

		public static int pointer_halo_border_width = 0x7f04036d;

		public static int pointer_halo_width = 0x7f040370;

		public static int pointer_halo_color_ontouch = 0x7f04036f;

		public static int pointer_alpha_ontouch = 0x7f04036b;

		public static int pointer_radius = 0x7f040371;
		public static int lock_enabled = 0x7f0402cc;
		public static int maintain_equal_circle = 0x7f0402d1;
		public static int move_outside_circle = 0x7f040335;

		public static int start_angle = 0x7f0403e8;
		public static int end_angle = 0x7f0401a5;
		public static int max = 0x7f0402fe;
		public static int progress = 0x7f04037d;
		public static int textStyle = 0x7f040465;
		public static int forma_fondo = 0x7f0401ff;
		public static int forma_borde_color = 0x7f0401fe;
		public static int forma_borde_ancho = 0x7f0401fd;
		public static int forma_radio_esquina = 0x7f040200;
		
		public static int circle_color=0x7f0400cd;
		public static int circle_fill=0x7f0400ce;
		public static int circle_progress_color=0x7f0400cf;
		public static int circle_stroke_width=0x7f0400d0;
		public static int circle_x_radius=0x7f0400d1;
		public static int circle_y_radius=0x7f0400d2;
		public static int use_custom_radii=0x7f0404ba;
		
		public static int botonVolver=0x7f040070;
		public static int botonCancelar=0x7f04006d;
		public static int botonLogin=0x7f04006f;
		public static int botonDeshabilitado=0x7f04006e;
		
	    public static int colorPrincipalFlojo=0x7f040119;
	    public static int colorFondo=0x7f0400fc;
	    
	    public static int colorFondoGris=0x7f0400fe;
	    public static int colorSeparadorParaFondoGris=0x7f040120;
	    
		public static int colorGrisFondo=0x7f040102;

	    public static int colorPrincipal=0x7f040118;
	    
	    public static int colorTextoNotificaciones=0x7f040127;
	    public static int colorTextoPrecio=0x7f040128;
	    public static int colorTextoSobreColorPrincipal=0x7f040129;
	    public static int colorTextoSobreColorPrincipalAlternativo=0x7f04012a;
	    public static int colorFondoListado=0x7f040100;
	    public static int colorFondoGrisLisView=0x7f0400ff;
	    public static int colorFondoDetalle=0x7f0400fd;
	    public static int BotonLoginladosReondeados=0x7f040000;
	    public static int estiloTabs=0x7f0401b0;
	    public static int colorFondoNotificacionPulsada=0x7f040101;
	    public static int heghtParteArribaInfoPista=0x7f04020d;
	    public static int colorPrincipalFlojoTransparente=0x7f04011a;
	    public static int colorPulsadoItemMenu=0x7f04011b;
	    public static int colorTextoTituloNoticia=0x7f04012b;
	    public static int BottonConFondoTransparenteBordeYTextoColorPrincipal=0x7f040001;
	    public static int elevacionCardView=0x7f040199;
	    
	    public static int sc_border_width=0x7f04039c;
	    public static int sc_corner_radius=0x7f04039d;
	    public static int sc_tint_color=0x7f04039e;
	    public static int sc_tint_color_disabled=0x7f04039f;
	    
	    public static int	topLabelHeight=0x7f040496;
	    public static int leftLabelWidth=0x7f0402b5;
		public static int rightLabelWidth=0x7f040395;
		public static int bottomLabelHeight=0x7f040073;
	    
		public static int gridLinesHorizontal=0x7f040207;
		public static int gridLinesVertical=0x7f040208;
		public static int gridLineColor=0x7f040205;
		public static int gridLineWidth=0x7f040206;
		
		private attr() {
			// Se deja vacío.
		}
	}

	public static final class color {

		public static int azul_login_button_textcolor = 0x7f06002d;
		public static int verde_login_button_textcolor = 0x7f0602bc;
		public static int granate_login_button_textcolor = 0x7f060093;
		public static int amarillo_anaranjado_login_button_textcolor = 0x7f06001d;
		public static int verde_amarillento_login_button_textcolor = 0x7f0602b7;
		public static int azul_verdoso_login_button_textcolor = 0x7f06003e;
		public static int login_button_textcolor = 0x7f06009d;
		public static int blanco_generic_button_textcolor = 0x7f060043;
		public static int inverso_generic_button_textcolor = 0x7f06009c;
		public static int verde_generic_button_textcolor = 0x7f0602bb;
		public static int azul_generic_button_textcolor = 0x7f060029;
		public static int azul_iampadel_generic_button_textcolor = 0x7f06002b;
		public static int amarillo_anaranjado_generic_button_textcolor = 0x7f06001c;
		public static int verde_oscuro_generic_button_textcolor = 0x7f0602be;
		public static int rosa_generic_button_textcolor = 0x7f06029f;
		public static int morado_generic_button_textcolor = 0x7f060248;
		public static int gris_generic_button_textcolor = 0x7f060098;
		public static int rgb_generic_button_textcolor = 0x7f060297;
		public static int pistacho_generic_button_textcolor = 0x7f06028a;
		public static int marron_claro_generic_button_textcolor = 0x7f0601dd;
		public static int verde_padel_park_login_button_textcolor = 0x7f0602c0;
		public static int azul_oscuro_padel_blu_generic_button_textcolor = 0x7f060037;
		public static int verde_arena_ferrari_generic_button_textcolor = 0x7f0602b8;
		public static int azul_oscuro_generic_button_textcolor = 0x7f060035;
		public static int azul_anien_generic_button_textcolor = 0x7f060020;
		public static int azul_the_padel_club_generic_button_textcolor = 0x7f060039;
		public static int azul_club_ace_generic_button_textcolor = 0x7f060027;
		public static int azul_padel_arena_generic_button_textcolor = 0x7f060038;
		public static int azul_verdoso_houstonian_disabled_button_textcolor = 0x7f06003c; 
		public static int azul_verdoso_houstonian_login_button_textcolor = 0x7f06003d; 
		public static int semi_transparente = 0x7f0602a8;
		public static int granate_disabled_button_textcolor = 0x7f060091;
		public static int amarillo_anaranjado_disabled_button_textcolor = 0x7f06001b;
		public static int azul_verdoso_disabled_button_textcolor = 0x7f06003a;
		public static int verde_amarillento_disabled_button_textcolor = 0x7f0602b5;
		public static int azul_iampadel_disabled_button_textcolor = 0x7f06002a;
		public static int morado_disabled_button_textcolor = 0x7f060247;
		public static int naranja_disabled_button_textcolor = 0x7f060280;
		public static int azul_oscuro1_disabled_button_textcolor = 0x7f06002e;
		public static int negro_disabled_button_textcolor = 0x7f060283;
		public static int verde_disabled_button_textcolor = 0x7f0602ba;
		public static int rojo_disabled_button_textcolor = 0x7f06029b;
		public static int rosa_oscuro_disabled_button_textcolor = 0x7f0602a1;
		public static int azul_claro_disabled_button_textcolor = 0x7f060024;
		public static int gris_flojo_disabled_button_textcolor = 0x7f060095;
		public static int gris_disabled_button_textcolor = 0x7f060094;
		public static int azul_oscuro_disabled_button_textcolor = 0x7f060034;
		public static int rosa_disabled_button_textcolor = 0x7f06029e;
		public static int marron_claro_disabled_button_textcolor = 0x7f0601dc;
		public static int cancel_button_textcolor = 0x7f060051;
		public static int color_texto_checkbox_tipo_12 = 0x7f060057;
		public static int tabbar_button_textcolor = 0x7f0602af;
		public static int bottom_nav_color = 0x7f060044;
		public static int azul_badalona_disabled_button_textcolor = 0x7f060021;
		public static int azul_badalona_generic_button_textcolor = 0x7f060022;
		public static int azul_badalona_login_button_textcolor = 0x7f060023;
		public static int azul_claro_generic_button_textcolor = 0x7f060025;
		public static int azul_claro_login_button_textcolor = 0x7f060026;
		public static int azul_disabled_button_textcolor = 0x7f060028;
		public static int azul_iampadel_login_button_textcolor = 0x7f06002c;
		public static int azul_oscuro1_generic_button_textcolor = 0x7f06002f;
		public static int azul_oscuro1_login_button_textcolor = 0x7f060030;
		public static int azul_oscuro2_disabled_button_textcolor = 0x7f060031;
		public static int azul_oscuro2_generic_button_textcolor = 0x7f060032;
		public static int azul_oscuro2_login_button_textcolor = 0x7f060033;
		public static int azul_oscuro_login_button_textcolor = 0x7f060036;
		public static int azul_verdoso_generic_button_textcolor = 0x7f06003b;
		public static int granate_generic_button_textcolor = 0x7f060092;
		public static int gris_flojo_generic_button_textcolor = 0x7f060096;
		public static int gris_flojo_login_button_textcolor = 0x7f060097;
		public static int gris_login_button_textcolor = 0x7f060099;
		public static int marron_claro_login_button_textcolor = 0x7f0601de;
		public static int morado_login_button_textcolor = 0x7f060249;
		public static int naranja_claro_disabled_button_textcolor = 0x7f06027d;
		public static int naranja_claro_generic_button_textcolor = 0x7f06027e;
		public static int naranja_claro_login_button_textcolor = 0x7f06027f;
		public static int naranja_generic_button_textcolor = 0x7f060281;
		public static int naranja_login_button_textcolor = 0x7f060282;
		public static int negro_generic_button_textcolor = 0x7f060284;
		public static int negro_login_button_textcolor = 0x7f060285;
		public static int pistacho_disabled_button_textcolor = 0x7f060289;
		public static int pistacho_login_button_textcolor = 0x7f06028b;
		public static int rgb_login_button_textcolor = 0x7f060298;
		public static int rojo_generic_button_textcolor = 0x7f06029c;
		public static int rojo_login_button_textcolor = 0x7f06029d;
		public static int rosa_login_button_textcolor = 0x7f0602a0;
		public static int rosa_oscuro_generic_button_textcolor = 0x7f0602a2;
		public static int rosa_oscuro_login_button_textcolor = 0x7f0602a3;
		public static int verde_amarillento_generic_button_textcolor = 0x7f0602b6;
		public static int verde_arena_ferrari_login_button_textcolor = 0x7f0602b9;
		public static int verde_oscuro_disabled_button_textcolor = 0x7f0602bd;
		public static int verde_oscuro_login_button_textcolor = 0x7f0602bf;

		private color() {
			// Se deja vacío.
		}
	}

	public static final class dimen {
		public static int myCanvasSize=0x7f070227;
		public static int myFontSize=0x7f070228;
		public static int radio_button_conner_radius=0x7f070238;

		private dimen() {
			// Se deja vacío.
		}
	}

	public static final class drawable {

		public static int button_cabecera_drawable = 0x7f0800ce;
		public static int amarillo_anaranjado_generic_button_background = 0x7f080065;
		
		public static int boton_login = 0x7f0800c0;
		public static int boton_registro = 0x7f0800c1;

		public static int azul_generic_button_background_drawable = 0x7f080086;
		public static int azul_iampadel_generic_button_background_drawable = 0x7f08008a;
		public static int amarillo_anaranjado_generic_button_background_drawable = 0x7f080066;
		public static int azul_verdoso_generic_button_background_drawable = 0x7f0800b4;
		public static int amarillo_stadium_generic_button_background = 0x7f08006b;
		public static int azul_prestige_padel_generic_button_background_drawable = 0x7f0800aa;
		public static int azul_claro_generic_button_background_drawable = 0x7f08007f;
		
		public static int azul_badalona_generic_button_background = 0x7f080076;

		public static int azul_badalona_generic_button_pressed_background = 0x7f080078;
		public static int azul_the_padel_club_generic_button_background_drawable = 0x7f0800b0;
		public static int azul_club_ace_generic_button_background_drawable = 0x7f080084;
		public static int azul_anien_generic_button_background_drawable = 0x7f080071;
		public static int azul_oscuro1_generic_button_background_drawable = 0x7f080092;
		public static int azul_oscuro2_generic_button_background_drawable = 0x7f080099;

		public static int checkboxselected = 0x7f0800e0;
		
		public static int azul_iampadel_tabwidget_background = 0x7f08008c;

		 public static int drawable_degradado_horizontal_negro=0x7f080105;
		 public static int circle=0x7f0800e1;
		 public static int elemento_bordes_derecha_redondeados_color_principal=0x7f080118;
		 public static int elemento_circulo_vacio_color_principal=0x7f08011d;

	     public static int corazon=0x7f0800f9;
	     public static int bar=0x7f0800be;
	     public static int baloncesto=0x7f0800bc;
	     public static int balonmano=0x7f0800bd;
	     public static int calendario=0x7f0800d0;
	     public static int duda=0x7f080106;
	     public static int diana=0x7f080103;
	     public static int crown=0x7f0800fb;
	     public static int cartera=0x7f0800d5;
	     public static int compra=0x7f0800f6;
	     public static int circulo_esquina=0x7f0800e2;

	     public static int boton_tab_disabled=0x7f0800c2;
	     public static int boton_tab_enabled=0x7f0800c3;
	     public static int boton_cargar_mas=0x7f0800bf;
	     public static int bottom_nav_item_background_selector=0x7f0800c4;

	     public static int arrow_down=0x7f08006c;
	     public static int azul_prestige_padel_login_button_background=0x7f0800ab;
	     public static int azul_prestige_padel_login_button_background_drawable=0x7f0800ac;

	     public static int azul_iampadel_login_button_background_drawable=0x7f08008b;

	     public static int azul_club_ace_generic_button_background=0x7f080083;
	     
			public static int amarillo_anaranjado_tabwidget_background = 0x7f080068;

			public static int amarillo_anaranjado_tabwidget_background_selected = 0x7f080069;

			public static int amarillo_anaranjado_back_button_background_drawable = 0x7f080064;
			public static int amarillo_anaranjado_back_button_background = 0x7f080063;

			public static int amarillo_stadium_back_button_background_drawable = 0x7f08006a;
			public static int amarillo_anaranjado_login_button_background_drawable = 0x7f080067;
			
			public static int azul_claro_tabwidget_background = 0x7f080081;

			public static int azul_claro_tabwidget_background_selected = 0x7f080082;

			public static int azul_iampadel_tabwidget_background_selected = 0x7f08008d;
			public static int azul_verdoso_tabwidget_background = 0x7f0800b8;

			public static int azul_claro_login_button_background_drawable = 0x7f080080;

			public static int azul_tabwidget_background = 0x7f0800ad;
			
			public static int azul_tabwidget_background_selected = 0x7f0800ae;

			public static int azul_oscuro2_tabwidget_background = 0x7f08009b;

			public static int azul_oscuro2_tabwidget_background_selected = 0x7f08009c;
			public static int azul_oscuro1_tabwidget_background = 0x7f080094;

			public static int azul_oscuro1_tabwidget_background_selected = 0x7f080095;
			public static int azul_oscuro_tabwidget_background = 0x7f0800a4;

			public static int azul_oscuro_tabwidget_background_selected = 0x7f0800a5;
			public static int azul_badalona_tabwidget_background = 0x7f08007a;

			public static int azul_badalona_tabwidget_background_selected = 0x7f08007b;
			
			public static int azul_iampadel_back_button_background = 0x7f080087;
			public static int azul_oscuro_back_button_background = 0x7f08009d;
			public static int azul_badalona_back_button_background = 0x7f080074;
			public static int azul_claro_back_button_background = 0x7f08007c;
			public static int azul_verdoso_back_button_background = 0x7f0800b1;
			public static int azul_anien_generic_button_background = 0x7f080070;
			
			public static int azul_oscuro_back_button_background_drawable = 0x7f08009e;
			public static int azul_iampadel_back_button_background_drawable = 0x7f080088;
			public static int azul_verdoso_back_button_background_drawable = 0x7f0800b2;
			public static int azul_oscuro1_back_button_background_drawable = 0x7f080090;
			public static int azul_oscuro2_back_button_background_drawable = 0x7f080097;
			public static int azul_back_button_background = 0x7f080072;
			public static int azul_back_button_background_drawable = 0x7f080073;
			public static int azul_badalona_back_button_background_drawable = 0x7f080075;
			public static int azul_claro_back_button_background_drawable = 0x7f08007d;
			
			public static int disabled_button_background = 0x7f080104;
			public static int cancel_button_background_drawable = 0x7f0800d3;
			public static int cancel_button_pressed_background = 0x7f0800d4; 
			
			public static int azul_oscuro_generic_button_background_drawable = 0x7f0800a0;
			
			public static int custom_textview=0x7f0800fd; 
			
			public static int elemento_bordeado_ancho_dos_color_principal_fondo_transparente = 0x7f08010a;
			public static int elemento_bordeado_ancho_dos_color_verde_fondo_transparente = 0x7f08010b;
			public static int elemento_bordeado_menos_parte_derecha_bajo=0x7f080115;
			public static int elemento_bordeado_blanco_dropdown=0x7f08010c;
			public static int elemento_bordeado_fondo_gris_dropdown=0x7f080113;
			public static int elemento_bordeado_fondo_color_principal_grueso_dropdown=0x7f080111;
			
			public static int elemento_listado_drawable=0x7f080126;
			public static int elemento_listado_menu_superior_mini_drawable=0x7f08012e;
			
			public static int celda_contactos=0x7f0800d6;
			public static int actividad_cuerda=0x7f08005e;
			public static int actividad_futbol=0x7f08005f;
			public static int actividad_golf=0x7f080060;
			public static int conexion=0x7f0800f7;
			public static int contactos=0x7f0800f8;
			public static int custom_btn_radio=0x7f0800fc;
			public static int actividad_pesas=0x7f080061;
			public static int actividad_yoga=0x7f080062;
			public static int actividad_abdominales=0x7f08005d;
			public static int actividad=0x7f08005c;
			public static int azul_oscuro_padel_blu_generic_button_background=0x7f0800a2;
			public static int azul_padel_arena_generic_button_background=0x7f0800a6;

			public static int buscar=0x7f0800cd;

			public static int azul_oscuro_padel_blu_generic_button_background_drawable=0x7f0800a3;			
			public static int checkbox_icon_off_dis=0x7f0800db;
			public static int crono=0x7f0800fa;
			public static int elemento_chrono_boton=0x7f080119;
			public static int elemento_bordeado_boton=0x7f08010d;
			public static int elemento_drop_down=0x7f080121;
			public static int elemento_bordeado_parte_arriba_fondo_color_principal=0x7f080117;
			public static int checkbox_icon_off=0x7f0800da;
			public static int checkbox_off=0x7f0800de;
			public static int checkbox_on=0x7f0800df;
			public static int checkbox_icon_on=0x7f0800dc;
			public static int checkbox_icon_on_dis=0x7f0800dd;
			public static int checkbox=0x7f0800d7;
			public static int elemento_listado_menu_superior_sin_redondear=0x7f08012f;
			public static int elemento_bordeado_fondo_azul_flojo=0x7f080110;
			public static int elemento_listado_menu_superior_drawable=0x7f08012d;
			public static int azul_the_padel_club_generic_button_background=0x7f0800af;
			public static int elemento_bordeado_fondo_gris=0x7f080112;
			public static int elemento_listado_para_fondo_gris=0x7f080130;
			public static int elemento_bordeado_boton_rawable=0x7f08010e;
			public static int checkbox_custom2=0x7f0800d9;
			public static int elemento_bordeado_parte_abajo=0x7f080116;
			public static int elemento_circulo_verde=0x7f08011e;
			public static int elemento_borde_gris_fondo_transparente=0x7f080108;
			public static int azul_oscuro2_generic_button_background=0x7f080098;
			public static int azul_claro_generic_button_background=0x7f08007e;
			public static int elemento_circulo_roja=0x7f08011c;
			public static int elemento_circulo_naranja=0x7f08011b;
			public static int elemento_circulo_blanco=0x7f08011a;
			public static int elemento_borde_gris_fondo_blanco=0x7f080107;
			public static int elemento_bordeado_gris=0x7f080114;
			public static int elemento_fondo_generico=0x7f080122;
			public static int elemento_bordeado_drawable=0x7f08010f;
			public static int checkbox_custom=0x7f0800d8;
			public static int elemento_bordeado=0x7f080109;
			public static int elemento_listado_bubble_mensaje=0x7f080125;
			public static int elemento_listado_pulsado_menu_superior_mini=0x7f080136;
			public static int elemento_listado_pulsado4=0x7f080134;
			public static int elemento_listado_pulsado3=0x7f080133;
			public static int elemento_listado_pulsado2=0x7f080132;
			public static int elemento_fondo_qr_compartir=0x7f080123;
			public static int elemento_listado_pulsado=0x7f080131;
			public static int azul_verdoso_login_button_background_drawable=0x7f0800b7;
			public static int elemento_derecha_abajo_redondeados_color_verde=0x7f080120;
			public static int elemento_listado_menu_superior_bordes_arriba_redondeados_color_principal=0x7f08012c;
	     
			public static int elemento_listado_pulsado_menu_superior=0x7f080135;

			public static int elemento_listado=0x7f080124;
			public static int elemento_listado_mensajes_fondo_sustitucion=0x7f080128;

			public static int elemento_listado_mensajes_fondo_sustitucion_actividad=0x7f080129;
			public static int azul_verdoso_houstonian_generic_button_background_drawable=0x7f0800b6;			public static int elemento_listado_mensajes_fondo_partida=0x7f080127;
			
			public static int azul_verdoso_houstonian_generic_button_background=0x7f0800b5;
			public static int arrow_right=0x7f08006d;
			public static int azul_badalona_generic_button_background_drawable=0x7f080077;
			public static int azul_badalona_login_button_background_drawable=0x7f080079;
			public static int azul_generic_button_background=0x7f080085;
			public static int azul_iampadel_generic_button_background=0x7f080089;
			public static int azul_login_button_background_drawable=0x7f08008e;
			public static int azul_oscuro1_back_button_background=0x7f08008f;
			public static int azul_oscuro1_generic_button_background=0x7f080091;
			public static int azul_oscuro1_login_button_background_drawable=0x7f080093;
			public static int azul_oscuro2_back_button_background=0x7f080096;
			public static int azul_oscuro2_login_button_background_drawable=0x7f08009a;
			public static int azul_oscuro_generic_button_background=0x7f08009f;
			public static int azul_oscuro_login_button_background_drawable=0x7f0800a1;
			public static int azul_padel_arena_generic_button_background_drawable=0x7f0800a7;
			public static int azul_padel_oasi_generic_button_background=0x7f0800a8;
			public static int azul_padel_oasi_generic_button_background_drawable=0x7f0800a9;
			public static int azul_verdoso_generic_button_background=0x7f0800b3;
			public static int azul_verdoso_tabwidget_background_selected=0x7f0800b9;
			public static int azul_viborapadelclub_generic_button_background=0x7f0800ba;
			public static int azul_viborapadelclub_generic_button_background_drawable=0x7f0800bb;
			public static int camara=0x7f0800d1;
			public static int cancel_button_background=0x7f0800d2;
			public static int elemento_derecha_abajo_redondeados_color_principal=0x7f08011f;
			public static int elemento_listado_menu_superior=0x7f08012a;
			public static int elemento_listado_menu_superior_bordes_arriba_redondeados=0x7f08012b;
	}
}
