package com.nokia.mid.impl.isa.io;

import java.util.Hashtable;

public class LocalappUrl {

	public LocalappUrl(String url) {
		if (url == null || url.length() == 0)
			throw new IllegalArgumentException("empty url");

		originalUrl = url;

		String tempUrl = originalUrl;

		if (tempUrl == null || tempUrl.length() == 0)
			throw new IllegalArgumentException("empty url");

		int endIndex = tempUrl.indexOf("://");

		if (endIndex == -1)
			throw new IllegalArgumentException("no url scheme");

		String sscheme = tempUrl.substring(0, endIndex).toLowerCase();
		if (!sscheme.equals("localapp"))
			throw new IllegalArgumentException("non localapp scheme");

		tempUrl = tempUrl.substring(endIndex + 3);
		endIndex = tempUrl.indexOf("/");
		// Without a slash the whole rest is the header, so it alone is screened for reserved
		// characters; with a slash the header is not screened.
		if (endIndex == -1) { // no slash
			if (checkReservedCharacters(tempUrl))
				throw new IllegalArgumentException(
						"invalid sequence, no localapp application header "
								+ tempUrl);
			else {// no slash, end index set to remaining string length
				endIndex = tempUrl.length();
			}
		}

		appHeader = tempUrl.substring(0, endIndex).toLowerCase();
		if (appHeader == null || appHeader.length() == 0)
			throw new IllegalArgumentException(
					"no valid localapp application header");

		if (tempUrl.length() <= appHeader.length() + 1) { // no slash, we keep
															// function empty
			return;
		}

		
		tempUrl = tempUrl.substring(appHeader.length() + 1);
		endIndex = tempUrl.indexOf("?");
		// Without a question mark the rest is the function, screened the same way as the header
		// above.
		if (endIndex == -1) { // no question mark, no parameters only
										// function
			if (checkReservedCharacters(tempUrl))
				throw new IllegalArgumentException(
						"invalid sequence, no valid localapp function"
								+ tempUrl);
			else {// no ?, end index set to remaining string length
				endIndex = tempUrl.length();
			}
		}

		function = tempUrl.substring(0, endIndex).toLowerCase();
		if (function == null || function.length() == 0)
			throw new IllegalArgumentException(
					"no valid localapp function");

		// A trailing question mark with nothing after it leaves the parameter table empty.
		if (tempUrl.length() <= function.length() + 1) { // no question mark,
															// no parameters
			return;
		}

		tempUrl = tempUrl.substring(function.length() + 1);
		parseParameterNameValuePair(tempUrl);
	}

	/**
	 * Walks the chars once: an equals sign closes a name, and a semicolon or the last char closes
	 * a value. A second equals before a semicolon, an empty name, or a semicolon or last char
	 * reached without a name throws. A repeated name overwrites the earlier value.
	 */
	private void parseParameterNameValuePair(String sparamNameParamValuePairs) {
		if (sparamNameParamValuePairs == null
				|| sparamNameParamValuePairs.length() == 0)
			return;

		char[] pcparamNameParamValuePairs = sparamNameParamValuePairs
				.toCharArray();
		String sname = null;
		String svalue = null;
		int start = 0;
		for (int i = 0; i < pcparamNameParamValuePairs.length; ++i) {
			if (pcparamNameParamValuePairs[i] == '=') {
				if (sname != null)
					throw new IllegalArgumentException(
							"invalid localapp paramenter name value pair sequence, url="
									+ new String(
											pcparamNameParamValuePairs, 0, i +1 ));

				int nlen = i - start;
				if (nlen == 0)
					throw new IllegalArgumentException(
							"invalid localapp paramenter name value pair sequence, url="
									+ new String(
											pcparamNameParamValuePairs, 0, i+1 ));

				sname = new String(pcparamNameParamValuePairs, start, i - start);
				start = i + 1;
				svalue = null;
				// For a=, the equals is the last char, so the empty value is stored here because
				// the loop ends before any closing branch can run.
				if (i == pcparamNameParamValuePairs.length - 1) // handle trailing
																// '=' with empty value
					parameterNameValuePairs.put(sname, "");
			} else if (pcparamNameParamValuePairs[i] == ';'
					|| i == pcparamNameParamValuePairs.length - 1) {
				if (sname == null || sname.length() == 0 || svalue != null)
					throw new IllegalArgumentException(
							"invalid localapp paramenter name value pair sequence, url="
									+ new String(
											pcparamNameParamValuePairs, 0, i + 1));

				int nlen = i - start;
				// When the last char belongs to the value it is counted too: in a=bc the last
				// index is 3 and start is 2, so nlen is 2 and the value is bc.
				if (i == pcparamNameParamValuePairs.length - 1
						&& pcparamNameParamValuePairs[i] != ';')
					nlen = i - start + 1; // handle last char exception (no ; on
											// last char). this
											// "parameter-value" ends with
											// pcparamNameParamValuePairs.length
											// -1.

				if (nlen == 0)
					svalue = new String(""); // "=" or "=;"
				else
					svalue = new String(pcparamNameParamValuePairs, start, nlen);

				start = i + 1; // set startindex to next parameter-name, last
								// char exception handled in above if-clause
				parameterNameValuePairs.put(sname, svalue);
				sname = null;
				svalue = null;
			}

		}
	}

	private boolean checkReservedCharacters(String tempUrl) {
		char[] pctempUrl = tempUrl.toCharArray();
		// Returns true at the first reserved char or at any char above 127.
		for (int i = 0; i < tempUrl.length(); ++i) {

			// reserved URI characters
			if (pctempUrl[i] == '#'
				|| pctempUrl[i] == '['
				|| pctempUrl[i] == ']'
				|| pctempUrl[i] == '@'
				|| pctempUrl[i] == '!'
				|| pctempUrl[i] == '$'
				|| pctempUrl[i] == '&'
				|| pctempUrl[i] == '\''
				|| pctempUrl[i] == '('
				|| pctempUrl[i] == ')'
				|| pctempUrl[i] == '*'
				|| pctempUrl[i] == '+'
				|| pctempUrl[i] == ':' 
				|| pctempUrl[i] == '/'
				|| pctempUrl[i] == '?'
				|| pctempUrl[i] == '='
				|| pctempUrl[i] == ','
				|| pctempUrl[i] == ';') {
				return true;
			}
			else if (pctempUrl[i] > 127) // non-ASCII characters are not allowed
				return true;

		}

		return false;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("original url=");
		buf.append(originalUrl);
		buf.append("\n");
		buf.append("app header=");
		buf.append(appHeader);
		buf.append("\n");
		buf.append("function=");
		buf.append(function);
		buf.append("\n");
		buf.append(parameterNameValuePairs.toString());
		return buf.toString();
	}
	
	/**
	 * Returns null for a null name or for a name that was never parsed; lookups match the name's
	 * case exactly.
	 */
	public String getParameterValue(String parameterName) {
		if (parameterName == null)
			return null;
		
		return (String)parameterNameValuePairs.get(parameterName);
	}
	
	public String getAppHeader() {
		return appHeader;
	}
	
	public String getFunction() {
		return function;
	}
	
	private Hashtable parameterNameValuePairs = new Hashtable();

	private String originalUrl;
	private String function;
	private String appHeader;


}
