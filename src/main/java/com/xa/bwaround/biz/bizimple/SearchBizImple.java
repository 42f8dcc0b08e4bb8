/*
 * Runs a search through a GET request and picks the parser from the request's own "type"
 * parameter. Null is returned when the task is cancelled, on a failure reply, or on any caught
 * exception; unlike the sibling classes, nothing is logged.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.Map;

public class SearchBizImple {
    // 搜索宝物或商家的方法，type 为 "0" 时按宝物解析
    public ResultJsonBean getAllProduct(Map<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean resultMap = null;
        try {
            if (baseAsyncTask.isCancelled())
                return null;
            String result = Tools.doGet(Constants.SERVER_URL + Constants.LIST_SEARCH, paramsMap, null);
            String type = paramsMap.get("type");
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                // Only type "0" parses products; any other value, including a missing type, parses
                // merchants, so a map without "type" yields parseJsonForAllMerchant.
                if ("0".equals(type)) {
                    resultMap = ParseJson.parseJsonForAllProduct(result);
                } else {
                    resultMap = ParseJson.parseJsonForAllMerchant(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;

    }
}
