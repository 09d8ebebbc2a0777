/*
 * Empty class whose only content is the ExperimentalApi3 annotation.
 */
package unnamed;

@ExperimentalApi3
public class Placeholder2 {
}
