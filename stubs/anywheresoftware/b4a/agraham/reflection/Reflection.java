/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.agraham.reflection;

/** Calls methods and constructors by name on Target. */
public class Reflection {
	public Object Target;

	public Object RunMethod(String method) throws Exception {
		return RunMethod4(method, new Object[0], new String[0]);
	}

	public Object RunMethod2(String method, String arg, String argType) throws Exception {
		return RunMethod4(method, new Object[] { arg }, new String[] { argType });
	}

	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		return Target.getClass().getMethod(method, classes(types)).invoke(Target, args);
	}

	public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
		return Class.forName(className).getConstructor(classes(types)).newInstance(args);
	}

	private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) classes[i] = Class.forName(types[i]);
		return classes;
	}
}
