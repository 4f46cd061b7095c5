/*
 * Wraps a list of DynamicMessageBean records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class DynamicMessageList {
    public List<DynamicMessageBean> list;
}
