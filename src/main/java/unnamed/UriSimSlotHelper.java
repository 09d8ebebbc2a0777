/*
 * Chooses a messaging technology for a conversation and fits its URI to a SIM slot. applySlot
 * looks at the kind of URI and the tech to decide whether the URI gets a slot parameter or has it
 * removed, and it first normalizes plain URIs to a schema. getTechs lists the techs allowed for an
 * asset's MIME type, and pickTech chooses one tech from such a set. resolveTech maps a tech to a
 * slot id from SimCardUtils state, and minNonZeroTech ranks techs through normalizeTech.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class UriSimSlotHelper
{
    /**
     * Returns URI that is suitable for the specified simSlotId for the conversation identified by the given URI.
     *
     * @param uri        URI
     * @param tech       Technology
     * @param simSlotId  Sim slot id
     *
     * @return URI suitable for the specified simSlotId
     */
    public static URI applySlot(URI uri, int tech, int simSlotId)
    {
        URI uriNormed;
        boolean normalizedUri;

        // Mailto URIs keep their form and get the slot parameter whatever the tech is.
        if (UriUtils3.isMailtoUri(uri))
        {
            uriNormed = uri;
            normalizedUri = true;
        }
        else if (GroupChatUtils.isGroupChatURI(uri))
        {
            // Group chat URIs are never renormalized: techs 3 and 4 keep a slot, 1 and 2 drop it,
            // 0 throws, and any other value is logged and drops it.
            switch (tech)
            {
                case 0:
                    throw new IllegalStateException("SimSlot, undefined tech=" + tech);

                case 1:
                case 2:
                    normalizedUri = false;
                    break;

                case 3:
                case 4:
                    normalizedUri = true;
                    break;

                default:
                    UiLog.logAssertException(new IllegalStateException("SimSlot, invalid tech=" + tech));
                    normalizedUri = false;
            }
            uriNormed = uri;
        }
        else {
            URI.Schema schema;

            // The tech picks the schema to normalize to; for example, tech 3 gives SCHEMA_SMS and
            // then a slot parameter, while tech 1 gives SCHEMA_OTHER and no slot.
            switch (tech)
            {
                case 0:
                    throw new IllegalStateException("Schema, undefined tech=" + tech);

                case 1:
                case 2:
                    schema = URI.Schema.SCHEMA_OTHER;
                    break;

                case 3:
                    schema = URI.Schema.SCHEMA_SMS;
                    break;

                case 4:
                    schema = URI.Schema.SCHEMA_MMS;
                    break;

                default:
                    UiLog.logAssertException(new IllegalStateException("Schema, invalid tech=" + tech));
                    schema = URI.Schema.SCHEMA_OTHER;
            }

            uriNormed = UriUtils3.normalizeUriWithSchema(uri, schema);

            // Only the mailto, SMS and MMS schemas keep a slot, and SCHEMA_OTHER falls to the
            // default and drops it.
            switch (schema)
            {
                case SCHEMA_MAILTO:
                case SCHEMA_SMS:
                case SCHEMA_MMS:
                    normalizedUri = true;
                    break;

                default:
                    normalizedUri = false;
            }
        }

        // Only touches SimCardUtils; the value itself is not used
        Pattern slotPattern = SimCardUtils.SLOT_PATTERN;

        URI uriWithSlot;
        if (normalizedUri)
        {
            // Set the SIM slot parameter on the URI
            uriWithSlot = URI.Builder.setSlotParameter(uriNormed, simSlotId);
        }
        else
        {
            // Strip the SIM slot parameter from the URI
            uriWithSlot = URI.Builder.removeSlotParameter(uriNormed);
        }
        return uriWithSlot;
    }

    /**
     * Returns matching technologies for the specified assetData.
     *
     * @param assetData  AssetData
     *
     * @return Matching technologies
     */
    @NonNull
    public static Set<Integer> getTechs(@NonNull AssetData assetData)
    {
        final Set<Integer> techs = new HashSet<>();
        MimeType mimeType;

        // A MIME type that counts as an MMS message allows only tech 4, and every other type
        // allows techs 1 through 4.
        mimeType = new MimeType(assetData.getType());
        if (MediaTypes.isMmsMessage(mimeType)) {
            techs.add(4);
        }
        else {
            techs.add(1);
            techs.add(2);
            techs.add(3);
            techs.add(4);
        }

        return techs;
    }

    public static int pickTech(@NonNull URI uri, @NonNull Set<Integer> techs, int tech)
    {
        final int result;

        // A requested non-zero tech is used when the set allows it; otherwise a one-element set
        // decides, so {4} returns 4 whatever was asked.
        if (tech != 0 && techs.contains(tech))
        {
            result = tech;
        }
        else if (techs.size() == 1)
        {
            final Iterator<Integer> it = techs.iterator();
            result = it.next();
        }
        else
        {
            // Only touches ChatFileTransferUtils; the value itself is not used
            final FileStorePath.View view = ChatFileTransferUtils.storageView;
            // When there are several choices, 0 in the set wins; otherwise the lowest non-zero
            // tech is chosen, so {1,2,3,4} gives 1.
            if (techs.contains(0))
            {
                result = 0;
            }
            else
            {
                result = minNonZeroTech(techs);
            }
        }
        return result;
    }

    public static int resolveTech(int tech, int simSlotId)
    {
        final int result;

        // Only tech 4 looks at the slot argument: one ready SIM gives that SIM's slot, and several
        // ready SIMs return simSlotId as given, -1 included. Every other tech uses the active
        // slot.
        if (tech == 4)
        {
            if (!SimCardUtils.hasMultipleReadySims())
            {
                // just a single ready SIM, so simSlotId is not used
                result = SimCardUtils.findReadySlotId();
            }
            else
            {
                if (simSlotId != -1)
                {
                    result = simSlotId;
                }
                else
                {
                    result = -1;
                }
            }
        }
        else
        {
            result = SimCardUtils.getActiveSlotId();
        }
        return result;
    }

    /**
     * Every path returns tech as given, so the comparisons in minNonZeroTech rank techs by their
     * plain numbers.
     */
    public static int normalizeTech(int tech)
    {
        final int result;

        final int uxMode = TechUtils.getMessagingUxMode();
        if (uxMode != 0 && (tech == 3 || tech == 4))
        {
            // Only touches ChatFileTransferUtils; the technology is returned unchanged
            final FileStorePath.View view = ChatFileTransferUtils.storageView;
            result = tech;
        }
        else
        {
            result = tech;
        }
        return result;
    }

    public static int minNonZeroTech(@NonNull final Set<Integer> techs)
    {
        // 0 is both the empty result and the unset mark for minTech, so an empty set or {0}
        // returns 0, and {0,3,2} gives 2 in any iteration order.
        int result = 0;
        int minTech = 0;

        for (int tech : techs)
        {
            if (tech != 0)
            {
                if (minTech == 0 ||
                    normalizeTech(tech) < normalizeTech(minTech))
                {
                    minTech = tech;
                }
                // result follows minTech after each non-zero tech, so when the loop ends it holds
                // the smallest one seen.
                result = minTech;
            }
        }
        return result;
    }

}
