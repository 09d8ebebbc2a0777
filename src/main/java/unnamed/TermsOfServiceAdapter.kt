package unnamed

/**
 * The adapter of the terms of service screen of the settings.
 */
class TermsOfServiceAdapter : TermsAdapter()
