/*
 * Implements a single-pass Iterator whose hasNext computes the next element lazily and caches it
 * in nextValue, while state records whether a value is ready, still to compute, exhausted or
 * failed. The computation treats this object as a separator-based splitting iterator and cuts the
 * next trimmed piece from its text, applying its omitEmptyStrings and limit settings. next hands
 * out the cached value and marks it consumed.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

@Flagged
public abstract class AbstractIterator<T> implements Iterator<T> {
  public T nextValue;

  // 1 = ready, 2 = not ready, 3 = done, 4 = failed
  public int state = 2;

  @Override
  public final boolean hasNext() {
    int currentState = state;
    boolean result = false;
    // A computation that threw leaves state at 4, so every later hasNext throws here.
    if (currentState == 4) {
      throw new IllegalStateException();
    }
    int ordinal = EnumOrdinals.ordinal(currentState);
    if (ordinal != 0) {
      if (ordinal != 2) {
        // temporary pessimism while the next piece is computed
        state = 4;
        TextSplitter.SplittingIterator iterator = (TextSplitter.SplittingIterator) this;
        int start = iterator.offset;
        String next;
        while (true) {
          int searchFrom = iterator.offset;
          if (searchFrom == -1) {
            iterator.state = 3;
            next = null;
            break;
          }
          SeparatorSplittingIterator separatorIterator = (SeparatorSplittingIterator) iterator;
          int end = separatorIterator.strategy.separatorMatcher.indexIn(separatorIterator.toSplit, searchFrom);
          if (end == -1) {
            end = iterator.toSplit.length();
            iterator.offset = -1;
          } else {
            iterator.offset = end + 1;
          }
          int nextOffset = iterator.offset;
          if (nextOffset == start) {
            // empty separator match: advance one character and search again
            nextOffset++;
            iterator.offset = nextOffset;
            if (nextOffset > iterator.toSplit.length()) {
              iterator.offset = -1;
            }
            continue;
          }
          // Example with a comma separator, a trimmer matching spaces and the text "a, b" from
          // offset 0: the first piece spans 0 to 1 and gives "a". The second starts at 2, finds no
          // comma, runs to the end, skips the space and gives "b". The third sees offset -1 and
          // ends iteration.
          while (start < end && iterator.trimmer.matches(iterator.toSplit.charAt(start))) {
            start++;
          }
          while (end > start && iterator.trimmer.matches(iterator.toSplit.charAt(end - 1))) {
            end--;
          }
          if (iterator.omitEmptyStrings && start == end) {
            start = iterator.offset;
            continue;
          }
          int limit = iterator.limit;
          // With limit 2 on "a,b,c", the first piece is "a" and limit drops to 1, so the second
          // piece is "b,c".
          if (limit == 1) {
            // the last allowed piece takes the rest of the input
            end = iterator.toSplit.length();
            iterator.offset = -1;
            while (end > start && iterator.trimmer.matches(iterator.toSplit.charAt(end - 1))) {
              end--;
            }
          } else {
            iterator.limit = limit - 1;
          }
          next = iterator.toSplit.subSequence(start, end).toString();
          break;
        }
        nextValue = (T) next;
        if (state != 3) {
          state = 1;
          result = true;
        }
        return result;
      }
      return result;
    }
    return true;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // State 2 marks the cached value as consumed, and nextValue is cleared so the iterator stops
    // holding the returned element.
    state = 2;
    T result = nextValue;
    nextValue = null;
    return result;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
