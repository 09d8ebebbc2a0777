/*
 * Keeps two compiled regex matchers from ConfigurationCache, one for operator accounts and one for
 * authorized accounts, and answers whether a URI matches either of them. The singleton registers
 * itself as a config listener on first use and builds both matchers at once; each later config
 * change queues refreshAccountRegex as a worker task. A refresh keeps a matcher whose regex is
 * unchanged and drops one whose regex is empty or invalid. When either matcher changes, it queues
 * a kind-0 task with both current matchers, and a kind-1 task with only the changed, non-null
 * ones.
 */
package unnamed

import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

object ChatAccountsManager : ConfigurationCache.ConfigChangeListener {

    /**
     * Null when the configured regex is empty or invalid; then no URI counts as an operator
     * account. It is publicly writable, and writing it directly sends no change notification.
     */
    var operatorAccountMatcher: PatternMatcherWrapper? = null
    private var authorizedAccountMatcher: PatternMatcherWrapper? = null

    // Listener events
    val listeners = CopyOnWriteArrayList<PairChangeListener>()

    /**
     * Runs on first access to the object, so both matchers are built before any account check.
     */
    init {
        UiLog.debug("ChatAccountsManager", "init", "Initialising manager!")

        ConfigurationCache.INSTANCE.listeners.add(this)
        refreshAccountRegex()
    }

    /**
     * Checks whether an account is an official chat account or not (operator or the authorized one)
     *
     * @param uri Contains the account to be validated
     * @return true if it is an official account. false otherwise
     */
    fun isChatAccount(uri: URI): Boolean {
        // The operator matcher is checked first; the authorized matcher is used only when that
        // check fails.
        return isOperatorAccount(uri) || isAuthorizedAccount(uri)
    }

    fun isOperatorAccount(uri: URI): Boolean {
        return matchesMatcher(uri, operatorAccountMatcher)
    }

    fun isAuthorizedAccount(uri: URI): Boolean {
        return matchesMatcher(uri, authorizedAccountMatcher)
    }

    override fun onConfigChanged(config: Configuration, isLocal: Boolean) {
        UiLog.debug("ChatAccountsManager", "onConfigurationUpdated", "isLocal=$isLocal")

        // The refresh is queued as a named task and does not run inline in the listener callback.
        ThreadManager.execute(WmcTask.Builder("ChatAccountsManager.onConfigurationUpdated").apply {
            duplicatedPolicy = 2
            setRunnable {
                refreshAccountRegex()
            }
        }.build())
    }

    fun matchesMatcher(uri: URI, matcher: PatternMatcherWrapper?): Boolean {
        // Matches against the complete string form of the URI; a null matcher gives false.
        return matcher?.matches3(uri.toString(URI.URIConversion.CONV_COMPLETE)) ?: false
    }

    /**
     * An empty regex gives null. An invalid regex is logged and also gives null.
     */
    private fun createMatcher(previousMatcher: PatternMatcherWrapper?, rawRegex: String): PatternMatcherWrapper? {
        if (rawRegex.isEmpty()) {
            return null
        }

        // Reuse previous matcher if regex stayed the same
        if (previousMatcher != null && previousMatcher.matcher.pattern().pattern() == rawRegex) {
            return previousMatcher
        }

        return try {
            val pattern = Pattern.compile(rawRegex)
            PatternMatcherWrapper(pattern.matcher(""))
        } catch (e: PatternSyntaxException) {
            UiLog.warn("ChatAccountsManager", "createUpdatedMatcherObject", "Invalid regex=$rawRegex! Exception=${e.message}")
            null
        }
    }

    /**
     * Synchronized so that a refresh from init and one from the config task cannot interleave
     * their read, compare and write of the two matcher fields.
     */
    @Synchronized
    fun refreshAccountRegex() {
        val operatorAccountRegex = ConfigurationCache.INSTANCE.operatorAccountRegex
        val authorizedAccountRegex = ConfigurationCache.INSTANCE.authorizedAccountRegex

        UiLog.debug("ChatAccountsManager", "setAccountRegex.synchronized",
                "operatorAccountRegex=$operatorAccountRegex" +
                        "authorizedAccountRegex=$authorizedAccountRegex")

        val updatedOperatorMatcher = createMatcher(operatorAccountMatcher, operatorAccountRegex)
        val operatorMatcherChanged = setOperatorAccountMatcher(updatedOperatorMatcher)

        val updatedAuthorizedMatcher = createMatcher(authorizedAccountMatcher, authorizedAccountRegex)
        val authorizedMatcherChanged = setAuthorizedAccountMatcher(updatedAuthorizedMatcher)

        // Notify listeners when matchers changed!
        if (operatorMatcherChanged || authorizedMatcherChanged) {
            ThreadManager.execute(WmcTask(WmcTask.Builder("ChatAccountsManager.notifyChatAccountRegexChanged").apply {
                // Reads the fields after both setters have run, so the task gets the current pair,
                // and either matcher may be null.
                setRunnable(ChatAccountsTask(operatorAccountMatcher, authorizedAccountMatcher, 0))
            }))
        }

        var operatorMatcher: PatternMatcherWrapper? = null
        var authorizedMatcher: PatternMatcherWrapper? = null

        // Only changed matchers go to the second task. If only the operator regex changes to a new
        // valid pattern, the task gets (new operator matcher, null, 1). A regex cleared to empty
        // turns its matcher null, which triggers the first task but adds nothing here.
        if (operatorMatcherChanged) {
            operatorMatcher = updatedOperatorMatcher
        }
        if (authorizedMatcherChanged) {
            authorizedMatcher = updatedAuthorizedMatcher
        }

        // Check if there is a new matcher to perform the account checking
        if (operatorMatcher != null || authorizedMatcher != null) {
            ThreadManager.execute(WmcTask(WmcTask.Builder("ChatAccountsManager.unblockOperatorAndAuthorizedAccounts").apply {
                setRunnable(ChatAccountsTask(operatorMatcher, authorizedMatcher, 1))
            }))
        }
    }

    /**
     * Compares with ==, so it returns true only when the matcher really differs, including a
     * change to or from null; the authorized setter below follows the same rule.
     */
    private fun setOperatorAccountMatcher(updatedMatcher: PatternMatcherWrapper?): Boolean {
        if (operatorAccountMatcher == updatedMatcher) {
            return false
        }

        UiLog.debug("ChatAccountsManager", "setOperatorAccountMatcher", "Operator account matcher changed!")

        operatorAccountMatcher = updatedMatcher
        return true
    }

    private fun setAuthorizedAccountMatcher(updatedMatcher: PatternMatcherWrapper?): Boolean {
        if (authorizedAccountMatcher == updatedMatcher) {
            return false
        }

        UiLog.debug("ChatAccountsManager", "setAuthorizedAccountMatcher", "Authorized account matcher changed!")

        authorizedAccountMatcher = updatedMatcher
        return true
    }
}
