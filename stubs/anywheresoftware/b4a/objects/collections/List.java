/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** B4A's List. */
public class List {
	private ArrayList<Object> items;

	public void Initialize() { items = new ArrayList<Object>(); }
	public boolean IsInitialized() { return items != null; }
	public void Add(Object item) { items.add(item); }
	public void AddAll(List list) { items.addAll(list.items); }
	public Object Get(int index) { return items.get(index); }
	public void Set(int index, Object item) { items.set(index, item); }
	public void Clear() { items.clear(); }
	public int getSize() { return items.size(); }

	public void SortCaseInsensitive(boolean ascending) {
		Comparator<Object> order = new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
			}
		};
		Collections.sort(items, ascending ? order : Collections.reverseOrder(order));
	}
}
