package es.caldevo.matchpoint.library.perfil;

/**
 * Country entry for the phone prefix picker; the flag is an emoji string made of two regional
 * indicator characters.
 */
public class RegistroListadoPais {

    private String flag;
    private String code;
    private String country;
    private String prefix;

    /** Información de cada país para formar el listado en que seleccionar teléfono
     *
     * @param flag
     * @param code
     * @param country
     * @param prefix
     */
    public RegistroListadoPais(String flag, String code, String country, String prefix) {
        this.flag = flag;
        this.code = code;
        this.country = country;
        this.prefix = prefix;
    }

    /**
     * Without arguments the entry defaults to the United States with prefix +1; the flag is
     * written as surrogate pairs.
     */
    public RegistroListadoPais() {
        this.flag = "\uD83C\uDDFA\uD83C\uDDF8";
        this.code = "US";
        this.country = "United States";
        this.prefix = "+1";

    }

    public String getFlag() {
        return flag;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getPrefix() {
        return prefix;
    }
}
