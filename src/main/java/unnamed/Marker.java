package unnamed;

/** A type that marks a class; it has no members */
public interface Marker {
}
