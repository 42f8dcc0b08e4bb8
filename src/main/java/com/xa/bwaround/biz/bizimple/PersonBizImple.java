/*
 * Provides the personal-centre data calls: region lists read from the local database through CRUD,
 * and server requests for addresses, favourites, profile, photo and orders. Each request method
 * follows one pattern: return null at once if the passed task is already cancelled, send the map
 * to a URL built from Constants.SERVER_URL plus an endpoint suffix, log the raw reply, and hand it
 * to a ParseJson parser unless the reply equals "Error" or contains "Error Response:". Any
 * exception is printed and swallowed, so null stands for cancellation, a failure reply, a parse
 * failure or an exception alike. The reply is returned directly as a String, so each call holds
 * its caller until the request completes.
 */
package com.xa.bwaround.biz.bizimple;

import com.xa.bwaround.utils.Constants;
import android.content.Context;

import com.xa.bwaround.asynctask.BaseAsyncTask;
import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;
import com.xa.bwaround.entity.jsonbean.ActionJsonBean;
import com.xa.bwaround.entity.jsonbean.ResultJsonBean;
import com.xa.bwaround.sqlite.CRUD;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.Tools;
import com.xa.bwaround.utils.parse.ParseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonBizImple {
	/**
	 * Database helper used only by the three region lookups; it stays null when the no-argument
	 * constructor is used, and those lookups then throw NullPointerException.
	 */
	private CRUD dbService;

    /**
     * Builds an instance fit only for the network methods, because dbService is left null.
     */
    public PersonBizImple() {
        super();
    }

    /**
     * Required for getAllArea, getAllCity and getAllProvinces, which all read through the CRUD
     * built from this context.
     */
    public PersonBizImple(Context context) {
        this.dbService = new CRUD(context);
    }

    /**
     * Resolves areas in two database steps: the city name is first mapped to its id, then areas
     * are listed by that id, so the name must match a stored city name.
     */
    public List<Area> getAllArea(String name) {
        String cityId = dbService.findCityId(name);
        return dbService.findAllAreaByCityId(cityId);
    }

    /**
     * Lists the cities stored under pId, which is passed straight to CRUD.
     */
    public List<City> getAllCity(String pId) {
        return dbService.findAllCity(pId);
    }

    public List<Provinces> getAllProvinces() {
        return dbService.findAllProvinces();

    }

    // 获取收货地址方法
    public ResultJsonBean getAddressList(Map<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        // Stays null unless parsing succeeds, so every failure path ends by returning null.
        ResultJsonBean addressList = null;
        try {
            // A cancelled task gets null before any network traffic is sent.
            if (baseAsyncTask.isCancelled())
                return addressList;
            String result = Tools
                    .doPost(Constants.SERVER_URL + Constants.CHECK_ADDRESS_POST,
                            paramsMap, null);

            // The raw reply is logged at error level even when the request succeeded.
            Lg.e("info", "checkresult--->" + result);

            // The constant-first equals tolerates a null reply, but the contains call that follows
            // throws on null; the catch below turns that into a null return as well.
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                // Only a reply that passed the failure test is parsed, here into the address list
                // bean.
                addressList = ParseJson.parseAddressResultJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    // 创建收货地址方法

    public ActionJsonBean createAddress(Map<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            String result = Tools
                    .doPost(Constants.SERVER_URL + Constants.CREATE_ADDRESS_POST,
                            paramsMap, null);

            Lg.e("info", "createresult--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                // A null return means nothing was parsed, so callers must check for null before
                // reading the bean.
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 更新收货地址方法

    public ActionJsonBean updataAddress(Map<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            // Same flow as createAddress; only the endpoint and log tag differ.
            String result = Tools
                    .doPost(Constants.SERVER_URL + Constants.UPDATE_ADDRESS_POST,
                            paramsMap, null);

            Lg.e("info", "updataresult--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 设置默认地址方法

    public ActionJsonBean setDefAddress(Map<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            // Setting the default address uses its own endpoint but the same action-result parser
            // as create and update.
            String result = Tools
                    .doPost(Constants.SERVER_URL + Constants.SET_DEF_ADDRESS_POST,
                            paramsMap, null);

            Lg.e("info", "setdefresult--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 删除地址方法

    public ArrayList<String> deleteAddress(Map<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        // Unlike the other address calls, deletion yields a list of strings from
        // parseDeleteResultJson.
        ArrayList<String> isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            String result = Tools
                    .doPost(Constants.SERVER_URL + Constants.DELETE_ADDRESS_POST,
                            paramsMap, null);

            Lg.e("info", "delresult--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseDeleteResultJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the list size, using 0 for a null result so this log line cannot throw.
        Lg.e("info", "delissuccess--->" + (isSuccess == null ? 0 : isSuccess.size()));
        return isSuccess;
    }

    // 获取收藏所有商家的方法
    public ResultJsonBean getCollectMerchantData(
            HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean allMerchant = null;
        try {
            if (baseAsyncTask.isCancelled())
                return allMerchant;
            // Favourite merchants and favourite products come from separate endpoints and separate
            // parsers, though both return a ResultJsonBean.
            String result = Tools
                    .doPost(
                            Constants.SERVER_URL + Constants.LIST_FAVORITE_MERCHANT,
                            paramsMap, null);
            Lg.e("info", "MerchantList--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                allMerchant = ParseJson.parseMerchantResultJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allMerchant;
    }

    // 获取收藏所有宝物的方法
    public ResultJsonBean getCollectProductList(
            HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean allProduct = null;
        try {
            if (baseAsyncTask.isCancelled())
                return allProduct;
            String result = Tools
                    .doPost(
                            Constants.SERVER_URL + Constants.LIST_FAVORITE_PRODUCT,
                            paramsMap, null);
            Lg.e("info", "ProductList--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                // Favourite products are parsed with the product parser rather than the merchant
                // one used above.
                allProduct = ParseJson.parseProductResultJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProduct;
    }

    public ActionJsonBean editPersonInfo(HashMap<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            // Profile edits are sent with plain doPost and parsed as an action result.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.EDIT_PERSONINFO, paramsMap, null);
            Lg.e("info", "editPersonInfo--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public ActionJsonBean editUserPhoto(HashMap<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            // The photo goes through doPostSendFile instead of doPost, with the same map and an
            // extra true flag; the log tag reuses "editPersonInfo", so log lines for both calls
            // look alike.
            String result = Tools.doPostSendFile(Constants.SERVER_URL + Constants.EDIT_USERPHOTO, paramsMap, null, true);
            Lg.e("info", "editPersonInfo--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns Object because the value is whatever parsePersonInfoResultJson yields; callers must
     * cast it.
     */
    public Object findUserInfo(HashMap<String, String> paramsMap,
            BaseAsyncTask baseAsyncTask) {
        Object isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;

            String result = Tools.doPost(Constants.SERVER_URL + Constants.USER_INFO_CHECK, paramsMap, null);
            Lg.e("info", "findUserInfo--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parsePersonInfoResultJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 获取订单待评价的方法
    public ResultJsonBean getDaiPingJiaData(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean order = null;
        try {
            if (baseAsyncTask.isCancelled())
                return order;

            // getDaiPingJiaData, getDaiFuKuanData, getDaiShouHuo and getAllOrder all post to
            // LOOK_ORDER_LIST and parse with parseOrderJson; they differ only in the log tag, so
            // which orders come back depends entirely on what the caller puts in paramsMap.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, paramsMap, null);
            Lg.e("info", "getDaiPingJiaDate--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败

            } else {
                order = ParseJson.parseOrderJson(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return order;
    }

    // 获取订单代付款的方法
    public ResultJsonBean getDaiFuKuanData(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean order = null;
        try {
            if (baseAsyncTask.isCancelled())
                return order;

            // Identical request to getDaiPingJiaData; see the note there.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, paramsMap, null);
            Lg.e("info", "getDaiFuKuanDate--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                order = ParseJson.parseOrderJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    // 获取收货的方法
    public ResultJsonBean getDaiShouHuo(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean order = null;
        try {
            if (baseAsyncTask.isCancelled())
                return order;

            // Identical request to getDaiPingJiaData; see the note there.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, paramsMap, null);
            Lg.e("info", "getDaiShouHuo--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                order = ParseJson.parseOrderJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    // 获取全部订单的方法
    public ResultJsonBean getAllOrder(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ResultJsonBean order = null;
        try {
            if (baseAsyncTask.isCancelled())
                return order;

            // Identical request to getDaiPingJiaData; see the note there.
            String result = Tools.doPost(Constants.SERVER_URL + Constants.LOOK_ORDER_LIST, paramsMap, null);

            Lg.e("info", "getAllOrder--->" + result);

            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                order = ParseJson.parseOrderJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    public ActionJsonBean queRenGetProduct(HashMap<String, String> paramsMap, BaseAsyncTask baseAsyncTask) {
        ActionJsonBean isSuccess = null;
        try {
            if (baseAsyncTask.isCancelled())
                return isSuccess;
            // Confirming receipt uses the file-sending post path, as editUserPhoto does, and its
            // reply is parsed as an action result.
            String result = Tools.doPostSendFile(Constants.SERVER_URL + Constants.QUEREN_GET_PRODUCT, paramsMap, null, true);
            Lg.e("info", "queRenGetProduct--->" + result);
            if ("Error".equals(result) || result.contains("Error Response:")) {
                // 请求失败
            } else {
                isSuccess = ParseJson.parseAllActionJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
