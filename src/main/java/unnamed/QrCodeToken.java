package unnamed;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QrCodeToken {

    @SerializedName("qrCode")
    private String qrCode;

    @SerializedName("expiration")
    private Long expiration;

    public String label;

    /** The id (file manager) of the stored image of this code; null until it is saved. */
    public String file;

    /**
     * Creates a new QrCodeToken
     *
     * @param qrCode     The QR code token
     * @param expiration The expiration time. NULL if not provided.
     * @param label      The label of the token
     */
    public QrCodeToken(@NonNull String qrCode,
                       @Nullable Long expiration,
                       @Nullable String label) {
        this.qrCode = qrCode;
        this.expiration = expiration;
        this.label = label;
    }

    @NonNull
    public String getQrCode() {
        return qrCode;
    }

    @Nullable
    public Long getExpiration() {
        return expiration;
    }

    public void setExpiration(@Nullable Long expiration) {
        this.expiration = expiration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof QrCodeToken)) {
            return false;
        }

        return TextUtils.equals(qrCode, ((QrCodeToken) obj).qrCode);
    }

    @Override
    public int hashCode() {
        return qrCode != null ? qrCode.hashCode() : 0;
    }
}
