package unnamed

/**
 * Gson fills this list from the JSON key "searchLanguage".
 */
data class LanguagesContainer(@SerializedName("searchLanguage") val searchLanguage: List<LanguageItem>)
