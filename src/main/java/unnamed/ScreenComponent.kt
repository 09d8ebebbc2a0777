package unnamed

/**
 * Marks a class as a screen of the app (a fragment shown as a whole screen, such as the contact
 * profile).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ScreenComponent
