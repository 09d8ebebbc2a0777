/*
 * Adapts a String list iterator into a read-only ListIterator over either of two wrapper lists,
 * each holding a delegate list. The constructor used sets kind to 0 or 1, yet every operation
 * behaves the same for both: navigation calls forward to the wrapped iterator, and add, remove and
 * set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/**
 * Read-only iterator of {@link StringListWrapper} and {@link ReadOnlyStringList}
 */
public final class StringListIterator implements ListIterator {

	/**
	 * Starts at the constructor's index, so the first next() returns the element at that position;
	 * the index must be valid for the delegate list, whose listIterator rejects out-of-range
	 * values.
	 */
	public ListIterator<String> wrapped;
	public final int kind;
	/**
	 * Holds a reference to the source list; no method here reads it.
	 */
	public final Object owner;



	public StringListIterator(StringListWrapper list, int index) {
		super();
		this.kind = 0;
		this.owner = list;
		wrapped = list.delegate.listIterator(index);
	}



	@Override
	public final void add(Object element) {
		switch (this.kind) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public final boolean hasNext() {
		switch (this.kind) {
			case 0:
			default:
				return this.wrapped.hasNext();
		}
	}

	@Override
	public final boolean hasPrevious() {
		switch (this.kind) {
			case 0:
			default:
				return this.wrapped.hasPrevious();
		}
	}

	@Override
	public final Object next() {
		switch (this.kind) {
			case 0:
				return (String) this.wrapped.next();
			default:
				return (String) this.wrapped.next();
		}
	}

	@Override
	public final int nextIndex() {
		switch (this.kind) {
			case 0:
			default:
				return this.wrapped.nextIndex();
		}
	}

	@Override
	public final Object previous() {
		switch (this.kind) {
			case 0:
				return (String) this.wrapped.previous();
			default:
				return (String) this.wrapped.previous();
		}
	}

	@Override
	public final int previousIndex() {
		switch (this.kind) {
			case 0:
			default:
				return this.wrapped.previousIndex();
		}
	}

	@Override
	public final void remove() {
		switch (this.kind) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public final void set(Object element) {
		switch (this.kind) {
			case 0:
				throw new UnsupportedOperationException();
			default:
				throw new UnsupportedOperationException();
		}
	}

	public StringListIterator(ReadOnlyStringList readOnlyStringList, int i) {
		super();
		this.kind = 1;
		this.owner = readOnlyStringList;
		this.wrapped = readOnlyStringList.delegate.listIterator(i);
	}
}
