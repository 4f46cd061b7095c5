package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * @ClassName SchoolSceneryEntity
 * @Description 校园风采列表
 */
public class SchoolSceneryEntity  {

    /** 列表 */
    public List<SchoolSceneryItemEntity> list;


}
