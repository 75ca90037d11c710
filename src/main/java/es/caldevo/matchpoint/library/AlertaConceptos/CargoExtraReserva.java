package es.caldevo.matchpoint.library.AlertaConceptos;

/**
 * Clase que contiene todos los datos referentes a un cargo extra en una reservas
 *
 */
public class CargoExtraReserva implements Cloneable{

    /**
     * Cantidad disponible de unidades en una reserva
     */
    private int cantidadMaxima;

    /**
     * Descripcion del cargo extra
     */
    private String descripcion;

    /**
     * Id del producto
     */
    private int idProducto;

    /**
     * Id de la fotografía
     */
    private int id_Fotografia;

    /**
     * Unidades de uso del producto
     */
    private int usosUtilizados;

    /**
     * Precio unitario o total (según precioIndependienteCantidad) del cargo extra
     */
    private double importe;

    /**
     * Expresa si el precio es por unidad o total del producto
     */
    private boolean precioIndependienteCantidad;

    /**
     * cantidadMaxima is the units still available. Integer.MAX_VALUE means unlimited.
     */
    public CargoExtraReserva(int cantidadMaxima, String descripcion, int idProducto, int id_Fotografia, int usosUtilizados, double importe, boolean precioIndependienteCantidad)
    {
        this.cantidadMaxima = cantidadMaxima;
        this.descripcion = descripcion;
        this.idProducto = idProducto;
        this.id_Fotografia = id_Fotografia;
        this.usosUtilizados = usosUtilizados;
        this.importe = importe;
        this.precioIndependienteCantidad = precioIndependienteCantidad;
    }

    public int getCantidadMaxima() {
        return cantidadMaxima;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public int getId_Fotografia() {
        return id_Fotografia;
    }

    public int getUsosUtilizados() {
        return usosUtilizados;
    }

    public double getImporte() {
        return importe;
    }

    public boolean isPrecioIndependienteCantidad() {
        return precioIndependienteCantidad;
    }

    public void setUsosUtilizados(int usosUtilizados) {
        this.usosUtilizados = usosUtilizados;
    }

    public void setCantidadMaxima(int cantidadMaxima) {
        this.cantidadMaxima = cantidadMaxima;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    /**
     * A shallow copy, which is enough here because every field is a primitive or an immutable
     * String. A copy can be edited without affecting the original.
     */
    @Override
    public CargoExtraReserva clone()
    {
        try {
            return (CargoExtraReserva) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError();
        }
    }
}
