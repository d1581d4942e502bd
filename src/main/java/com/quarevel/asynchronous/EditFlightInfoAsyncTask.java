/*
 * Serializes a FlightInfo to XML and sends it, with a passenger number, to FlightInfoWebService in
 * the background. The reply is kept in return_xml and handed to commonPostExeCute with code 102.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.main.BaseActivity;
import com.quarevel.webservice.FlightInfoWebService;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.aldenex.common.widget.CustomXStream;

public class EditFlightInfoAsyncTask extends BaseAsyncTask {
    private String return_xml;
    private FlightInfo flightInfo;
    private String flightInfoXml;
    private String passengerNo;

    public EditFlightInfoAsyncTask(BaseActivity baseActivity, FlightInfo flightInfo, String passengerNo) {
        this.baseActivity = baseActivity;
        this.flightInfo = flightInfo;
        // Must run after flightInfo is assigned, since it serializes that field; the XML is built
        // once, here on the caller's thread.
        initFlightInfoXml();
        this.passengerNo = passengerNo;
    }

    @Override
    protected String doInBackground(Integer... params) {
        FlightInfoWebService flightInfoWebService = new FlightInfoWebService();
        return_xml = flightInfoWebService.editFlightInfo(flightInfoXml, passengerNo, baseActivity);
        return null;
    }

    private void initFlightInfoXml() {
        // The replacer maps "_" in field names to a single "_", so names keep their underscores
        // instead of XStream's default doubled form. The root element is named flight_info.
        CustomXStream xs = new CustomXStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("_-", "_")));
        xs.alias("flight_info", FlightInfo.class);
        flightInfoXml = xs.toXML(flightInfo);
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(return_xml, 102, return_xml);
    }
}
