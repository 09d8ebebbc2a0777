package unnamed;

/**
 * The shared loader of the URLs in MMS text parts, as InstanceProvider hands it out; callers reach
 * its cache, listeners and executor through MmsUrlLoadManager.
 */
public interface UrlLoadManager {
}
