// Stand-in for the platform's fastjson JSON: hands on to com.alibaba:fastjson.
package ohos.utils.fastjson;

public class JSON {
    public static JSONArray parseArray(String text) {
        return new JSONArray(com.alibaba.fastjson.JSON.parseArray(text));
    }
}
