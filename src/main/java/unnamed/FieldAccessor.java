/*
 * Base for accessors that clear a field, or merge it from another message, at an offset within a
 * message object; it exposes two shared subclass instances.
 */
package unnamed;

public abstract class FieldAccessor {
  public static final FieldAccessor UNSAFE_ACCESSOR = new UnsafeListFieldAccessor(null);
  public static final FieldAccessor SAFE_ACCESSOR = new RepeatedFieldMerger(null);

  public FieldAccessor(ConstructorMarker marker) {}

  public abstract void clearField(Object message, long offset);

  public abstract <L> void mergeField(Object message, Object other, long offset);
}
