package unnamed;

/**
 * The builder type {@link ProcessorParams} is constructed with. The params are filled by assigning
 * their fields directly, so every caller passes null and nothing is read from it.
 */
public final class ProcessorParamsBuilder {
}
