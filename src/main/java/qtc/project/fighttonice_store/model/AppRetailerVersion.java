/*
 * Holds one optional string, android_retailer, exposed read-only; no setter exists, so the value
 * can stay null.
 */
package qtc.project.fighttonice_store.model;

import javax.annotation.Nullable;

public class AppRetailerVersion extends BaseResponseModel {

    @Nullable
    private String android_retailer;

    @Nullable
    public String getAndroid_retailer() {
        return android_retailer;
    }
}
