package unnamed;

public class InstanceProvider2 {
    public static volatile ImageLoader2 instance = null;

    public static ImageLoader2 getInstance() {
        // Double-checked locking. The volatile field makes the instance built inside the lock
        // visible to other threads.
        if (instance == null) {
            synchronized (InstanceProvider2.class) {
                if (instance == null) instance = new VCardManager();
            }
        }
        return instance;
    }
}
