/*
 * Upload response holding a string list and a total; it does not extend ApiResult, so it has no
 * error fields or checkState.
 */
package com.velnovo.app.rest.result;

import java.util.List;

public class UploadResult {
    public List<String> Data;
    public int Total;

    @Override
    public String toString() {
        return "UploadResult{" +
                "Data=" + Data +
                ", Total=" + Total +
                '}';
    }
}
