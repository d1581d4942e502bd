/*
 * Declares the single payment action, goPay, which receives the activity that triggers it.
 */
package com.galvalix.common.entry;

import com.galvalix.common.activity.CompanyBaseActivity;

public interface Payment {

    void goPay(CompanyBaseActivity activity);

}
