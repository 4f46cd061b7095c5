package com.eldero.zhixueu.bean;

/**
 * @ClassName VersionUpdateEntity
 * @Description 版本更新
 */
public class VersionUpdateEntity {

    //更新的标题
    public String title;

    //版本名称
    public String versionNo;

    //版本号
    public int versionCode;

    //下载地址
    public String downUrl;

    //文件大小
    public String tarSize;

    //更新的信息
    public String versionInfo;

    //是否强制更新 true 强制 false 不强制
    public boolean enforceFlag;

}
