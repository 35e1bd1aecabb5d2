/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** B4A's Map: keeps the order of insertion. */
public class Map {
	private LinkedHashMap<Object, Object> map;

	public void Initialize() { map = new LinkedHashMap<Object, Object>(); }
	public Object Put(Object key, Object value) { return map.put(key, value); }
	public Object Get(Object key) { return map.get(key); }
	public Object GetKeyAt(int index) { return new ArrayList<Object>(map.keySet()).get(index); }
	public Object GetValueAt(int index) { return new ArrayList<Object>(map.values()).get(index); }
	public int getSize() { return map.size(); }
}
