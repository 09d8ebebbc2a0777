/*
 * Three outcomes of a validation: valid, invalid content, or invalid migration.
 */
package unnamed;

public enum  ValidationResult {
    VALID,

    INVALID_CONTENT,

    INVALID_MIGRATION
}
