/*
 * Empty class marked ExperimentalApi3; it declares no fields or methods.
 */
package unnamed;

@ExperimentalApi3
public class Marker {

}
