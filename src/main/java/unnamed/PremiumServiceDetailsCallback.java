/*
 * Retrofit callback for the premium service details of one product code. On a response, it copies
 * the returned name, price, recurrence, description and terms into the matching entry of
 * manager.services, storing blanks as "". It then always sends a JSON "Status" request for the
 * same product, which is handled by a SubscriptionStatusCallback. On failure it only logs,
 * decrements manager.serviceCount and calls PremiumServicesManager2.finishFetch, so a failed
 * product never reaches the status request.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;

public class PremiumServiceDetailsCallback implements Callback<PremiumServiceDetails> {

    public final String productCode;

    public final PremiumServicesManager2 manager;

    public PremiumServiceDetailsCallback(PremiumServicesManager2 manager, String productCode) {
        this.manager = manager;
        this.productCode = productCode;
    }

    @Override
    public void onResponse(Call<PremiumServiceDetails> call, Response<PremiumServiceDetails> response) {
        LogHelper.appendAndLog(StringBuilderUtils
                .builderOf("Response for get premium service details available. ResponseProduct code="), productCode
            , "PremiumServicesManagerImpl", "loadPremiumServiceDetails.onResponse");

        PremiumServicesManager2 manager = this.manager;
        PremiumServiceDetails response2 = response.body();

        // A null body or a null service list leaves every item unchanged, but the status request
        // below is still sent.
        if (manager.services != null && response2 != null) {
            for (PremiumServiceItem serviceItem : manager.services) {
                // The match uses the product code carried in the response body, not this
                // callback's productCode. Only the first matching item is updated, because of the
                // break.
                if (serviceItem.productCode.equals(response2.getProductCode())) {
                    String productName = response2.getProductName();
                    // TextUtils.isEmpty is true for both null and "", so a missing field is stored
                    // as "" and the item never holds null here.
                    if (TextUtils.isEmpty(productName)) {
                        productName = "";
                    }
                    serviceItem.productName = productName;

                    String productPrice = response2.getPrice();
                    if (TextUtils.isEmpty(productPrice)) {
                        productPrice = "";
                    }
                    serviceItem.price = productPrice;

                    String productRecurrence = response2.getRecurrence();
                    if (TextUtils.isEmpty(productRecurrence)) {
                        productRecurrence = "";
                    }
                    serviceItem.recurrence = productRecurrence;

                    String productDescription = response2.getProductDescription();
                    if (TextUtils.isEmpty(productDescription)) {
                        productDescription = "";
                    }
                    serviceItem.productDescription = productDescription;

                    String productTnC = response2.getTermsAndConditions();
                    if (TextUtils.isEmpty(productTnC)) {
                        productTnC = "";
                    }
                    serviceItem.termsAndConditions = productTnC;
                    break;
                }
            }
        }

        // This runs whether or not an item matched. The body is the Gson JSON of a
        // PremiumServiceRequest built from "Status" and this product code.
        PremiumServiceRequest statusRequest = new PremiumServiceRequest("Status", productCode);
        Gson jsonMapper = new GsonBuilder().create();
        RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonMapper.toJson(statusRequest));
        manager.premiumServicesApi.getSubscriptionStatus(requestBody)
            .enqueue(new SubscriptionStatusCallback(manager, productCode));
    }

    @Override
    public void onFailure(Call<PremiumServiceDetails> call, Throwable throwable) {
        UiLog.warn("PremiumServicesManagerImpl", "loadPremiumServiceDetails.onFailure",
            StringBuilderUtils.builderOf("Unable to get premium service details for product=")
                .append(productCode).append(". Reason=").append(throwable.getMessage()).toString());
        PremiumServicesManager2 manager = this.manager;
        // onResponse never touches serviceCount. Only this failure path lowers it before
        // finishFetch runs.
        --manager.serviceCount;
        PremiumServicesManager2.finishFetch(manager);
    }

}
