/*
 * Gson-mapped bean for a cancellation-policy reply: the policy text comes from the JSON key
 * cancell_policy and an error message from the key error.
 */
package com.galvalix.common.entry.hotelModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelPolicy implements Serializable 
{
	
	@SerializedName("cancell_policy")
	private String cancellPolicy;
	
	private String error;

	public String getCancellPolicy() {
		return cancellPolicy;
	}

	public void setCancellPolicy(String cancellPolicy) {
		this.cancellPolicy = cancellPolicy;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	
}
