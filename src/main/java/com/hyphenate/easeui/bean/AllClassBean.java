package com.hyphenate.easeui.bean;

/**
 * 与 com.eldero.zhixueu.bean.AllClassBean 同一结构（getRecord()，Record.getId()）。
 */
public class AllClassBean extends com.eldero.zhixueu.bean.AllClassBean {
}
