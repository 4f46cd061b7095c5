/*
 * Wraps a list of StatisticsEntity items in one public field.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class VoteStatisticsEntity {
    public List<StatisticsEntity> list;
}
