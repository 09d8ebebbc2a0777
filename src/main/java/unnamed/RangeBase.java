package unnamed;

import java.io.Serializable;

/**
 * Common supertype of {@link Range}: ranges are serializable (Range keeps its own
 * serialVersionUID and readResolve).
 */
public abstract class RangeBase implements Serializable {
}
