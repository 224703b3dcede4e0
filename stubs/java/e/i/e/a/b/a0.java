// Stand-in for Twitter Kit's TwitterException under the name the code calls.
package e.i.e.a.b;

public class a0 extends RuntimeException {
    public a0(String message) {
        super(message);
    }
}
