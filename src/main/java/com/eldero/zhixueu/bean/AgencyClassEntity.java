/*
 * Wraps a list of AgencyClassItemEntity records in a single holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class AgencyClassEntity {
    public List<AgencyClassItemEntity> list;
}
