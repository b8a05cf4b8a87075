package app.messages;

import com.badlogic.gdx.utils.IntMap;
import com.google.protobuf.MessageLite;

public abstract class IndexedMessageStore<E extends MessageLite> {

	final IntMap<E> entries = new IntMap<E>();
	
	protected IndexedMessageStore() {
	}
	
	public IntMap.Values<E> values() {
		// IntMap reuses this iterator, so iterations over the store must not be nested.
		return entries.values();
	}
	
	public E getByKey(int key) {
		// Null when no entry has this key.
		return entries.get(key);
	}
	
	public int size() {
		return entries.size;
	}
	
	public void add(E entry) {
		entries.put(keyOf(entry), entry);
	}
	
	// Key under which an entry is stored; an entry with the same key is replaced.
	protected abstract int keyOf(E item);
}
