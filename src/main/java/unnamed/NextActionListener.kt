package unnamed

/**
 * Told when the number typed in a phone number field is complete, so the screen can go on.
 */
interface NextActionListener {
    fun onNextAction()
}
