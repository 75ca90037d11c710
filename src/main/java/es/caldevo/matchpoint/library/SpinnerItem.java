/*
 * Pairs a key of any type with a display name for spinner entries; toString returns only the name,
 * which is what an ArrayAdapter displays.
 */
package es.caldevo.matchpoint.library;

public class SpinnerItem {

    private Object key;
    private String value;

    public SpinnerItem(Object key, String value){
        this.key = key;
        this.value = value;
    }

    public Object Id(){
        return key;
    }

    public String Nombre(){
        return value;
    }

    @Override
    public String toString() {
        return String.format("%1$s", value);
    }

}
