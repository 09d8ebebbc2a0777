package sg.caltevia.tpg4gvoice.provisioning;

/**
 * The provisioning step that the engine asks the user for, or cancels, as reported to the
 * provisioning listeners.
 */
public enum ProvisioningRequestType {
    MSISDN_REQUEST,
    CANCEL_MSISDN_REQUEST,
    MAX_MSISDN_SKIP_REACH,
    PRIMARY_ID_REQUEST,
    OTP_REQUEST,
    CANCEL_OTP_REQUEST,
    WRONG_OTP_REQUEST,
    SHOW_TERMS,
    CANCEL_SHOW_TERMS,
    PROVISIONING_REQUEST_PERMISSION,
    CANCEL_PRIMARY_ID_REQUEST,
    GENERIC_USER_INPUT_UPDATE
}
