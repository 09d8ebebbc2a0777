/*
 * Operations on map-typed message fields, all taking untyped Objects: creating, merging and sizing
 * fields, getting mutable or plain map views, and converting to immutable.
 */
package unnamed;

import java.util.Map;

interface MapFieldHandler {

  int getSerializedSize(int fieldNumber, Object first, Object second);

  MapEntryMetadata<?, ?> getMetadata(Object defaultEntry);

  Object toImmutable(Object mapField);

  Object newInstance(Object defaultEntry);

  boolean isImmutable(Object mapField);

  Map<?, ?> getMutableMap(Object mapField);

  Map<?, ?> getMap(Object mapField);

  Object merge(Object mapFieldA, Object mapFieldB);
}
