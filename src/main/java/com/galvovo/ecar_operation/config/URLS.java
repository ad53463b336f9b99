/*
 * Collects server endpoints: absolute URLs for the API root, car pictures and login, plus relative
 * paths that begin with a slash and join onto PATH_API. Login uses its own absolute URL under the
 * auth path rather than the API root.
 */
package com.galvovo.ecar_operation.config;

public class URLS {
    /**
     * Has no trailing slash, so each relative path below, which starts with '/', joins to it
     * directly without a doubled separator.
     */
    public static final String PATH_API = "https://operator-host.example/app/rest/api";
    /**
     * Image base URL, kept apart from the API root.
     */
    public static final String PATH_ECAR_PIC = "https://operator-host.example/ecarPic";
    // 登陆接口
    public static final String PATH_LOGIN = "https://operator-host.example/app/rest/auth/login";
    //获取手机验证码
    public static final String GET_VCODE = "/getLoginCode";
    // 指挥工单页面
    public static final String INIT_MAIN_INDEX = "/order/op/workSheetIndex";
    // 点击车辆详细信息
    public static final String CLICK_CHECK_CAR = "/order/op/clickCar";
    // 开始处理工单
    public static final String START_DEAL_RECORD = "/order/op/startWorkSheet";
    // 结束处理工单
    public static final String END_DEAL_RECORD = "/order/op/stopWorkSheet";
    // 选择工单
    public static final String SELECT_RECORD = "/order/op/clickWorkSheet";
    //查询所有次数
    public static final String GET_RECORD_ORDER_COUNT = "/order/op/workSheetCount";
    //查询工单列表
    public static final String GET_RECORD_LIST = "/order/op/workSheetList";
    //搜索车辆
    public static final String GET_SEARCH_CARS = "/order/op/findCar";
    //获取所有门店 和周边车辆
    public static final String GET_POINTS_AND_CARS = "/order/op/getStore";
    //开始工单记录
    public static final String START_DEAL_RECORD_CAR = "/order/op/startWorkSheetRecode";
    //结束工单记录
    public static final String END_DEAL_RECORD_CAR = "/order/op/stopWorkSheetRecode";
    //获取用户的信息
    public static final String GET_USER_INFO = "/order/op/getSendUserInfo";
    //车辆控制
    public static final String CAR_CONTROLL = "/car/controll";

}
