/*
 * Callback that lets one listener serve several DataHandlers, telling them apart by the handler
 * passed in.
 */
package com.draravia.android.net;

/**
 * Receives the outcome of a DataHandler request: DataHandler.RESULT_OK (1101) or
 * DataHandler.RESULT_FAIL (1102), with the reply.
 */
public interface ResultListener {

	void onResult(DataHandler dataHandler, int result, Object data);
}
