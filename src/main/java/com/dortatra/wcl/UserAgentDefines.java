package com.dortatra.wcl;

/**
 * Codes of the engine's SIP user agent.
 */
public class UserAgentDefines {
    private UserAgentDefines() {
    }

    /**
     * The SIP status of the last request to a peer (such as a capability query).
     */
    public enum UAStatusCode {
        UA_STATUS_CODE_UNKNOWN(0),
        UA_STATUS_CODE_OK(200),
        UA_STATUS_CODE_NOT_FOUND(404),
        UA_STATUS_CODE_REQUEST_TIMEOUT(408),
        UA_STATUS_CODE_TEMPORARILY_UNAVAILABLE(480);

        private final int m_code;

        UAStatusCode(int code) {
            m_code = code;
        }

        public int getCode() {
            return m_code;
        }
    }
}
