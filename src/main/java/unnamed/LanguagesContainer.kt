/*
 * Gson model whose list is read from the JSON field searchLanguage.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LanguagesContainer(@SerializedName("searchLanguage") val searchLanguage: List<LanguageItem>)
