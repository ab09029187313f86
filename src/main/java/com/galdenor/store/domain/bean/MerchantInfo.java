/*
 * Holds a merchant's profile and trade figures, with three review statuses that the is...Check
 * methods reduce to booleans.
 */
package com.galdenor.store.domain.bean;

import java.io.Serializable;

public class MerchantInfo  implements Serializable{

    public long userId;
    public String address;
    public String name;
    //0未审核 1成功 2失败
    public int companyStatus;
    //0未审核 1成功 2失败
    public int personStatus;
    //0未审核 1成功 2失败
    public int licenseStatus;
    public String companyName;
    public int onSaleCount;
    public int tradeCount;
    public float goodRate;
    public String collectionPublishCount;
    public String avatar;

    /**
     * Only 1 counts as passed, so both 0 (pending) and 2 (failed) return false; the other two
     * checks work the same way.
     */
    public boolean isCompanyCheck() {
        return companyStatus == 1;
    }

    public boolean isPersonCheck() {
        return personStatus == 1;
    }

    public boolean isLicenseCheck() {
        return licenseStatus == 1;
    }
}
