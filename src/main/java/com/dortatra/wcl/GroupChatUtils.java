package com.dortatra.wcl;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Group conversation URIs. A group conversation (an RCS group chat, a broadcast list or a group
 * MMS) is named by a URI whose username is the group's id and whose "gc" parameter holds the
 * group chat type.
 */
public final class GroupChatUtils {
    private static final String PARAM_GROUP_CHAT_TYPE = "gc";

    private GroupChatUtils() {
    }

    public static boolean isGroupChatURI(URI uri) {
        return uri != null && uri.getExtraParameter(PARAM_GROUP_CHAT_TYPE) != null;
    }

    /**
     * @return the URI of the group of that type and id
     */
    public static URI generateGroupUri(GroupChatInfo.GroupChatType type, String groupId) {
        return new URI.Builder().setScheme(URI.Schema.SCHEMA_SIP).setUsername(groupId)
                .setExtraParameter(PARAM_GROUP_CHAT_TYPE, type.name()).build();
    }

    /**
     * @return the group id of a group URI
     */
    public static String extractGroupUriId(URI uri) {
        return uri.getUsername();
    }

    /**
     * @return the URIs of the group's participants
     */
    public static Set<URI> getParticipants(GroupChatInfo groupChatInfo) {
        Set<URI> uris = new LinkedHashSet<URI>();
        if (groupChatInfo.getParticipants() != null) {
            for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
                uris.add(participant.getUri());
            }
        }
        return uris;
    }
}
