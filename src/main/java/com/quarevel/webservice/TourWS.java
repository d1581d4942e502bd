/*
 * A SOAP client preset with the tour search URL from QuareVelConfig and xmlns set to "tourWS".
 */
package com.quarevel.webservice;

import com.galvalix.common.webservice.SoapWS;
import com.quarevel.tools.QuareVelConfig;

public class TourWS extends SoapWS {

	public TourWS(){
		this.url= QuareVelConfig.getTourSearWS();
		this.xmlns = "tourWS";
	}
}
