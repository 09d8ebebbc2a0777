package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.GroupChatInfo;

import java.util.ArrayList;

public class GroupChatUtils2 {

	/**
	 * Obtain the total number of participants in a group chat.
	 *
	 * @return The number of participants
	 */
	public static int getParticipantCount(@NonNull GroupChatInfoWrapper groupChatInfo) {
		// A closed chat with no participants counts 1. Closed, broadcast and group MMS chats count
		// the list size. Any other chat adds one, so an open group chat listing 3 gives 4.
		return groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED &&
				groupChatInfo.participants.isEmpty() ? 1 : (groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED ||
				groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) ? groupChatInfo.participants.size() :
						groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS ? groupChatInfo.participants.size() :
				groupChatInfo.participants.size() + 1;
	}

	/**
	 * Gets the participant's count text that is appropriate for the chat.
	 *
	 * @param context used to fetch the text resources.
	 * @param groupChatInfo used to fetch the chat type.
	 * @return The text is formatted with the number of participants.
	 */
	@NonNull
	public static String getParticipantsCountText(@NonNull Context context, @NonNull GroupChatInfoWrapper groupChatInfo) {
		int participantCount = getParticipantCount(groupChatInfo);
		// The same count serves as both the plural quantity and the format argument; broadcasts
		// use their own plural resource.
		return groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST ?
				context.getResources().getQuantityString(R.plurals.GROUP_BROADCAST_PARTICIPANTS_COUNT, participantCount, participantCount) :
				context.getResources().getQuantityString(R.plurals.GROUP_CHAT_PARTICIPANTS_COUNT, participantCount, participantCount);
	}

	/**
	 * Get the display name for the chat.
	 *
	 * @param context to fetch strings.
	 * @param groupChatInfo upon which to work.
	 * @return The subject, the other participants' names or a default label for the chat type.
	 */
	@NonNull
	public static String getDisplayName(@NonNull Context context, @NonNull GroupChatInfoWrapper groupChatInfo) {
		String subject = groupChatInfo.subject;
		// A non-empty subject takes precedence, with alternate emoji codes replaced.
		if (!TextUtils.isEmpty(subject))
			return EmojiProcessor.replaceAlternateCodes(subject).toString();
		StringBuilder participantsBuilder = new StringBuilder();
		ArrayList<Participant> participantList = (ArrayList) ChatUtils2.buildParticipantList(groupChatInfo);
		int listSize = participantList.size();
		for (int i = 0; i < listSize; i++) {
			Participant participant = participantList.get(i);
			// The local participant is skipped; two others with aliases A and B give "A, B".
			if (participant.type != Participant.ParticipantType.PARTICIPANT_ME) {
				if (participantsBuilder.length() > 0)
					participantsBuilder.append(", ");
				participantsBuilder.append(participant.alias);
			}
		}

		if (!TextUtils.isEmpty((CharSequence)participantsBuilder)) {
			return participantsBuilder.toString();
		} else {
			// With no other participant names, the label falls back by chat type, with group chat
			// as the default.
			switch (groupChatInfo.type) {
				case GC_TYPE_BROADCAST:
					return context.getString(R.string.new_chat_broadcast);
				case GC_TYPE_GROUPMMS:
					return context.getString(R.string.new_chat_group_mms_chat);
				default:
					return context.getString(R.string.new_chat_group_chat);
			}
		}
	}
}
