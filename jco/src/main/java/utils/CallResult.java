/*
 * Carries the outcome of an operation: an error flag, a message, optional exception text and an
 * optional result value, built through the static success and error factories. json and toString
 * serialize only success, error and exception through SRJson; value is not included.
 */
package utils;

import json.SRJson;

/*
 *  This class grabs status & result of many actions
 *  it can implicitly become JSON String.
 */
public class CallResult {
	public boolean error = false;
	public String message = "";
	public String exception = "";
	
	public Object value = null;
	
	public CallResult() {
	
	}
	
	public CallResult(boolean error,String errorText) {
		this.error = error;
		this.message = errorText;
	}
	
	
	public String json() {
		SRJson json = new SRJson();
		json.add("success",!error);
		json.add("error",message);
		json.add("exception",exception);
		return json.toString();
	}
	
	@Override
	public String toString() {
		return json();
	}
	
	// Success
	public static CallResult success() {
		return new CallResult(false,"");
	}
	
	// Success with text
	public static CallResult success(String message) {
		// A String argument picks this overload rather than success(Object), so value stays null.
		return new CallResult(false,message);
	}
	
	// Success with Object
	public static CallResult success(Object obj) {
		CallResult cr = new CallResult(false,"");
		cr.value = obj;
		return cr;
	}
	
	// Error with message
	public static CallResult error(String message) {
		if (message==null) message = "";
		// Collapses each run of line breaks into one space before trimming; the variant with a
		// details String keeps the message as given.
		message = message.replaceAll("\\R+"," ");
		message = message.trim();
		return new CallResult(true,message);
	}
	
	// Error with message and exception details
	public static CallResult error(String message,String details) {
		if (message==null) message = "";
		CallResult cr = new CallResult(true,message);
		cr.exception = details;
		return cr;
	}

	// Error with message + exception
	public static CallResult error(String message,Exception e) {
		
		if (message==null) message = "";
		message = message.replaceAll("\\R+"," ");
		message = message.trim();
		CallResult cr = new CallResult(true,message);
		if (e==null) return cr;
		String errorClass = e.getClass().getSimpleName();
		String causeClass = "";
		if (e.getCause()!=null) causeClass = e.getCause().getClass().getSimpleName();
		String str = e.getMessage();
		// For an IOException with no cause and the message x, this yields IOException Cause:>x.
		cr.exception = errorClass+" Cause:"+causeClass+">"+str;
		return cr;
	}	
	
}
