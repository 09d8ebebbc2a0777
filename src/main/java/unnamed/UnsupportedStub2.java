/*
 * Placeholder VersionedState whose three methods all throw NoSuchMethodError, so any call on an
 * instance fails.
 */
package unnamed;

public final class UnsupportedStub2 implements VersionedState {
  @Override
  public final int getVersion() {
    throw new NoSuchMethodError();
  }

  @Override
  public final boolean isActive() {
    throw new NoSuchMethodError();
  }

  @Override
  public final MessageSerializer getMode() {
    throw new NoSuchMethodError();
  }
}
