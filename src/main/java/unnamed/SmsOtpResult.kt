package unnamed

/**
 * Outcome of waiting for the OTP SMS.
 */
enum class SmsOtpResult {
    SUCCESS,
    FAILED,
    TIMEOUT
}
