/*
 * Four ordered priority levels, each declared with an int, evenly spaced from 0 to 255.
 */
package unnamed;

public enum PriorityLevel {
    LOW(0),
    MEDIUM(85),
    HIGH(170),
    HIGHEST(255);

    PriorityLevel(int value) {
    }
}
