/*
 * Runnable that rewrites the notification channels whose vibration setting (mode 0) or pulse light
 * setting (any other mode) differs from enabled. Each such channel is deleted and created again
 * under the id buildNewChannelId gives. The new channel copies the name, description, importance,
 * sound and light color, and takes the new flag. The light path first skips channel types that
 * isChannelEnabledForType rejects.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

public final class NotificationChannelUpdater implements Runnable {

    public final Context context;

    public final boolean enabled;

    public final int mode;

    public NotificationChannelUpdater(Context context, boolean enabled, int mode) {
        this.mode = mode;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final void run() {

        // Mode 0 handles vibration; any other value, not just 1, takes the pulse light branch.
        switch (mode) {
            case 0: {

                Context context = this.context;
                boolean enabled = this.enabled;

                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                List<NotificationChannel> channels = NotificationChannelUtils.getValidNotificationChannels(manager);

                for (NotificationChannel channel : channels) {
                    // Channels whose vibration already equals enabled are left untouched.
                    if (channel.shouldVibrate() == enabled) {
                        continue;
                    }

                    channel.getId();

                    // Android keeps a channel's vibration and light settings once the channel
                    // exists, so the change is made by deleting the channel and creating a
                    // replacement. Sound presence is passed as getSound() != null, lights keep
                    // their current value and vibration takes enabled.
                    NotificationChannelUtils.deleteNotificationChannelById(context, channel.getId());
                    NotificationChannelUtils.createNotificationChannel(context,
                            NotificationChannelUtils.buildNewChannelId(channel),
                            channel.getName().toString(), channel.getDescription(),
                            channel.getImportance(), channel.getSound() != null,
                            channel.getSound(), channel.shouldShowLights(), enabled,
                            channel.getLightColor());

                    UiLog.debug("NotificationChannelUtils", "recreateNotificationChannelsForVibrationUpdate", "updated vibration of channel " + channel.getId());
                }

                break;
            }

            default: {
                Context context = this.context;
                boolean enabled = this.enabled;

                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                List<NotificationChannel> channels = NotificationChannelUtils.getValidNotificationChannels(manager);

                for (NotificationChannel channel : channels) {
                    // Here the test is on lights: a channel whose shouldShowLights equals enabled
                    // is skipped.
                    if (channel.shouldShowLights() == enabled) {
                        continue;
                    }
                    channel.getId();
                    String channelType = NotificationChannelUtils.getChannelType(channel.getId());

                    // The channel type is derived from the channel id; a channel whose type is not
                    // enabled is only logged and kept as it is.
                    if (!NotificationChannelUtils.isChannelEnabledForType(channelType)) {
                        final String tag = "NotificationChannelUtils";
                        final String method = "recreateNotificationChannelsForPulseLightUpdate";
                        final StringBuilder sb = new StringBuilder("Ignoring update! ");
                        sb.append("Channel=");
                        sb.append(channelType);
                        sb.append(", hasPulseLight=");
                        sb.append(enabled);
                        UiLog.debug(tag, method, sb.toString());
                    } else {
                        // Same recreation as the vibration branch, but lights take enabled and
                        // vibration keeps its current value.
                        NotificationChannelUtils.deleteNotificationChannelById(context, channel.getId());
                        NotificationChannelUtils.createNotificationChannel(context,
                                NotificationChannelUtils.buildNewChannelId(channel),
                                channel.getName().toString(), channel.getDescription(),
                                channel.getImportance(), channel.getSound() != null,
                                channel.getSound(), enabled, channel.shouldVibrate(),
                                channel.getLightColor());

                        final String tag = "NotificationChannelUtils";
                        final String method = "recreateNotificationChannelsForPulseLightUpdate";
                        final StringBuilder sb = new StringBuilder("updated vibration of channel ");
                        sb.append(channel.getId());
                        UiLog.debug(tag, method, sb.toString());
                    }
                }

            }
        }
    }
}
