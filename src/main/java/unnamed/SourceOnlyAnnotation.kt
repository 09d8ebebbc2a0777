package unnamed

/**
 * Annotation kept only in source, meaning it won't be saved into the class file
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyAnnotation
