/*
 * Holds five mutable long values with no behavior or checks.
 */
package unnamed;

public final class SizeCounters
{
  public long start;

  public long end;

  public long duration;

  public long size;

  public long count;
}
