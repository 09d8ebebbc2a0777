/*
 * Tests whether a string equals the id of the WmcTask held as its runnable.
 */
package unnamed

class StringMatchPredicate(val runnable: Runnable) : (String) -> Boolean {
	
	override fun invoke(stringToTest: String): Boolean = stringToTest == (this.runnable as WmcTask).id
	
	
}
