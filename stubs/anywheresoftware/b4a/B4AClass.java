/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a;

/** A B4A class module. */
public interface B4AClass {
	/** The base of a compiled class module: its own BA. */
	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;
	}
}
