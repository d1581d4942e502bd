/*
 * Registers a new user in the background from the fields held in the RegisterUserInfo singleton.
 * It calls RegisterWebservice.registerUser and hands the reply to commonPostExeCute with code 101.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.entry.RegisterUserInfo;
import com.quarevel.webservice.RegisterWebservice;

public class RegisterAsynTask extends BaseAsyncTask {
    private String responseXml;

    public RegisterAsynTask(CompanyBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Fields are read when the task runs, not when it is built, so the form must be filled
        // into RegisterUserInfo before the task executes.
        RegisterUserInfo registerInfo = RegisterUserInfo.getInstance();
        String email = registerInfo.getEmail();
        String userId = registerInfo.getUserId();
        String password = registerInfo.getPassword();
        String firstName = registerInfo.getFirstName();
        String lastName = registerInfo.getLastName();
        String phone = registerInfo.getPhone();
        String country = registerInfo.getCountry();
        String zipcode = registerInfo.getZipcode();
        String subscription = registerInfo.getSubscription();

        RegisterWebservice webservice = new RegisterWebservice();
        responseXml = webservice.registerUser(email, userId, password, firstName, lastName, phone, country, zipcode,
                subscription, baseActivity);
        // The reply travels in responseXml; onPostExecute does not use the value returned here.
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(responseXml, 101, responseXml);
    }

}
