package unnamed;

public final class NameHolder {
  @NonNull2 public final String value;

  public NameHolder(@NonNull2 String value) {
    this.value = value;
  }

  @Override @NonNull2
  public String toString() {
    // Returns the stored value itself, with nothing added.
    return value;
  }
}
