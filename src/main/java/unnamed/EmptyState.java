/*
 * PageController without a model whose readiness is the flag given at construction; toString shows
 * "Active" when set and "New" when not.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Empty state, either active or new.
 */
public final class EmptyState implements PageController {
  public final boolean active;

  public EmptyState(boolean value) {
    active = value;
  }

  @Override
  public boolean isReady() {
    return active;
  }

  @Override @Nullable
  public EnabledSnapshot getModel() {
    // Null whatever the flag is.
    return null;
  }

  @Override @org.jetbrains.annotations.NotNull
  public String toString() {
    return "Empty{" + (active ? "Active" : "New") + '}';
  }
}
