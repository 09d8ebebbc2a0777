/*
 * Tablet variant that keeps every behaviour of the terms screen it extends.
 */
package sg.caltevia.tpg4gvoice.provisioning.ui.terms

@Suppress("unused")
class TermsAndConditionsTabletActivity : TermsAndConditionsActivity()
