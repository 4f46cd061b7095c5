/*
 * Pairs a text count with a list of DynamicItemEntiy records.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class DynamicListEntity {

    public String count;
    public List<DynamicItemEntiy> dynamicList;
}
