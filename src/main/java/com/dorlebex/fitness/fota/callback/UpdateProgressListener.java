/*
 * Callbacks for firmware update progress, finish, success and error.
 */
package com.dorlebex.fitness.fota.callback;

public interface UpdateProgressListener {
    void onProgress(int progress);

    void onFinish();

    void onError(String message);

    void onSuccess();
}
