package unnamed;

/**
 * The store configuration's module holder, handed to ItemFactory.initModule before
 * StoreConfiguration creates its instance. One shared instance, TAG.
 */
public final class StoreLogTag implements SingletonProvider {

    @androidx.annotation.NonNull
    public static final StoreLogTag TAG = new StoreLogTag();
}
