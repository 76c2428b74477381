// Stand-in for the platform's fastjson JSONArray: hands on to com.alibaba:fastjson.
package ohos.utils.fastjson;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {
    public JSONArray() {
    }

    JSONArray(List<Object> values) {
        super(values);
    }
}
