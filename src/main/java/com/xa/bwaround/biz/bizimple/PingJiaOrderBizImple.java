/*
 * Lists and submits order reviews: one call fetches the reviews for an order and two send a new
 * review, the second through a separate endpoint for reviews with pictures. Each follows the same
 * cancel check, doPost to Constants.SERVER_URL plus an endpoint, failure-string test and parse.
 * Null is returned when the task is cancelled, on a reply equal to "Error" or containing "Error
 * Response:", or on any caught exception.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.HashMap;

public class PingJiaOrderBizImple {
     public ResultJsonBean lookPingJiaForOrder(
                HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
            ResultJsonBean ping = null;
            try {
                if (baseAsyncTask.isCancelled())
                    return ping;
                // Review listing is logged at info level and parsed with parsePingJiaOrderJson
                // into a ResultJsonBean.
                String result = Tools.doPost(Constants.SERVER_URL + Constants.LOOK_PINGJIA_ORDER, paramsMap, null);
                Lg.i("info", "lookPingJiaForOrder--->" + result);
                if ("Error".equals(result) || result.contains("Error Response:")) {
                    // 请求失败
                } else {
                    ping = ParseJson.parsePingJiaOrderJson(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ping;
        }

     public ActionJsonBean addPingJiaForOrder(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
         ActionJsonBean ping = null;
         try {
             if (baseAsyncTask.isCancelled())
                 return ping;
             // Submitting a review returns the action-result bean from parseAllActionJson, or null
             // on any failure path.
             String result = Tools.doPost(Constants.SERVER_URL + Constants.PINGJIA_ORDER, paramsMap, null);
             Lg.e("info", "addPingJiaForOrder--->" + result);
             if ("Error".equals(result) || result.contains("Error Response:")) {
                 // 请求失败
             } else {
                 ping = ParseJson.parseAllActionJson(result);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return ping;
     }

    // 评价可以带图片
     public ActionJsonBean addPingJiaPicForOrder(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
         ActionJsonBean ping = null;
         try {
             if (baseAsyncTask.isCancelled())
                 return ping;
             // Same map handling as addPingJiaForOrder; only the endpoint differs, and both go
             // through plain doPost rather than the file-sending post.
             String result = Tools.doPost(Constants.SERVER_URL + Constants.PINGJIA_ORDER_PICTURE, paramsMap, null);
             Lg.e("info", "addPingJiaPicForOrder--->" + result);
             if ("Error".equals(result) || result.contains("Error Response:")) {
                 // 请求失败
             } else {
                 ping = ParseJson.parseAllActionJson(result);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return ping;

     }
}
