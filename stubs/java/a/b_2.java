// Stand-in for the lifecycle library's ViewModel (generated name a.b_2).
package a;

public class b_2 {
}
