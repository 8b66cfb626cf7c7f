/*
 * Receives a request's reply text along with its int id.
 */
package com.alvelor.http;

public interface ObserverCallBack {
	
	 void back(String json,int url);
	 
}
