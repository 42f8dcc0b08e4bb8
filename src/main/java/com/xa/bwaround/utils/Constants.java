package com.xa.bwaround.utils;

import android.os.Environment;

/**
 * 数据常量
 */
public class Constants {

    //服务端地址
    public static final String SERVER_URL = System.getProperty("bwaround.server", "http://203.0.113.10");

    //注册接口
    public static final String REGISTER_POST = "/client/user/register";
    //登陆接口
    public static final String LOGIN_POST = "/client/user/login";
    //获得个人信息
    public static final String USER_INFO_CHECK = "/client/user/detail";
    //编辑个人信息
    public static final String EDIT_PERSONINFO = "/client/user/update";
    //修改头像
    public static final String EDIT_USERPHOTO = "/client/user/icon";
    //查看收货地址
    public static final String CHECK_ADDRESS_POST = "/client/user/address/list";
    //添加收货地址
    public static final String CREATE_ADDRESS_POST = "/client/user/address/create";
    //更新收货地址
    public static final String UPDATE_ADDRESS_POST = "/client/user/address/update";
    //删除收货地址
    public static final String DELETE_ADDRESS_POST = "/client/user/address/delete";
    //设置默认地址
    public static final String SET_DEF_ADDRESS_POST = "/client/user/address/default";
    //获取详情
    public static final String PRODUCT_DETAIL_GET   = "/client/product/detail/";

    //获取所有的商品列表
    public static final String ALLPRODUCTLIST_GET = "/client/product/list";

    //获取单个商家的商品
    public static final String SINGLE_SHOP_PRODUCT_FIND = "/client/product/list/";

    //获取商家的信息
    public static final String SELLER_INFO_FIND = "/client/merchant/detail/";
    //收藏商品
    public static final String ADD_FAVORITE_PRODUCT    = "/client/favorites/product";
    //收藏商家
    public static final String ADD_FAVORITE_MERCHANT   = "/client/favorites/merchant";
    //取消收藏商品
    public static final String CANCLE_FAVORITE_PRODUCT = "/client/favorites/product/un";
    //取消收藏商家
    public static final String CANCLE_FAVORITE_MERCHANT= "/client/favorites/merchant/un";
    //查看用户收藏的商品列表
    public static final String LIST_FAVORITE_PRODUCT   = "/client/favorites/product/list";
    //查看用户收藏的商家列表
    public static final String LIST_FAVORITE_MERCHANT  = "/client/favorites/merchant/list";

    //搜索
    public static final String LIST_SEARCH = "/client/search";

    //加入购物车
    public static final String ADD_PRODUCT_TO_SHOPCAR = "/client/choose/add";

    //加减购物车
    public static final String MODIFY_PRODUCT_COUNT_FOR_SHOPCAR = "/client/choose/update";

    //查看购物车
    public static final String FIND_SHOP_CAR = "/client/choose/list";

    //删除购物车
    public static final String DEL_SHOP_CAR = "/client/choose/delete";

    //提交订单
    public static final String CREATE_ORDER = "/client/order/create";
    //结算详情
    public static final String SUBMIT_ORDER_LIST = "/client/order/uppay";
    //未付款的页面详情
    public static final String GOPAY_ORDER_LIST = "/client/order/uppaying";
    //查看订单列表
    public static final String LOOK_ORDER_LIST = "/client/order/list";
    //评价订单
    public static final String PINGJIA_ORDER = "/client/order/ok";
    //查看评价记录
    public static final String LOOK_PINGJIA_ORDER = "/client/order/evaluates";
    //确认送达的
    public static final String QUEREN_GET_PRODUCT = "/client/order/harvest";

    //增加足迹
    public static final String ADD_BROWSE = "/client/browse/product/create";
    //清除足迹
    public static final String DEL_BROWSE = "/client/browse/product/clear";
    //查看足迹
    public static final String LOOK_BROWSE  = "/client/browse/product/list";

    //查询专属资金
    public static final String LOOK_RECORD_FOR_FUND  = "/client/funddetail/list";

    //查询通知
    public static final String GET_PUSHMESSAGE_LIST = "/client/pushmessage/list";

    //新的通知
    public static final String LOOK_NEW_PUSHMESSAGE = "/client/pushmessage/isnew";

    //读消息
    public static final String READ_PUSHMESSAGE = "/client/pushmessage/read";

    //删除消息
    public static final String DEL_PUSHMESSAGE = "/client/pushmessage/delete";

    //获取分类
    public static final String FEN_LEI_REQUEST = "/client/product/types";

    //获取广场话题列表
    public static final String TOPIC_LIST_POST = "/client/feekback/topic/list";

    //发表话题
    public static final String ADDTOPIC_POST = "/client/feekback/topic/create";

    //添加评论
    public static final String COMMENT_CREATE_POST = "/client/feekback/comment/create";

    //添加点赞
    public static final String PRAISE_CREATE_POST = "/client/feekback/praise/create";

    //查看商品列表
    public static final String SHANGJIA_PRODUCT_FIND = "/client/product/publish/list";

    //商品上架
    public static final String SHANGJIA_PRODUCT_ADD = "/client/product/publish/on";

    //商品下架
    public static final String XIAJIA_PRODUCT_DEL = "/client/product/publish/un";

    //图片评价
    public static final String PINGJIA_ORDER_PICTURE = "/client/order/evaluate";
    
    //检测更新
    public static final String VERIFY_VERSION = "/client/app/version/android";
    
    //意见反馈
    public static final String FEEDBACK_CREATE = "/client/appfeedback/create";
    
    //自提点id
    public static final String ZITI = "546dfa3fb9ebf4035067ebaa";

    //送货上门id
    public static final String SONGHUOSHANGMEN = "546dfa49b9ebf4035067ebab";

    /**
     * Intent action string in reverse-domain form under the app's package, so it stays distinct
     * from other apps' actions. The sender and the receiver of this action must use this exact
     * value. The fields that follow are the debug switch and the image storage paths. CACHEPATH
     * must name the same folder as CACHEADDRESS, because CreateUserPhoto looks up image-loader
     * cache files under CACHEPATH.
     */
    public static final String TONG_ZHI_ACTION_STRING = "com.xa.bwaround.service.tongzhiservice.action";

    ////////////////////////
    //调试开关
    public static boolean DEVELOPER_MODE = true;
    //缓存入库文件夹名称
    public static final String CACHEADDRESS = "imageloader/cache";
    //缓存路径
    public static final String CACHEPATH = "/imageloader/cache/";
    //缓存路径(分享用)
    public static final String SHAREPATH = "/imageloader/share/";
    //客户头像
    public static String CLIENTPHOTO = "/imageloader/photo/";
    //客户头像(uri)
    public static String CLIENTPHOTO_URI = "file://"+Environment.getExternalStorageDirectory()+CLIENTPHOTO+"headphoto.png";
    //客户头像（拍照选择的）
    public static String CLIENTPHOTO_TEMP_URI = CLIENTPHOTO + "temp.png";
    //客户评价时上传图片数据
    public static String PINGJIAPHOTO = "/imageloader/pingjia/";
    //评价图片(uri)
    public static String PINGJIAPHOTO_URI = "file://"+Environment.getExternalStorageDirectory()+PINGJIAPHOTO+"pingjia.png";
    //评价图片（拍照选择的）
    public static String PINGJIAPHOTO_TEMP_URI = PINGJIAPHOTO + "temp.png";
    
    //可下载的素材
    public static final String COMMON_MATERIAL = "/download/";
    
    //图片地址
    public static String[] photos = new String[]{
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=54c3175fba0e7bec23da04e11b16b838/dc54564e9258d109de1caae2d358ccbf6d814de6.jpg",
        "http://b.hiphotos.baidu.com/image/w%3D2048/sign=252500b12d2eb938ec6d7df2e15a8435/b2de9c82d158ccbf1d43b66a1bd8bc3eb03541e6.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=ae51a8310db30f24359aeb03fcadd043/b151f8198618367a0f6c7c8d2c738bd4b21ce5fd.jpg",
        "http://h.hiphotos.baidu.com/image/w%3D2048/sign=ac8bb46258afa40f3cc6c9dd9f5c024f/a08b87d6277f9e2fd8731e581d30e924b899f318.jpg",
        "http://b.hiphotos.baidu.com/image/w%3D2048/sign=9b7fef53ca95d143da76e32347c88302/dbb44aed2e738bd46ac4b161a38b87d6267ff9fd.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=da2df87b9f16fdfad86cc1ee80b78d54/a9d3fd1f4134970a4d8c137f97cad1c8a6865de6.jpg",
        "http://h.hiphotos.baidu.com/image/w%3D2048/sign=e2d4cb9aad51f3dec3b2be64a0d6f11f/4034970a304e251fea08e7a8a586c9177e3e53e6.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=4e1f352f7af0f736d8fe4b013e6db219/1e30e924b899a901a97358661f950a7b0208f518.jpg",
        "http://e.hiphotos.baidu.com/image/w%3D2048/sign=1f359d04014f78f0800b9df34d090b55/29381f30e924b8994dd97a686c061d950b7bf6fd.jpg",
        "http://a.hiphotos.baidu.com/image/w%3D2048/sign=1fee99a37b310a55c424d9f4837d42a9/a8014c086e061d95e2a3346879f40ad163d9cafd.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=06bf812541a98226b8c12c27bebab801/03087bf40ad162d91fa8614c13dfa9ec8a13cd18.jpg",
        "http://b.hiphotos.baidu.com/image/w%3D2048/sign=9b4cef53ca95d143da76e32347c88302/dbb44aed2e738bd46af7b161a38b87d6267ff988.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=061c812541a98226b8c12c27bebab801/03087bf40ad162d91f0b614c13dfa9ec8b13cdfd.jpg",
        "http://c.hiphotos.baidu.com/image/w%3D2048/sign=9be1eb34544e9258a63481eea8bad058/4610b912c8fcc3ce513fca639045d688d53f20e6.jpg",
        "http://a.hiphotos.baidu.com/image/w%3D2048/sign=8bc3a85dfadcd100cd9cff2146b34610/0eb30f2442a7d9337891e623af4bd11373f001a0.jpg",
        "http://c.hiphotos.baidu.com/image/w%3D2048/sign=46e47d9bf9edab6474724ac0c30eaec3/9f2f070828381f300bcf8ef9ab014c086f06f088.jpg",
        "http://h.hiphotos.baidu.com/image/w%3D2048/sign=84559f173b12b31bc76cca29b220377a/63d0f703918fa0ecff22675d249759ee3c6ddbfd.jpg",
        "http://h.hiphotos.baidu.com/image/w%3D2048/sign=f0148e72cafcc3ceb4c0ce33a67dd788/d01373f082025aaf130b7c9bf9edab64034f1aa0.jpg",
        "http://g.hiphotos.baidu.com/image/w%3D2048/sign=00e845edab773912c4268261cc218718/622762d0f703918f56073e9a533d269758eec488.jpg",
        "http://d.hiphotos.baidu.com/image/w%3D2048/sign=78f9cb639045d688a302b5a490fa7c1e/a50f4bfbfbedab64b84b4f90f536afc379311ea0.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=7bc0001ad8b44aed594eb9e487248601/279759ee3d6d55fb4f2375766f224f4a21a4ddfd.jpg",
        "http://a.hiphotos.baidu.com/image/w%3D2048/sign=479093a27f1ed21b79c929e59956dcc4/79f0f736afc37931ca518479e9c4b74543a911a0.jpg",
        "http://c.hiphotos.baidu.com/image/w%3D2048/sign=7b0a91e6cb177f3e1034fb0d44f73ac7/aa18972bd40735fa4c0f4de99c510fb30e2408e6.jpg",
        "http://f.hiphotos.baidu.com/image/w%3D2048/sign=12766777271f95caa6f595b6fd2f7e3e/b7fd5266d01609242e64c012d60735fae6cd3471.jpg"
    };

}
