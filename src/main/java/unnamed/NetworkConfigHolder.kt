/*
 * Stores the network logger and configuration; initialize must run before networkConfiguration is
 * read.
 */
@file:JvmName("NetworkConfigHolder")

package unnamed

lateinit var networkConfiguration: AssetProvider

fun initialize(logger: LibraryLogger, configurations: AssetProvider) {
    NetworkLoggerHolder.instance = logger
    networkConfiguration = configurations
}
