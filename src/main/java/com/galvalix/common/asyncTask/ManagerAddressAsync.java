/*
 * Adds, updates or removes a saved address in the background according to the type code. The reply
 * is reported as task type 101 with the type appended to the response.
 */
package com.galvalix.common.asyncTask;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.webservice.ManagerAddressWebService;

public class ManagerAddressAsync extends BaseAsyncTask {
    private String condition;
    private String type;// 1:add;2:update;3:delete

    public ManagerAddressAsync(CompanyBaseActivity activity, String type, String condition) {
        this.baseActivity = activity;
        this.condition = condition;
        this.type = type;
    }

    @Override
    protected String doInBackground(Integer... params) {
        ManagerAddressWebService service = new ManagerAddressWebService(
                baseActivity);
        String wsResult = null;
        // Codes 1 and 2 both go through updateAddress. Any other code returns null, which execute
        // turns into an empty reply. A null type throws inside the switch and ends in onTaskFail
        // with an empty string.
        switch (type) {
            case "1":
            case "2":
                wsResult = service.updateAddress(condition);
                break;
            case "3":
                wsResult = service.removeAddress(condition);
                break;
            default:
                break;
        }
        return wsResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // Appending type lets the receiver tell which operation finished; for example, a removal
        // gives the response reply followed by 3.
        commonPostExeCute(result, 101, result, type + "");
    }

}
