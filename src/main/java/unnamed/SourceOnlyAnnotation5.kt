/*
 * A marker annotation with source retention, so it is absent from compiled classes.
 */
package unnamed

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class AutoSaveLoader_SourceOnly
