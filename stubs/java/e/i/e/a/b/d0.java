// Stand-in for Twitter Kit's TwitterSession under the name the code calls.
package e.i.e.a.b;

public class d0 extends s<y> {
    public d0(y authToken) {
        super(authToken);
    }
}
