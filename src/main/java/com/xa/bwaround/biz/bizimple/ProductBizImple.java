/*
 * Fetches product data for the home page, detail and category screens, and submits topics, praises
 * and comments. Listing and detail requests use doGet, the others doPost, each with a URL of
 * Constants.SERVER_URL plus an endpoint. Every method except getFenLeiData first returns null when
 * the passed task is cancelled. All of them return null on a failure reply ("Error" or containing
 * "Error Response:") or on a caught exception, and the raw reply is logged before parsing.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.asynctask.ProductListAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.Map;

public class ProductBizImple {

    // 获取首页宝物所有信息的方法
    public ResultJsonBean getAllProduct(Map<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean resultMap = null;
        try {
            if (baseAsyncTask.isCancelled())
                return null;
            // The parameter map goes to doGet here, not doPost.
            String result = Tools.doGet(Constants.SERVER_URL + Constants.ALLPRODUCTLIST_GET, paramsMap, null);
            Lg.i("info", "getAllProduct--->" + result);
            // A failure reply is still passed to parseAllActionJson, but that value is not kept,
            // so the caller gets null; the same branch recurs in every method of this class.
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                resultMap = ParseJson.parseJsonForAllProduct(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;

    }

    public ActionJsonBean addTopic(Map<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return null;
            // Topic creation, praise and comment all post the caller's map and return the
            // action-result bean.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.ADDTOPIC_POST, paramsMap, null);
            Lg.i("info", "addTopic--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public ActionJsonBean addPraise(Map<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return null;
            String result = Tools.doPost(Constants.SERVER_URL + Constants.PRAISE_CREATE_POST, paramsMap, null);
            Lg.i("info", "addPraise--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }



    /**
     * Takes a ProductListAsyncTask rather than a BaseAsyncTask, as do addComment and
     * requestProductInfo, so only that task type can drive these three calls.
     */
    public ResultJsonBean getAllTopicByProduct(Map<String, String> paramsMap,
                                               ProductListAsyncTask baseAsyncTask) {
        ResultJsonBean allTopic = null;
        try {
            if (baseAsyncTask.isCancelled())
                return allTopic;
            String result = Tools.doPost(Constants.SERVER_URL + Constants.TOPIC_LIST_POST, paramsMap, null);
            Lg.i("info", "getAllTopicByProduct--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                // Topic lists are parsed with the generic parseAllResultJson.
                allTopic = ParseJson.parseAllResultJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allTopic;
    }

    public ActionJsonBean addComment(Map<String, String> paramsMap, ProductListAsyncTask baseAsyncTask) {
        ActionJsonBean comment = null;
        try {
            if (baseAsyncTask.isCancelled())
                return comment;
            String result = Tools.doPost(Constants.SERVER_URL + Constants.COMMENT_CREATE_POST, paramsMap, null);
            Lg.i("info", "addComment--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                comment = ParseJson.parseAllActionJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }

    public Map<String, Object> requestProductInfo(String id, ProductListAsyncTask baseAsyncTask) {
        Map<String, Object> productInfo = null;
        try {
            if (baseAsyncTask.isCancelled())
                return productInfo;
            // The id is appended directly to the detail endpoint path with no parameter map and no
            // encoding, so it must already be valid inside a URL.
            String result = Tools.doGet(Constants.SERVER_URL + Constants.PRODUCT_DETAIL_GET + id, null, null);
            Lg.i("info", "requestProductInfo--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
                ParseJson.parseAllActionJson(result);
            } else {
                // Product detail comes back as a plain map rather than a bean.
                productInfo = ParseJson.parseProductInfoJson(result);
            }
            // Logs the map size, or "null" when nothing was parsed.
            Lg.e("info", "mapsize--->>>>" + (productInfo == null ? "null" : productInfo.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productInfo;
    }

    /**
     * Takes no task parameter and so has no cancellation check: the request is sent on every call.
     */
    public ResultJsonBean getFenLeiData(Map<String, String> paramsMap) {

         ResultJsonBean resultJsonBean = null;
         try {
         String result = Tools.doPost(Constants.SERVER_URL + Constants.FEN_LEI_REQUEST,
         paramsMap, null);
         Lg.i("info", "getFenLeiData--->" + result);
         if ("Error".equals(result) || result.contains("Error Response:")) {
         // 请求失败
         ParseJson.parseAllActionJson(result);
         } else {
         // Category data has its own parser, parseFenLeiJson.
         resultJsonBean = ParseJson.parseFenLeiJson(result);
         }
         } catch (Exception e) {
         e.printStackTrace();
         }
         return resultJsonBean;

    }
}
