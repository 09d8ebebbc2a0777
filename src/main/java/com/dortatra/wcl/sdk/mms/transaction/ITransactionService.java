/*
 * Schedules transaction service work from a context, with an optional Intent that carries extras.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface ITransactionService {
    void postWork(@NonNull Context context);
    void postWork(@NonNull Context context, @NonNull Intent extras);
}
