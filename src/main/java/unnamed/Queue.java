/*
 * A queue of objects; InstructionQueue implements it first in, first out.
 */
package unnamed;

public interface Queue {

	public boolean isEmpty();

	public Object take();

	public void put(Object object);
}
