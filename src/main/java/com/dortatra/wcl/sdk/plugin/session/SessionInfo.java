package com.dortatra.wcl.sdk.plugin.session;

import unnamed.StringBuilderUtils;
import unnamed.ToStringHelper;

/**
 * Holder for one plugin session row. wasClosed is set only by the constructor and has no setter.
 */
public class SessionInfo {

    private String mSessionTitle;
    private String mSessionSubtitle;
    private String mMimeType;
    private String mSessionId;
    private String mUserId;
    private boolean mWasClosed;

    /**
     * Class constructor <code>SessionInfo</code> containing a plugin session data object.
     *
     * @param sessionId      Unique identifier for the session.
     * @param userId Contact the plugin session is 'attached' to.
     * @param title          The title of the plugin session.
     * @param subtitle       The subtitle for the plugin session.
     * @param mimetype       The plugin session type.
     * @param isClosed       An optional parameter to indicate if session was removed from service.
     */
    public SessionInfo(String sessionId, String userId, String title, String subtitle, String mimetype, final boolean... isClosed) {

        super();
        mSessionTitle = title;
        mSessionSubtitle = subtitle;
        mMimeType = mimetype;
        mSessionId = sessionId;
        mUserId = userId;

        if (isClosed != null && isClosed.length > 0) {
            mWasClosed = isClosed[0];
        } else {
            mWasClosed = false;
        }
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSessionSubtitle() {
        return mSessionSubtitle;
    }

    public String getSessionTitle() {
        return mSessionTitle;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setSessionSubtitle(String subtitle) {
        this.mSessionSubtitle = subtitle;
    }

    public void setSessionTitle(String title) {
        this.mSessionTitle = title;
    }

    public void setUserId(String contact) {
        this.mUserId = contact;
    }

    @Override
    public String toString() {
        return ToStringHelper.build(StringBuilderUtils.builderOf("SessionInfo [mSessionTitle=").append(mSessionTitle).append(", mSessionSubtitle=").append(mSessionSubtitle).append(", mMimeType=").append(mMimeType)
                .append(", mSessionId=").append(mSessionId).append(", mUserId=").append(mUserId).append(", mWasClosed="), mWasClosed, "]");
    }

    public boolean wasClosed() {
        return mWasClosed;
    }
}
