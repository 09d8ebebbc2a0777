/*
 * Builds onboarding wizards from the JSON asset onboarding/wizards.json. loadConfig reads the
 * whole file into one object, and parseWizard picks a wizard by key. It turns each entry of the
 * wizard's pages array into a page through parsePage, splices in the pages of imported wizards and
 * recursively attaches the wizard named by next_wizard. parsePage maps page flags and media, and
 * addAction appends the page's buttons. The three getters parse lazily into static fields and hand
 * out copies made by the WizardStep copy constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class OnboardingConfigParser {
    private static final String TAG = "OnboardingConfigParser";
    
    /**
     * Each cache stays null until its getter parses a wizard; if parsing yields null it stays
     * null, so the next call reads and parses the asset again.
     */
    public static WizardStep rootWizard;
    public static WizardStep welcomeWizard;
    public static WizardStep cachedWizard;

    @Nullable
    public static WizardStep getRootWizard(@NonNull Context context) {
        if(rootWizard == null) {
            JSONObject jsonObject = loadConfig(context);
            rootWizard = parseWizard(jsonObject, "onboarding_root", context);
        }
        // A new copy is built on every call rather than returning the cached instance itself.
        return (rootWizard != null) ? new WizardStep(rootWizard) : null;
    }
    
    @Nullable
    public static WizardStep getCachedWizard(@NonNull String wizardName, @NonNull Context context) {
        // Used by parseWizard to resolve import_pages entries; the asset is read only while
        // cachedWizard is still null.
        if(cachedWizard == null) {
            JSONObject jsonObject = loadConfig(context);
            cachedWizard = parseWizard(jsonObject, wizardName, context);
        }
        return (cachedWizard != null) ? new WizardStep(cachedWizard) : null;
    }

    @Nullable
    public static WizardStep getWelcomeWizard(@NonNull Context context) {
        if(welcomeWizard == null) {
            JSONObject jsonObject = loadConfig(context);
            welcomeWizard = parseWizard(jsonObject, "welcomewizard", context);
        }
        return (welcomeWizard != null) ? new WizardStep(welcomeWizard) : null;
    }

    /**
     * Falls back to an empty object when the asset cannot be opened or read or is not valid JSON,
     * so parseWizard then finds no wizard and the getters return null.
     */
    @NonNull
    public static JSONObject loadConfig(@NonNull Context context) {
        // Asset path relative to the assets root, joined with the platform separator, which gives
        // onboarding/wizards.json on Android.
        String fileName = StringBuilderUtils.builderOf("onboarding")
            .append(File.separator)
            .append("wizards.json")
            .toString();
        // Declared outside the try so the finally block can close it; it stays null when opening
        // the asset fails, and the close is then skipped.
        BufferedReader in = null;
        try {
            // Read config file from assets
            InputStream is = context.getAssets().open(fileName);
            in = new BufferedReader(new InputStreamReader(is));
            // Read line by line and place it inside a string
            String line;
            StringBuilder jsonText = new StringBuilder();
            // Lines are joined without their line breaks, which is harmless for JSON because
            // breaks between tokens are only whitespace.
            while((line = in.readLine()) != null) {
                jsonText.append(line);
            }

            // Return the json object created based on the string text read
            return new JSONObject(jsonText.toString());
        } catch (IOException ex) {
            UiLog.error(TAG, "loadFromFile", "Failed reading whats new json file " + fileName + " : " + ex.getMessage());
        } catch (JSONException ex) {
            UiLog.error(TAG, "loadFromFile", "Failed parsing whats new json file " + fileName + " : " + ex.getMessage());
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
    

        return new JSONObject();
    }
    
    /**
     * Returns null when the mandatory id is missing, and parseWizard then skips the page. A value
     * of the wrong type makes a getter throw JSONException, and media with neither a name nor a
     * background throws IllegalArgumentException; parseWizard catches both for each page.
     */
    public static ParcelableStyle parsePage(@NonNull JSONObject jsonObject, @NonNull Context context) throws JSONException {
        ParcelableStyle pageConfig = new ParcelableStyle();
        // Check mandatory fields
        if(!jsonObject.has("id")) {
            UiLog.warn(TAG, "parsePage", "Invalid page. One of the mandatory fields is missing: " + jsonObject);
            return null;
        }
        
        pageConfig.label = jsonObject.getString("id");
        // Each flag keeps its default when its key is absent and otherwise must be a JSON boolean.
        // show_logo, is_app_context, mandatory and show_on_details_only default to false, while
        // active, can_show_again, show_actions and show_indicators default to true.
        pageConfig.selected = jsonObject.has("show_logo") && jsonObject.getBoolean("show_logo");
        pageConfig.visible = !jsonObject.has("active") || jsonObject.getBoolean("active");
        pageConfig.locked = !jsonObject.has("can_show_again") || jsonObject.getBoolean("can_show_again");
        pageConfig.flipped = jsonObject.has("is_app_context") && jsonObject.getBoolean("is_app_context");
        pageConfig.enabled = jsonObject.has("mandatory") && jsonObject.getBoolean("mandatory");
        pageConfig.rotated = jsonObject.has("show_on_details_only") && jsonObject.getBoolean("show_on_details_only");
        pageConfig.showBorder = !jsonObject.has("show_actions") || jsonObject.getBoolean("show_actions");
        pageConfig.showShadow = !jsonObject.has("show_indicators") || jsonObject.getBoolean("show_indicators");

        // Load fields only if this is not a fragment
        if(jsonObject.has("fragment")) {
            // A fragment page stores only its package-prefixed fragment name; title, media, text
            // and widths are read only for other pages, while the actions below apply to both
            // kinds.
            pageConfig.tag = AppUtils.addPackagePrefix(jsonObject.getString("fragment"));
        } else {
            // Non-fragment pages must carry title_string_key and a media object, or getString or
            // getJSONObject throws JSONException and the page is dropped.
            pageConfig.x = AppUtils.getResourceIdByName(jsonObject.getString("title_string_key"));

            // Load media urls
            JSONObject mediaJsonObject = jsonObject.getJSONObject("media");
            // Load media name
            String mediaName = null;
            if(mediaJsonObject.has("name")) {
                mediaName = mediaJsonObject.getString("name");
            }
            
            // Load media background
            String mediaBackground = null;
            if(mediaJsonObject.has("background")) {
                mediaBackground = mediaJsonObject.getString("background");
            }
            // At least one of both media items should be present
            if(TextUtils.isEmpty(mediaName) && TextUtils.isEmpty(mediaBackground)) {
                // Thrown when name and background are both missing or empty; parseWizard logs it
                // and skips this page.
                throw new IllegalArgumentException("Invalid media/background data in onboarding page");
            }
            if(!TextUtils.isEmpty(mediaName)) {
                // Get resource id for the icon drawable
                int onboardingResourceId = context.getResources().getIdentifier(mediaName, "attr", context.getPackageName());
                // The media name is looked up as an attr resource in the app package, and the id
                // found is passed to AttributeManager to get the icon resource. A missing loop key
                // reads as false.
                pageConfig.iconRes = AttributeManager.INSTANCE.getResourceId(onboardingResourceId);
                // Check if icon will loop
                pageConfig.pinned = mediaJsonObject.optBoolean("loop");
            }
            
            if(!TextUtils.isEmpty(mediaBackground)) {
                // Get resource id for the background illustration
                int backgroundResourceId = context.getResources().getIdentifier(mediaBackground, "attr", context.getPackageName());
                // Resolved the same way as the icon, through an attr lookup and AttributeManager.
                pageConfig.textRes = AttributeManager.INSTANCE.getResourceId(backgroundResourceId);
            }
            
            // Load texts
            if(jsonObject.has("text_string_key")) {
                pageConfig.y = AppUtils.getResourceIdByName(jsonObject.getString("text_string_key"));
            } else {
                pageConfig.y = 0;
            }
            // Load percentage width for titles and text
            float titlePercentWidth = (jsonObject.has("title_percent_width")) ?
                (float)jsonObject.getDouble("title_percent_width") : 0;
            float textPercentWidth = (jsonObject.has("text_percent_width")) ?
                (float)jsonObject.getDouble("text_percent_width") : 0;
            // Both widths are 0 when their key is missing; present values are read as doubles and
            // narrowed to float, so 0.8 becomes 0.8f.
            pageConfig.scaleX = titlePercentWidth;
            pageConfig.scaleY = textPercentWidth;
        }
    
        // Load first action
        if(jsonObject.has("action_first_onclick")) {
            // The text key becomes an empty string when action_first_text is absent. When no
            // explicit submit-style flag is given, WizardPageFilter decides the style from the
            // page and the action code.
            String text = jsonObject.has("action_first_text") ? jsonObject.getString("action_first_text") : "";
            String action = jsonObject.getString("action_first_onclick");
            boolean submitStyle = (jsonObject.has("action_first_submit_style")) ?
                jsonObject.getBoolean("action_first_submit_style") : WizardPageFilter.isNavigationAction(pageConfig, action);
            // Added before the next action, so children keep the order first, then next, unless
            // addAction rejects either code.
            addAction(context, pageConfig, text, action, submitStyle);
        }
        // Load next action
        if(jsonObject.has("action_next_onclick")) {
            String text = jsonObject.has("action_next_text") ? jsonObject.getString("action_next_text") : "";
            String action = jsonObject.getString("action_next_onclick");
            boolean submitStyle = (jsonObject.has("action_next_submit_style")) ?
                jsonObject.getBoolean("action_next_submit_style") : WizardPageFilter.isNavigationAction(pageConfig, action);
            addAction(context, pageConfig, text, action, submitStyle);
        }
        return pageConfig;
    }
    
    /**
     * Returns null when the key is missing or its value is not a JSON object. Otherwise page
     * errors are logged, and the wizard comes back with whatever pages parsed, possibly none.
     */
    @Nullable
    public static WizardStep parseWizard(@NonNull JSONObject json, @NonNull String jsonKey, @NonNull Context context) {
        JSONObject fileJSON = json.optJSONObject(jsonKey);
        if(fileJSON == null) {
            LogHelper.log("Could not find wizard: ", jsonKey, TAG, "parseWizard");
            return null;
        }
        WizardStep wizard = new WizardStep(jsonKey);
        // Parse pages in this wizard
        ArrayList<ParcelableStyle> wizardPages;
        // A missing pages key makes get throw, and the outer catch turns that into an empty page
        // list. A value that is not an array, or an empty array, also gives an empty list with a
        // warning.
        try {
            // Get pages json array to parse
            Object pageContext = fileJSON.get("pages");
            if(!(pageContext instanceof JSONArray)) {
                UiLog.warn(TAG, "parsePages", "Invalid config file: " + fileJSON);
                wizardPages = new ArrayList<>(0);
            } else {
                JSONArray pagesArray = (JSONArray)pageContext;
                if(pagesArray.length() == 0) {
                    UiLog.warn(TAG, "parsePages", "Invalid config file: " + fileJSON);
                    wizardPages = new ArrayList<>(0);
                } else {
                    wizardPages = new ArrayList<>();
                    // Each page has its own try, so a bad entry is logged with its index and
                    // skipped while the remaining pages still load.
                    for(int index = 0 ; index < pagesArray.length() ; index++) {
                        try {
                            JSONObject pageObject = (JSONObject)pagesArray.get(index);
                            // Check if this page imports another config file
                            if(pageObject.has("import_pages")) {
                                // An import entry is replaced by all pages of the named wizard. If
                                // that wizard cannot be found, the same object is parsed as an
                                // ordinary page, which drops it unless it also has an id.
                                WizardStep importedWizard = getCachedWizard(pageObject.getString("import_pages"), context);
                                if(importedWizard != null) {
                                    wizardPages.addAll(importedWizard.pages);
                                    continue;
                                }
                            }
                            ParcelableStyle parcelableStyle = parsePage(pageObject, context);
                            if(parcelableStyle != null) {
                                wizardPages.add(parcelableStyle);
                            }
                        } catch(JSONException e) {
                            UiLog.warn(TAG, "parsePages", "Invalid config object: " + fileJSON + "; index=" + index + ": " + e.getMessage());
                        } catch(IllegalArgumentException ex) {
                            UiLog.warn(TAG, "parsePages", "Invalid page media type: " + fileJSON + "; index=" + index + ": " + ex.getMessage());
                        }
                    }
                }
            }
        } catch(JSONException e) {
            wizardPages = new ArrayList<>(0);
            UiLog.warn(TAG, "parsePages", "Invalid config file: " + fileJSON + ": " + e.getMessage());
        }
        wizard.pages = wizardPages;

        // Check if this wizard has another wizard to load pages from when its pages have been consumed
        String nextWizardKey = fileJSON.optString("next_wizard");
        // optString gives an empty string for a missing key, so a wizard without next_wizard gets
        // no successor. Otherwise the successor is parsed from the same root object, which chains
        // wizards one after another.
        if(!TextUtils.isEmpty(nextWizardKey)) {
            wizard.nextWizard = parseWizard(json, nextWizardKey, context);
        }
        return wizard;
    }
    
    /**
     * Only known action codes are kept, and any other code is dropped without logging.
     * no_permission_activity is accepted only from API 23 (Marshmallow) on, while the seven other
     * listed codes are accepted on every version.
     */
    public static void addAction(@NonNull Context context, @NonNull ParcelableStyle destination, @NonNull String key, @NonNull String actionCode, boolean submitStyle) {
        boolean isSupported = false;
        switch(actionCode) {
            case "no_permission_activity":
                isSupported = CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M);
                if(!isSupported && CompatUtils.isSdkAtMost(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                    Map<Character, Character> characterMap = AppUtils.accentMap;
                }
                break;
            case "initialization_activity":
            case "finish_wizard":
            case "skip_wizard":
            case "specific_page_first_action":
            case "on_boarding_activity":
            case "next_wizard":
            case "specific_page_next_action":
                isSupported = true;
                break;
        }
        if(!isSupported) {
            return;
        }
        // Add action to set of actions
        ParcelableItem action = new ParcelableItem(AppUtils.getResourceIdByName(key), actionCode, submitStyle);
        // The label resource is looked up by name from the text key and stored, with the action
        // code and submit flag, in the page's children.
        destination.children.add(action);
    }
}
