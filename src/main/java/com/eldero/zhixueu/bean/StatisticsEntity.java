/*
 * Pairs an option and its count with the users who chose it.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class StatisticsEntity  {
    //选项
    public String option;

    //数量
    public String count;

    //用户信息
    public List<StatisticsUserInfoEntity> list;
}
