/*
 * Common start, stop and cancel calls that every speech-to-text backend implements.
 */
package com.alvelor.stt;

interface ISTTMgr
{
	public void start();
	public void stop();
	public void cancel();
}
