package com.altania.ohos.health;

public interface IHistoryDataListener {
    /**
     * err carries the result code and result the data string.
     */
    void onReponse(int dataType, int err, String result);
}
