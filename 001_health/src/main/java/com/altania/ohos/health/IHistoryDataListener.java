package com.altania.ohos.health;

public interface IHistoryDataListener {
    /**
     * errCode carries the result code and result the data string.
     */
    void onReponse(int errCode, int dataType, String result);
}
