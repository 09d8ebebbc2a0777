package unnamed

/**
 * The text sink of the profile name field's MentionTextWatcher: the processed text is set with the
 * name watcher locked, so it is not handled as typing.
 */
class NameTextCallback(val fragment: MyProfileBaseFragment) : PathConsumer {

    override fun accept(path: String) {
        setTextWithoutWatchers(path, fragment.nameInput!!, fragment.nameWatcher)
    }
}
