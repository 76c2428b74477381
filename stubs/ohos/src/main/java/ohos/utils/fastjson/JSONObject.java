// Stand-in for the platform's fastjson JSONObject: hands on to com.alibaba:fastjson.
package ohos.utils.fastjson;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
