/*
 * Receives a job's cache file path once it is ready, or the reason it failed.
 */
package imageload;

import error.ErrorInfo;

public interface LoaderCallback {
	void onFileReady(String absoluteFilePath);
	void onFailure(ErrorInfo errorInfo);
}
