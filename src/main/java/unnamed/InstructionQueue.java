package unnamed;

import java.util.LinkedList;

/** A first in, first out queue that threads can share */
public class InstructionQueue implements Queue {

	private final LinkedList items = new LinkedList();

	public final synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * removeFirst throws on an empty queue. isEmpty and take are separate locked calls, so another
	 * thread can take in between.
	 */
	public final synchronized Object take() {
		return items.removeFirst();
	}

	public final synchronized void put(Object object) {
		items.addLast(object);
	}
}
