/*
 * Stand-in for the location helper library's result (not served): a latitude, a longitude and
 * an address line, read by the app as the fields a, b and c.
 */
package f.a.a;

public class a_2 {

    public double a;
    public double b;
    public String c;

    public a_2(double latitude, double longitude, String address) {
        this.a = latitude;
        this.b = longitude;
        this.c = address;
    }
}
