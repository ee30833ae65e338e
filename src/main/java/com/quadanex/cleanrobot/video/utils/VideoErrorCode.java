/*
 * Collects the int result codes returned for video and audio requests as constants. Zero means
 * success, and every other value names a distinct failure, so a switch over them compiles.
 */
package com.quadanex.cleanrobot.video.utils;

/**
 * 视音频相关返回结果的错误码
 */
public class VideoErrorCode {

    /**
     * Zero is the only success value; every other constant here is an error.
     */
    public static final int CODE_SUCCESS = 0x00;                         //success
    public static final int CODE_APP_NAME_ERROR = 0x48;                  //APP名称不存在
    public static final int CODE_EMAIL_API_ERROR = 0x33;                 //邮箱API错误
    public static final int CODE_EMAIL_CODE_GET_TOO_FREQUENTLY = 0x34;   //获取 邮箱验证码 过于频繁
    public static final int CODE_SMS_API_ERROR = 0x3d;                   //短信API错误
    public static final int CODE_SMS_CODE_GET_TOO_FREQUENTLY = 0x3e;     //获取 短信验证码 过于频繁
    /**
     * 0x44c is 1100 decimal; with 0x3fc (1020) and 0x5f0 (1520) it is one of three codes above
     * 255, so a code does not fit in a byte.
     */
    public static final int CODE_TOKEN_UNMATCH = 0x44c;                  //token 匹配失败
    public static final int CODE_MYSQL_SET_UTF8_ERROR = 0x4;             //设置使用UTF8编码失败

    public static final int CODE_UNKNOWN_ERROR = 0x01;                   //服务器未知错误
    public static final int CODE_CREATE_SQL_OBJECT_ERROR = 0x02;         //创建SQL对象失败
    public static final int CODE_CONNECT_SQL_ERROR = 0x03;               //连接SQL数据库失败
    public static final int CODE_MYSQL_QUERY_ERROR = 0x05;               //查询MySQL数据失败
    public static final int CODE_LACK_PARAMETERS = 0xbe;                 //缺少参数
    public static final int CODE_KEY_ERROR = 0x6b;                       //KEY值密钥字符错误
    public static final int CODE_PASSWORD_UNMATCH = 0x6a;                //新密码重复确认不一致
    public static final int CODE_NO_EMAIL_ADDRESS = 0x32;                //使用邮箱注册时，却发现没有邮箱地址
    public static final int CODE_NO_PHONE_NUMBER = 0x3c;                 //使用短信注册时，却发现没有手机号
    public static final int CODE_UNKNOWN_TERMINAL_TYPE = 0x0a;           //未知的终端类型
    public static final int CODE_VERIFICATION_CODE_ERROR = 0x14;         //验证码错误
    public static final int CODE_USERID_USERNAME_OR_PASSWORD_EXPECTED = 0x50;//未输入用户id、用户名或密码
    public static final int CODE_USER_TYPE_EXPECTED = 0x51;              //登录时，未输入用户类型
    /**
     * 0x78 (120) covers an empty field list or a missing old password, while 0x82 (130) below
     * covers only an empty field.
     */
    public static final int CODE_NO_REWRITE_FIELD = 0x78;                //欲 MYSQL 覆写的字段的列表为空 或者 未给定原来的密码
    public static final int CODE_NO_REWRITE_FIELD___ = 0x82;             //欲 MYSQL 覆写的字段为空
    public static final int CODE_USER_ALREADY_EXISTS = 0x66;             //用户已存在
    public static final int CODE_USER_DOES_NOT_EXISTS = 0x68;            //用户不存在
    /**
     * The uppercase X is still a hex literal: 0X7a is 122.
     */
    public static final int CODE_WECHAT_EXISTED_ALREADY = 0X7a;          //微信已存在
    public static final int CODE_NOT_HAVE_PERMISSION_TO_CHANGE_INFO = 0x84;//没有权限修改信息
    public static final int CODE_UNREGISTERED_OR_ILLEGAL_DEVICE_ID = 0x98;//设备id没有注册或不合法
    /**
     * This value (150) and the next one (153) carry the same meaning, so a check for a missing
     * devID must accept both.
     */
    public static final int CODE_DEIVCE_ID_EXPECTED = 0x96;              //缺少 devID
    public static final int CODE_DEIVCE_ID_EXPECTED_2 = 0x99;            //缺少 devID

    public static final int CODE_NO_PUSHSERVER_AVAILIABLE = 0x7d;        //发现没有可用的推送服务器
    /**
     * Value 0xac, 172 decimal.
     */
    public static final int CODE_NOT_HAVE_PERMISSION_TO_DELETE_DEVICE = 0xac;
    public static final int CODE_CHECK_UPDATE_LACKS_PARAMETERS = 0x46;   //检测更新时缺少参数
    public static final int CODE_APP_ID_DOES_NOT_EXISTS = 0x3fc;         //app_id不存在
    public static final int CODE_NO_UPDATES_AVAILIABLE = 0x4a;           //无可用的更新项
    public static final int CODE_USER_NOT_REGISTERED_YET = 0xb8;         //用户不存在，尚未注册
    public static final int CODE_DEVICE_DISABLED = 0x5f0;                //设备被禁用
}
