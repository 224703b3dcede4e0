// Stand-in for Fabric Answers' custom event (generated name e.b.a.b.k).
package e.b.a.b;

public class k {
    final String a;

    public k(String eventName) {
        this.a = eventName;
    }
}
