/*
 * Base builder with visibility (initially true), position and enabled; subclasses build a
 * BaseParcelableItem2.
 */
package unnamed;

public abstract class BuilderBase<T extends BuilderBase<T>> {

    public boolean visible = true;
    public int position;
    public boolean enabled;

    public abstract BaseParcelableItem2 build();
}
