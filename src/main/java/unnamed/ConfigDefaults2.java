package unnamed;

public final class ConfigDefaults2 {

  /**
   * Every instance refers to the same GF929 constant.
   */
  public final ReedSolomonField defaultConfig = ReedSolomonField.GF929;
}
