/*
 * Adds, updates or removes a stored credit card in the background according to the type code. The
 * reply goes to commonPostExeCute as task type 101, with the type appended.
 */
package com.galvalix.common.asyncTask;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.webservice.ManagerCreditCardWebService;

public class ManagerCreditCardAsync extends BaseAsyncTask {
    private String condition;
    private String type;// 1:add;2:update;3:delete

    public ManagerCreditCardAsync(CompanyBaseActivity activity, String type, String condition) {
        this.baseActivity = activity;
        this.condition = condition;
        this.type = type;
    }

    @Override
    protected String doInBackground(Integer... params) {
        ManagerCreditCardWebService service = new ManagerCreditCardWebService(
                baseActivity);
        String wsResult = null;
        // Codes 1 and 2 share updateCreditCard. Unknown codes leave the reply null, which execute
        // delivers as an empty string. A null type makes the switch throw, which leads to
        // onTaskFail with an empty string.
        switch (type) {
            case "1":
            case "2":
                wsResult = service.updateCreditCard(condition);
                break;
            case "3":
                wsResult = service.removeCreditCard(condition);
                break;
            default:
                break;
        }
        return wsResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // The type is passed after the reply so callers can see which card operation completed,
        // e.g. reply then 1 after an add.
        commonPostExeCute(result, 101, result, type + "");
    }

}
