/*
 * Stand-in for the club's server, for runs and tests (not the real server): the profile part of
 * cuenta.svc (personal data and photo, privacy, availability for match alerts, sport levels,
 * password, cancelling the account, managed family members, default bank account) and the level
 * and position lists of club.svc that the profile reads.
 *
 * State it reads and writes (club.json):
 *   Usuarios[].Nombre, Apellido1, Apellido2, Sexo, FechaNacimiento, Movil, Email, Domicilio, CP,
 *              Poblacion, Provincia, Telefono, IdFotografia, Password      personal data
 *   Usuarios[].Privacidad      {Perfil_Mostrar_A, Perfil_Permite_Localizar, Perfil_Mostrar_Nombre,
 *              Perfil_Mostrar_Ciudad, Perfil_Mostrar_Email, Perfil_Mostrar_Movil,
 *              Autoriza_Envio_Informacion_Comercial, Autoriza_Uso_Imagen,
 *              No_Deseo_Recibir_Comunicaciones_Via_Email, No_Deseo_Recibir_Comunicaciones_Via_Sms}
 *   Usuarios[].Disponibilidad  {Disponible, TiempoMinimoAviso, HoraInicioLaboral, HoraFinLaboral,
 *              HoraInicioFinSemana, HoraFinFinSemana, Lunes..Domingo, Observaciones}
 *   Usuarios[].Niveles         [{IdDeporte, Nivel, Posicion, Puntuacion}]
 *   Usuarios[].CuentaBancaria  {Titular, Nif, Numero, Fecha, Firma}
 *   Usuarios[].Anulada, FechaBaja, ObservacionesBaja                       cancelled account
 *   Familiares  [{IdTutor, IdCliente, Relacion}]                           managed members
 *   Imagenes    [{Id, Nombre, Tipo, Contenido (Base64)}]                   uploaded photos
 *   Club.ConfiguracionPerfil {Puede_Modificar_Fotografia, Puede_Modificar_Datos,
 *              CamposNoModificables [Nombre|Apellido1|...], LongitudMinimaPassword,
 *              CamposRegistroFamiliar [§CampoRegistro]}
 *   Club.Configuracion.PuedeModificarNiveles, Deportes[].Niveles/Posiciones  (read)
 * Without Privacidad or Disponibilidad a user gets the defaults written below. The data belongs to
 * whom the request acts for (actingasuser); the family list to the logged-in user. Every action
 * needs a logged-in user: a guest gets Correcto false.
 */
package es.caldevo.matchpoint.servidor;

import static es.caldevo.matchpoint.servidor.EstadoClub.nivelUsuario;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccionesPerfil {

	/** The personal fields of ObtenerInformacionPersonal (each with its Puede_Visible_ flag). */
	private static final String[] CAMPOS = { "Nombre", "Apellido1", "Apellido2", "Sexo", "FechaNacimiento", "Movil",
			"Email", "Domicilio", "Telefono", "CP", "Poblacion", "Provincia" };
	private static final String[] CLAVES_PRIVACIDAD = { "Perfil_Permite_Localizar", "Perfil_Mostrar_Nombre",
			"Perfil_Mostrar_Ciudad", "Perfil_Mostrar_Email", "Perfil_Mostrar_Movil", "Autoriza_Envio_Informacion_Comercial",
			"Autoriza_Uso_Imagen", "No_Deseo_Recibir_Comunicaciones_Via_Email", "No_Deseo_Recibir_Comunicaciones_Via_Sms" };
	private static final String[] DIAS = { "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo" };
	private static final Pattern FECHA_JSON = Pattern.compile("Date\\((-?\\d+)");

	private final EstadoClub estado;

	AccionesPerfil(EstadoClub estado) {
		this.estado = estado;
	}

	// ------------------------------------------------------------------ personal data

	/** {} → the user's personal data and which fields the club lets the user change. */
	Respuesta obtenerInformacionPersonal(Llamada llamada) throws JSONException {
		JSONObject usuario = llamada.usuario;
		if (usuario == null)
			return Respuesta.incorrecto();
		JSONObject configuracion = configuracionPerfil();
		JSONObject r = new JSONObject();
		r.put("Puede_Modificar_Fotografia", configuracion.optBoolean("Puede_Modificar_Fotografia", true));
		r.put("Puede_Modificar_Datos", configuracion.optBoolean("Puede_Modificar_Datos", true));
		r.put("Sexo", usuario.optString("Sexo"));
		r.put("StrFecha_Nacimiento", usuario.optString("FechaNacimiento"));
		r.put("Codigo", usuario.optString("Codigo"));
		r.put("Ident", usuario.optString("Identificador"));
		r.put("Nombre", usuario.optString("Nombre"));
		r.put("Apellido1", usuario.optString("Apellido1"));
		r.put("Apellido2", usuario.optString("Apellido2"));
		r.put("Movil", usuario.optString("Movil"));
		r.put("Email", usuario.optString("Email"));
		r.put("Domicilio", usuario.optString("Domicilio"));
		r.put("Telefono", usuario.optString("Telefono"));
		r.put("CP", usuario.optString("CP"));
		r.put("Poblacion", usuario.optString("Poblacion"));
		r.put("Provincia", usuario.optString("Provincia"));
		r.put("Id_Fotografia", usuario.optInt("IdFotografia"));
		for (String campo : CAMPOS)
			r.put("Puede_Visible_" + campo, modificable(campo));
		return Respuesta.correcto(r);
	}

	/**
	 * {fotografia, nombre, apellido1, apellido2, movil, email, sexo, fechaNacimiento (JSON date),
	 * domicilio, cp, poblacion, provincia, telefono} → the fields the club lets change are stored;
	 * the others keep their value. An empty name or an e-mail without "@" answers false and changes
	 * nothing. A non-empty photo becomes the user's photo (stored in Imagenes).
	 */
	Respuesta actualizarInformacionPersonal(Llamada llamada) throws JSONException {
		JSONObject usuario = llamada.usuario;
		if (usuario == null)
			return Respuesta.incorrecto();
		JSONObject c = llamada.cuerpo;
		if (!configuracionPerfil().optBoolean("Puede_Modificar_Datos", true))
			return Respuesta.correcto(false);
		String nombre = c.optString("nombre").trim();
		String email = c.optString("email").trim();
		if ((modificable("Nombre") && nombre.isEmpty()) || (modificable("Email") && !email.isEmpty() && !email.contains("@")))
			return Respuesta.correcto(false);

		poner(usuario, "Nombre", nombre);
		poner(usuario, "Apellido1", c.optString("apellido1").trim());
		poner(usuario, "Apellido2", c.optString("apellido2").trim());
		poner(usuario, "Sexo", c.optString("sexo"));
		poner(usuario, "Movil", c.optString("movil").trim());
		poner(usuario, "Email", email);
		poner(usuario, "Domicilio", c.optString("domicilio").trim());
		poner(usuario, "CP", c.optString("cp").trim());
		poner(usuario, "Poblacion", c.optString("poblacion").trim());
		poner(usuario, "Provincia", c.optString("provincia").trim());
		poner(usuario, "Telefono", c.optString("telefono").trim());
		Date nacimiento = fechaJson(c.optString("fechaNacimiento", null));
		if (nacimiento != null)
			poner(usuario, "FechaNacimiento", new SimpleDateFormat(EstadoClub.FORMATO_FECHA, Locale.US).format(nacimiento));

		String foto = c.optString("fotografia").replaceAll("\\s", "");
		if (!foto.isEmpty() && configuracionPerfil().optBoolean("Puede_Modificar_Fotografia", true))
			guardarFoto(usuario, foto);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ privacy

	/** {} → the user's privacy choices (the defaults when the user never saved them). */
	Respuesta obtenerInformacionPrivacidad(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		return Respuesta.correcto(privacidad(llamada.usuario));
	}

	/**
	 * {vista{Perfil_Mostrar_A (nadie | todos | amigos), and the nine flags}} → stored as the user's
	 * Privacidad (the circle obeys it: search, public profile). Another Perfil_Mostrar_A answers
	 * false.
	 */
	Respuesta modificarInformacionPrivacidad(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject vista = llamada.cuerpo.optJSONObject("vista");
		if (vista == null || !vista.optString("Perfil_Mostrar_A").matches("nadie|todos|amigos"))
			return Respuesta.correcto(false);
		JSONObject privacidad = privacidad(llamada.usuario);
		privacidad.put("Perfil_Mostrar_A", vista.getString("Perfil_Mostrar_A"));
		for (String clave : CLAVES_PRIVACIDAD)
			privacidad.put(clave, vista.optBoolean(clave));
		llamada.usuario.put("Privacidad", privacidad);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ availability

	/** {} → the user's availability for match alerts (the defaults when never saved). */
	Respuesta obtenerInformacionDisponibilidad(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject d = disponibilidad(llamada.usuario);
		JSONObject r = new JSONObject();
		r.put("Disponible", d.optBoolean("Disponible"));
		r.put("TiempoMinimoAviso", d.optInt("TiempoMinimoAviso"));
		r.put("StrHoraInicioLaboral", d.optString("HoraInicioLaboral"));
		r.put("StrHoraFinLaboral", d.optString("HoraFinLaboral"));
		r.put("StrHoraInicioFinSemana", d.optString("HoraInicioFinSemana"));
		r.put("StrHoraFinFinSemana", d.optString("HoraFinFinSemana"));
		for (String dia : DIAS)
			r.put(dia, d.optBoolean(dia));
		r.put("Observaciones", d.optString("Observaciones"));
		return Respuesta.correcto(r);
	}

	/**
	 * {disponibleServicioAvisoPartidas, timpoMinimoAviso, horaInicioLaboral, horaFinLaboral,
	 * horaInicioFinSemana, horaFinFinSemana (JSON dates: the hour is read in this server's time
	 * zone, the app's when they run together), lunes..domingo, observacionesNivelJuego} → stored.
	 * A missing hour, a range whose start is not before its end, or a notice outside 1..23 hours
	 * answers false and changes nothing.
	 */
	Respuesta actualizarInformacionDisponibilidadAvisoPartidas(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject c = llamada.cuerpo;
		String inicioLaboral = horaJson(c.optString("horaInicioLaboral", null));
		String finLaboral = horaJson(c.optString("horaFinLaboral", null));
		String inicioFinSemana = horaJson(c.optString("horaInicioFinSemana", null));
		String finFinSemana = horaJson(c.optString("horaFinFinSemana", null));
		int antelacion = c.optInt("timpoMinimoAviso", -1);
		if (inicioLaboral == null || finLaboral == null || inicioFinSemana == null || finFinSemana == null
				|| inicioLaboral.compareTo(finLaboral) >= 0 || inicioFinSemana.compareTo(finFinSemana) >= 0
				|| antelacion < 1 || antelacion > 23)
			return Respuesta.correcto(false);

		JSONObject d = disponibilidad(llamada.usuario);
		d.put("Disponible", c.optBoolean("disponibleServicioAvisoPartidas"));
		d.put("TiempoMinimoAviso", antelacion);
		d.put("HoraInicioLaboral", inicioLaboral);
		d.put("HoraFinLaboral", finLaboral);
		d.put("HoraInicioFinSemana", inicioFinSemana);
		d.put("HoraFinFinSemana", finFinSemana);
		for (String dia : DIAS)
			d.put(dia, c.optBoolean(dia.toLowerCase()));
		d.put("Observaciones", c.optString("observacionesNivelJuego"));
		llamada.usuario.put("Disponibilidad", d);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ sport levels

	/**
	 * {} → every sport of the club with the user's level, position, score and place in the sport's
	 * ranking (Nivel "" and Ranking 0 where the user has no level). Id_Nivel is the level's id, for
	 * its description.
	 */
	Respuesta obtenerInformacionNivelDeJuego(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		JSONArray deportes = estado.lista("Deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONObject deporte = deportes.getJSONObject(i);
			JSONObject nivelUsuario = nivelUsuario(llamada.usuario, deporte.getInt("Id"));
			JSONObject nivel = nivelUsuario == null ? null : nivel(deporte, nivelUsuario.optString("Nivel"));
			JSONObject item = new JSONObject();
			item.put("Id_Deporte", deporte.getInt("Id"));
			item.put("NombreDeporte", deporte.optString("Nombre"));
			item.put("Nivel", nivelUsuario == null ? "" : nivelUsuario.optString("Nivel"));
			item.put("Posicion", nivelUsuario == null ? "" : nivelUsuario.optString("Posicion"));
			item.put("Puntuacion", nivelUsuario == null ? 0 : nivelUsuario.optInt("Puntuacion"));
			item.put("HayDescripcionNivel", nivel != null && !nivel.optString("Descripcion").isEmpty());
			item.put("Ranking", nivelUsuario == null ? 0 : puestoRanking(llamada.usuario, deporte.getInt("Id")));
			item.put("Id_Nivel", nivel == null ? "" : String.valueOf(nivel.getInt("Id")));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {idDeporte} → the user's level sheet in that sport; Correcto false for an unknown sport. */
	Respuesta obtenerFichaNivelDeporte(Llamada llamada) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", llamada.cuerpo.optInt("idDeporte"));
		if (llamada.usuario == null || deporte == null)
			return Respuesta.incorrecto();
		JSONObject nivelUsuario = nivelUsuario(llamada.usuario, deporte.getInt("Id"));
		JSONObject nivel = nivelUsuario == null ? null : nivel(deporte, nivelUsuario.optString("Nivel"));
		JSONObject posicion = nivelUsuario == null ? null : posicion(deporte, nivelUsuario.optString("Posicion"));
		JSONObject r = new JSONObject();
		r.put("Id_Deporte", deporte.getInt("Id"));
		r.put("NombreDeporte", deporte.optString("Nombre"));
		r.put("ValorNivel", nivel == null ? "" : nivel.optString("IdOValor"));
		r.put("EtiquetaNivel", nivel == null ? "" : nivel.optString("Nivel"));
		r.put("Posicion", posicion == null ? "" : posicion.optString("Posicion"));
		r.put("Id_Posicion", posicion == null ? 0 : posicion.getInt("Id"));
		r.put("Puntuacion", nivelUsuario == null ? 0 : nivelUsuario.optInt("Puntuacion"));
		r.put("Ranking", nivelUsuario == null ? 0 : puestoRanking(llamada.usuario, deporte.getInt("Id")));
		r.put("HayDescripcionNivel", nivel != null && !nivel.optString("Descripcion").isEmpty());
		return Respuesta.correcto(r);
	}

	/**
	 * {vista{Id_Deporte, NombreDeporte, ValorNivel (the level's IdOValor), EtiquetaNivel (its
	 * name), Posicion, Id_Posicion}} → the user's level and position in the sport. False when the
	 * club does not let members change levels, or the level or position is not one of the sport's.
	 */
	Respuesta actualizarInformacionNivelDeJuego(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject vista = llamada.cuerpo.optJSONObject("vista");
		JSONObject deporte = vista == null ? null : estado.buscarPorId("Deportes", vista.optInt("Id_Deporte"));
		if (deporte == null || !estado.club().getJSONObject("Configuracion").optBoolean("PuedeModificarNiveles"))
			return Respuesta.correcto(false);
		JSONObject nivel = null;
		JSONArray niveles = deporte.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++)
			if (niveles.getJSONObject(i).optString("IdOValor").equals(vista.optString("ValorNivel")))
				nivel = niveles.getJSONObject(i);
		JSONObject posicion = posicionPorId(deporte, vista.optInt("Id_Posicion"));
		boolean hayPosiciones = deporte.optJSONArray("Posiciones") != null && deporte.getJSONArray("Posiciones").length() > 0;
		if (nivel == null || (hayPosiciones && posicion == null))
			return Respuesta.correcto(false);

		JSONObject nivelUsuario = nivelUsuario(llamada.usuario, deporte.getInt("Id"));
		if (nivelUsuario == null) {
			nivelUsuario = new JSONObject();
			nivelUsuario.put("IdDeporte", deporte.getInt("Id"));
			nivelUsuario.put("Puntuacion", 0);
			if (llamada.usuario.optJSONArray("Niveles") == null)
				llamada.usuario.put("Niveles", new JSONArray());
			llamada.usuario.getJSONArray("Niveles").put(nivelUsuario);
		}
		nivelUsuario.put("Nivel", nivel.optString("Nivel"));
		nivelUsuario.put("Posicion", posicion == null ? "" : posicion.optString("Posicion"));
		return Respuesta.correcto(true);
	}

	/** club.svc {idDeporte} → the sport's positions [{Id, Posicion}]; false for an unknown sport. */
	Respuesta obtenerListadoPosiciones(Llamada llamada) throws JSONException {
		JSONObject deporte = estado.buscarPorId("Deportes", llamada.cuerpo.optInt("idDeporte"));
		if (deporte == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		JSONArray posiciones = deporte.optJSONArray("Posiciones");
		for (int i = 0; posiciones != null && i < posiciones.length(); i++) {
			JSONObject item = new JSONObject();
			item.put("Id", posiciones.getJSONObject(i).getInt("Id"));
			item.put("Posicion", posiciones.getJSONObject(i).optString("Posicion"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** club.svc {id} → Respuesta: the HTML description of the level of that id; false if none. */
	Respuesta obtenerDescripcionNivel(Llamada llamada) throws JSONException {
		JSONArray deportes = estado.lista("Deportes");
		for (int i = 0; i < deportes.length(); i++) {
			JSONArray niveles = deportes.getJSONObject(i).optJSONArray("Niveles");
			for (int j = 0; niveles != null && j < niveles.length(); j++) {
				JSONObject nivel = niveles.getJSONObject(j);
				if (nivel.getInt("Id") == llamada.cuerpo.optInt("id") && !nivel.optString("Descripcion").isEmpty())
					return Respuesta.correcto("<html><body><h3>" + deportes.getJSONObject(i).optString("Nombre") + " "
							+ nivel.optString("Nivel") + "</h3><p>" + nivel.optString("Descripcion") + "</p></body></html>");
			}
		}
		return Respuesta.incorrecto();
	}

	// ------------------------------------------------------------------ password and account

	/**
	 * {pass} → the user's new password. One shorter than the club's LongitudMinimaPassword (6 by
	 * default) answers false and changes nothing.
	 */
	Respuesta enviarPasswordCambiar(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		String nueva = llamada.cuerpo.optString("pass");
		if (nueva.length() < configuracionPerfil().optInt("LongitudMinimaPassword", 6))
			return Respuesta.correcto(false);
		llamada.usuario.put("Password", nueva);
		return Respuesta.correcto(true);
	}

	/**
	 * {observaciones} → the account is cancelled (Anulada, FechaBaja) and every session of the user
	 * is closed, so the app's userToken no longer names anyone.
	 */
	Respuesta anularCuentaUsuario(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject usuario = llamada.usuario;
		usuario.put("Anulada", true);
		usuario.put("FechaBaja", EstadoClub.fecha(0));
		usuario.put("ObservacionesBaja", llamada.cuerpo.optString("observaciones"));
		JSONArray sesiones = estado.lista("Sesiones");
		for (int i = sesiones.length() - 1; i >= 0; i--)
			if (sesiones.getJSONObject(i).optInt("IdCliente") == usuario.getInt("Id"))
				sesiones.remove(i);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ family members

	/** {} → the members the logged-in user manages: [{Id, Codigo, Nombre, IdImagen, Relacion}]. */
	Respuesta obtenerListadoClientesAdministrados(Llamada llamada) throws JSONException {
		if (llamada.usuarioSesion == null)
			return Respuesta.incorrecto();
		JSONArray listado = new JSONArray();
		JSONArray familiares = estado.lista("Familiares");
		for (int i = 0; i < familiares.length(); i++) {
			JSONObject enlace = familiares.getJSONObject(i);
			if (enlace.getInt("IdTutor") != llamada.usuarioSesion.getInt("Id"))
				continue;
			JSONObject miembro = estado.buscarPorId("Usuarios", enlace.getInt("IdCliente"));
			if (miembro == null || miembro.optBoolean("Anulada"))
				continue;
			JSONObject item = new JSONObject();
			item.put("Id", miembro.getInt("Id"));
			item.put("Codigo", miembro.optString("Codigo"));
			item.put("Nombre", EstadoClub.nombreCompleto(miembro));
			item.put("IdImagen", miembro.optInt("IdFotografia"));
			item.put("Relacion", enlace.optString("Relacion"));
			listado.put(item);
		}
		return Respuesta.listado(listado);
	}

	/** {} → the fields of the form for a new family member (the club's CamposRegistroFamiliar). */
	Respuesta obtenerConfiguracionRegistroFamiliar(Llamada llamada) throws JSONException {
		if (llamada.usuarioSesion == null)
			return Respuesta.incorrecto();
		JSONObject r = new JSONObject();
		r.put("CamposRegistro", camposFamiliar());
		return Respuesta.correcto(r);
	}

	/**
	 * {peticion{Tipo (the relation), Nombre, Apellido1, Apellido2, FechaNacimiento (dd/MM/yyyy),
	 * Sexo, Email, ...}} → a new member of the club managed by the logged-in user. False when a
	 * field the form marks Obligatorio is empty or the birth date is not a past date.
	 */
	Respuesta anyadirFamiliar(Llamada llamada) throws JSONException {
		JSONObject tutor = llamada.usuarioSesion;
		JSONObject peticion = llamada.cuerpo.optJSONObject("peticion");
		if (tutor == null || peticion == null)
			return Respuesta.incorrecto();
		JSONArray campos = camposFamiliar();
		for (int i = 0; i < campos.length(); i++) {
			JSONObject campo = campos.getJSONObject(i);
			if (campo.optBoolean("Obligatorio") && peticion.optString(claveFamiliar(campo.getString("IdCampo"))).trim().isEmpty())
				return Respuesta.correcto(false);
		}
		String nacimiento = peticion.optString("FechaNacimiento").trim();
		if (!nacimiento.isEmpty() && (EstadoClub.clave(nacimiento, "").isEmpty() || EstadoClub.hoyODespues(nacimiento)))
			return Respuesta.correcto(false);

		int id = estado.nuevoId("Usuarios");
		JSONObject miembro = new JSONObject();
		miembro.put("Id", id);
		miembro.put("Codigo", String.format(Locale.US, "%06d", 100 + id));
		miembro.put("Login", "");
		miembro.put("Email", peticion.optString("Email").trim());
		miembro.put("Password", "");
		miembro.put("Nombre", peticion.optString("Nombre").trim());
		miembro.put("Apellido1", peticion.optString("Apellido1").trim());
		miembro.put("Apellido2", peticion.optString("Apellido2").trim());
		miembro.put("Sexo", peticion.optString("Sexo").trim());
		miembro.put("FechaNacimiento", nacimiento);
		miembro.put("Identificador", peticion.optString("Identificador").trim());
		miembro.put("Movil", peticion.optString("Movil").trim());
		for (String campo : new String[] { "Telefono", "Domicilio", "CP", "Poblacion", "Provincia" })
			miembro.put(campo, tutor.optString(campo));
		miembro.put("IdFotografia", 0);
		miembro.put("Saldo", 0.0);
		miembro.put("PuntosFidelidad", 0);
		miembro.put("CondicionesLegalesPendientes", false);
		miembro.put("Niveles", new JSONArray());
		miembro.put("Dispositivos", new JSONArray());
		estado.lista("Usuarios").put(miembro);

		JSONObject enlace = new JSONObject();
		enlace.put("IdTutor", tutor.getInt("Id"));
		enlace.put("IdCliente", id);
		enlace.put("Relacion", peticion.optString("Tipo").trim());
		estado.lista("Familiares").put(enlace);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------ bank account

	/** {} → the user's default account, shown masked: {Cuenta, Fecha, HayCuenta}. */
	Respuesta obtenerDatosCuentaBancariaPorDefecto(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject cuenta = llamada.usuario.optJSONObject("CuentaBancaria");
		JSONObject r = new JSONObject();
		r.put("HayCuenta", cuenta != null);
		r.put("Cuenta", cuenta == null ? "" : enmascarar(cuenta.optString("Numero")));
		r.put("Fecha", cuenta == null ? "" : cuenta.optString("Fecha"));
		return Respuesta.correcto(r);
	}

	/**
	 * {nombreTitular, nifTitular, numeroCuenta, firma (Base64 PNG)} → the new default account and
	 * its signed SEPA mandate, dated today. An IBAN whose check digits fail, or an empty holder,
	 * NIF or signature, answers false and changes nothing.
	 */
	Respuesta enviarDatosNuevaCuentaBancariaPorDefecto(Llamada llamada) throws JSONException {
		if (llamada.usuario == null)
			return Respuesta.incorrecto();
		JSONObject c = llamada.cuerpo;
		String iban = c.optString("numeroCuenta").replaceAll("\\s", "").toUpperCase(Locale.US);
		if (c.optString("nombreTitular").trim().isEmpty() || c.optString("nifTitular").trim().isEmpty()
				|| c.optString("firma").trim().isEmpty() || !ibanValido(iban))
			return Respuesta.correcto(false);
		JSONObject cuenta = new JSONObject();
		cuenta.put("Titular", c.getString("nombreTitular").trim());
		cuenta.put("Nif", c.getString("nifTitular").trim().toUpperCase(Locale.US));
		cuenta.put("Numero", iban);
		cuenta.put("Fecha", EstadoClub.fecha(0));
		cuenta.put("Firma", c.getString("firma").replaceAll("\\s", ""));
		llamada.usuario.put("CuentaBancaria", cuenta);
		return Respuesta.correcto(true);
	}

	// ------------------------------------------------------------------

	private JSONObject configuracionPerfil() throws JSONException {
		JSONObject configuracion = estado.club().optJSONObject("ConfiguracionPerfil");
		return configuracion == null ? new JSONObject() : configuracion;
	}

	/** Whether the club lets members change that personal field. */
	private boolean modificable(String campo) throws JSONException {
		JSONArray fijos = configuracionPerfil().optJSONArray("CamposNoModificables");
		for (int i = 0; fijos != null && i < fijos.length(); i++)
			if (fijos.getString(i).equals(campo))
				return false;
		return true;
	}

	/** The user's field takes the value only when the club lets members change it. */
	private void poner(JSONObject usuario, String campo, String valor) throws JSONException {
		if (modificable(campo))
			usuario.put(campo, valor);
	}

	/** The photo replaces the user's image, or becomes a new image in Imagenes. */
	private void guardarFoto(JSONObject usuario, String base64) throws JSONException {
		JSONObject imagen = usuario.optInt("IdFotografia") > 0 ? estado.buscarPorId("Imagenes", usuario.getInt("IdFotografia")) : null;
		if (imagen == null) {
			imagen = new JSONObject();
			imagen.put("Id", Math.max(1000, estado.nuevoId("Imagenes")));
			estado.lista("Imagenes").put(imagen);
		}
		imagen.put("Nombre", "Foto de perfil de " + EstadoClub.nombreCompleto(usuario));
		imagen.put("Tipo", "image/jpeg");
		imagen.put("Contenido", base64);
		usuario.put("IdFotografia", imagen.getInt("Id"));
	}

	private JSONObject privacidad(JSONObject usuario) throws JSONException {
		JSONObject guardada = usuario.optJSONObject("Privacidad");
		JSONObject p = new JSONObject();
		p.put("Perfil_Mostrar_A", "todos");
		p.put("Perfil_Permite_Localizar", true);
		p.put("Perfil_Mostrar_Nombre", true);
		p.put("Perfil_Mostrar_Ciudad", true);
		p.put("Perfil_Mostrar_Email", false);
		p.put("Perfil_Mostrar_Movil", false);
		p.put("Autoriza_Envio_Informacion_Comercial", false);
		p.put("Autoriza_Uso_Imagen", false);
		p.put("No_Deseo_Recibir_Comunicaciones_Via_Email", false);
		p.put("No_Deseo_Recibir_Comunicaciones_Via_Sms", false);
		for (Iterator<String> it = guardada == null ? null : guardada.keys(); it != null && it.hasNext();) {
			String clave = it.next();
			p.put(clave, guardada.get(clave));
		}
		return p;
	}

	private static JSONObject disponibilidad(JSONObject usuario) throws JSONException {
		JSONObject guardada = usuario.optJSONObject("Disponibilidad");
		if (guardada != null)
			return guardada;
		JSONObject d = new JSONObject();
		d.put("Disponible", false);
		d.put("TiempoMinimoAviso", 2);
		d.put("HoraInicioLaboral", "18:00");
		d.put("HoraFinLaboral", "22:00");
		d.put("HoraInicioFinSemana", "10:00");
		d.put("HoraFinFinSemana", "14:00");
		for (String dia : DIAS)
			d.put(dia, false);
		d.put("Observaciones", "");
		return d;
	}

	/** "/Date(ms+zona)/" → the instant; null when absent or unreadable. */
	private static Date fechaJson(String texto) {
		if (texto == null)
			return null;
		Matcher m = FECHA_JSON.matcher(texto);
		return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
	}

	/** "/Date(ms+zona)/" → its hour as HH:mm in this server's time zone; null when unreadable. */
	private static String horaJson(String texto) {
		Date fecha = fechaJson(texto);
		return fecha == null ? null : new SimpleDateFormat("HH:mm", Locale.US).format(fecha);
	}

	/** The sport's level of that name. */
	private static JSONObject nivel(JSONObject deporte, String nombre) throws JSONException {
		JSONArray niveles = deporte.optJSONArray("Niveles");
		for (int i = 0; niveles != null && i < niveles.length(); i++)
			if (niveles.getJSONObject(i).optString("Nivel").equals(nombre))
				return niveles.getJSONObject(i);
		return null;
	}

	private static JSONObject posicion(JSONObject deporte, String nombre) throws JSONException {
		JSONArray posiciones = deporte.optJSONArray("Posiciones");
		for (int i = 0; posiciones != null && i < posiciones.length(); i++)
			if (posiciones.getJSONObject(i).optString("Posicion").equals(nombre))
				return posiciones.getJSONObject(i);
		return null;
	}

	private static JSONObject posicionPorId(JSONObject deporte, int id) throws JSONException {
		JSONArray posiciones = deporte.optJSONArray("Posiciones");
		for (int i = 0; posiciones != null && i < posiciones.length(); i++)
			if (posiciones.getJSONObject(i).getInt("Id") == id)
				return posiciones.getJSONObject(i);
		return null;
	}

	/**
	 * The user's place in the sport's ranking: users with a level in the sport, highest score first
	 * (then by name), as the home's ranking orders them.
	 */
	private int puestoRanking(JSONObject usuario, int idDeporte) throws JSONException {
		List<JSONObject> jugadores = new ArrayList<JSONObject>();
		JSONArray usuarios = estado.lista("Usuarios");
		for (int i = 0; i < usuarios.length(); i++)
			if (nivelUsuario(usuarios.getJSONObject(i), idDeporte) != null)
				jugadores.add(usuarios.getJSONObject(i));
		int puesto = 1;
		int puntos = nivelUsuario(usuario, idDeporte).optInt("Puntuacion");
		for (JSONObject otro : jugadores) {
			int puntosOtro = nivelUsuario(otro, idDeporte).optInt("Puntuacion");
			if (otro != usuario && (puntosOtro > puntos || (puntosOtro == puntos
					&& EstadoClub.nombreCompleto(otro).compareTo(EstadoClub.nombreCompleto(usuario)) < 0)))
				puesto++;
		}
		return puesto;
	}

	private JSONArray camposFamiliar() throws JSONException {
		JSONArray campos = configuracionPerfil().optJSONArray("CamposRegistroFamiliar");
		return campos == null ? new JSONArray() : campos;
	}

	/** The key under which AnyadirFamiliar sends a field of the form (its IdCampo). */
	private static String claveFamiliar(String idCampo) {
		switch (idCampo) {
		case "relacion":
			return "Tipo";
		case "nombre":
			return "Nombre";
		case "apellido1":
			return "Apellido1";
		case "apellido2":
			return "Apellido2";
		case "identificador":
			return "Identificador";
		case "fechanacimiento":
			return "FechaNacimiento";
		case "sexo":
			return "Sexo";
		case "movil":
			return "Movil";
		case "email":
			return "Email";
		default:
			return idCampo;
		}
	}

	/** "ES** **** **** **** **** 1332": only the country and the last four digits are shown. */
	private static String enmascarar(String iban) {
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < iban.length(); i++) {
			if (i > 0 && i % 4 == 0)
				texto.append(' ');
			texto.append(i < 2 || i >= iban.length() - 4 ? iban.charAt(i) : '*');
		}
		return texto.toString();
	}

	/** IBAN check: two letters, two check digits, 11 to 30 letters or digits, remainder 1 mod 97. */
	private static boolean ibanValido(String iban) {
		if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}"))
			return false;
		String reordenado = iban.substring(4) + iban.substring(0, 4);
		StringBuilder numero = new StringBuilder();
		for (char c : reordenado.toCharArray())
			numero.append(Character.isLetter(c) ? String.valueOf(c - 'A' + 10) : String.valueOf(c));
		return new BigInteger(numero.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
	}
}
