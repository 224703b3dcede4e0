// Stand-in for the IllegalArgumentException-like exception Twitter Kit's login button throws on activity results.
package e.i.e.a.b;

public class x extends IllegalArgumentException {
    public x(String message) {
        super(message);
    }
}
