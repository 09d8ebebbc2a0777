/*
 * Two name-display orders: first name first, or surname first.
 */
package unnamed;

public enum NameOrder
{
	FIRST_NAME_FIRST,
	SURNAME_FIRST;

	NameOrder()
	{
	}
}
