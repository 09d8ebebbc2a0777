/*
 * Abstract base whose subclasses supply the work run by doFrame.
 */
package unnamed;

public abstract class FrameTask {

  public abstract void doFrame();
}
