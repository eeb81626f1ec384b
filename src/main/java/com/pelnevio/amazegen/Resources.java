/*
 * Holds static localization message strings for the plugin.
 */
package com.pelnevio.amazegen;

class Resources {

	//Localization
	public static String MESSAGE_SELECT_CORNERS = "";
	
	public Resources(){
	}
}
