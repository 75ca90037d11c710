/*
 * Plain data holder for a link entry: three strings with getters and setters, plus an
 * open-outside-the-app flag that is only set at construction.
 */
package es.caldevo.matchpoint.library;

public class Enlace_publi {

    protected String idImagenPubli;
    protected String tituloPubli; // Título de la publi.
    protected String urlPubli;
    /**
     * False unless the four-argument constructor passes true; there is no setter, so it cannot
     * change afterwards.
     */
    protected boolean abrirFueraDeLaAPP=false;

    /**
     * Leaves the open-outside flag at its false default.
     */
    public Enlace_publi(String mIdImagenPubli, String mTituloPubli, String mUrlPubli){
        this.idImagenPubli=mIdImagenPubli;
        this.tituloPubli=mTituloPubli;
        this.urlPubli=mUrlPubli;
    }
	public Enlace_publi(String mIdImagenPubli, String mTituloPubli, String mUrlPubli, boolean mAbrirFueraDeAPP){
		this.idImagenPubli=mIdImagenPubli;
        this.tituloPubli=mTituloPubli;
        this.urlPubli=mUrlPubli;
		this.abrirFueraDeLaAPP=mAbrirFueraDeAPP;
    }

    /*Métodos GetXX*/

    public String GetIdImagenPubli(){
        return idImagenPubli;
    }
    public String GetTituloPubli(){
        return tituloPubli;
    }
    public String GetUrlPubli(){
        return urlPubli;
    }

    /*Métodos SetXX*/

    public void SetIdImagenPubli(String mIdImagenPubli){
        this.idImagenPubli=mIdImagenPubli;
    }
    public void SetTituloPubli(String mTituloPubli){
        this.tituloPubli=mTituloPubli;
    }
    public void SetUrlPubli(String mUrlPubli){
        this.urlPubli=mUrlPubli;
    }

	public boolean isAbrirFueraDeLaAPP() {
		return abrirFueraDeLaAPP;
	}
}
