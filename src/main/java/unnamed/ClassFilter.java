package unnamed;

/**
 * Filter over classes and {@link CameraIdHolder} values.
 */
public interface ClassFilter {
   /**
    * Checks if the class is supported by the filter.
    * @param className The class.
    * @return true if the class is supported, false otherwise.
    */
   boolean isSupportedClass(Class<?> className);

   /**
    * Accepts or denies the given value.
    * @param cameraId The value to check.
    * @return true if the value is accepted, false otherwise.
    */
   boolean accepts(CameraIdHolder cameraId);
}
